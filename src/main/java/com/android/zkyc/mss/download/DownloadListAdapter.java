/*
 * Backs the download list: each row shows a task's name, status and percent progress, and carries
 * the listeners for the action button and the delete checkbox. Progress reports arrive through
 * updateTask, bulk actions send start or stop Intents to DownloadService, and status changes are
 * written through the SQLite record store. The item objects are shared with the row listeners and
 * changed in place. An edit-mode flag swaps the status area for the delete checkbox.
 */
package com.android.zkyc.mss.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.minolio.maqi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	/**
	 * Package-visible so that the row listeners can reach the context and the record store.
	 */
	Context context = null;
	private List<DownloadFileInfo> items = null;
	//持久层接口，查询、更新任务和线程状态
	FileInfoDao recordStore = null;
	/**
	 * Used only to delete a task's thread records, keyed by its URL.
	 */
	private ThreadDao fileStore = null;
	//是否编辑模式
	private boolean editMode = false;

	public DownloadListAdapter(Context context, List<DownloadFileInfo> items) {
		this.context = context;
		this.items = items;
		recordStore = new SqliteFileInfoDao(context);
		fileStore = new DownloadFileStoreImpl(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when deleteSelected replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadViewHolder viewHolder;
		if (convertView == null) {
			// A view is inflated only when none is recycled, and later calls reuse the holder
			// stored as its tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.download_item, null);
			viewHolder = new DownloadViewHolder();
			// 初始化UI
			viewHolder.statusLayout = (LinearLayout) convertView
					.findViewById(R.id.download_info_status);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvFile);
			//下载状态按钮
			viewHolder.actionButton = (ImageView) convertView.findViewById(R.id.download_btn);
			//下载状态文字
			viewHolder.waitText = (TextView) convertView.findViewById(R.id.download_txt);
			//文件大小信息
			viewHolder.finishedText = (TextView) convertView.findViewById(R.id.download_finished);
			//进度条
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbProgress);
			//删除选框
			viewHolder.deleteCheck = (CheckBox)convertView.findViewById(R.id.delete_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DownloadViewHolder) convertView.getTag();
		}

		//根据编辑模式切换显示
		if(editMode){
			viewHolder.statusLayout.setVisibility(View.GONE);
			viewHolder.deleteCheck.setVisibility(View.VISIBLE);
		}else{
			viewHolder.statusLayout.setVisibility(View.VISIBLE);
			viewHolder.deleteCheck.setVisibility(View.GONE);
		}
		
		// 获取数据
		final DownloadFileInfo fileInfo = (DownloadFileInfo) items.get(position);
		//设置文件名
		viewHolder.nameText.setText(fileInfo.getName());
		//设置进度条最大值
		viewHolder.progressBar.setMax(100);
		
		// A new listener is bound on every call because a recycled view may have shown a different
		// task.
		viewHolder.actionButton.setOnClickListener(new DownloadButtonListener(this, fileInfo));
		//根据任务状态改变UI
		if (fileInfo.getStatus() == 1) {
			// 根据数据改变视图
			viewHolder.actionButton.setImageResource(R.drawable.download_wait);
			viewHolder.waitText.setText("等待中");
			viewHolder.waitText.setVisibility( View.VISIBLE);
			viewHolder.finishedText.setText(fileInfo.getStatusText());
			viewHolder.finishedText.setTextColor(Color.parseColor("#808080"));
			// Every redraw also writes the shown status back to the record store, including for
			// rows only scrolled into view.
			recordStore.updateStatus(fileInfo.getId(), 1);
		} else if (fileInfo.getStatus() == 0) {
			// 根据数据改变视图
			viewHolder.actionButton.setImageResource(R.drawable.download_pause);
			viewHolder.waitText.setText("暂停中");
			viewHolder.waitText.setVisibility(View.VISIBLE);
			viewHolder.finishedText.setText(fileInfo.getStatusText());
			viewHolder.finishedText.setTextColor(Color.parseColor("#808080"));
			recordStore.updateStatus(fileInfo.getId(), 0);
		} else if (fileInfo.getStatus() == 2) {
			// 根据数据改变视图
			viewHolder.actionButton.setImageResource(R.drawable.download_start);
			viewHolder.waitText.setText("下载中");
			viewHolder.waitText.setVisibility(View.VISIBLE);
			viewHolder.finishedText.setText(fileInfo.getStatusText());
			viewHolder.finishedText.setTextColor(Color.parseColor("#808080"));
			recordStore.updateStatus(fileInfo.getId(), 2);
		} else if (fileInfo.getStatus() == 3){
			//根据数据改变视图
			viewHolder.actionButton.setImageResource(R.drawable.bookshelf_share_checked);
			viewHolder.waitText.setVisibility(View.GONE);
			viewHolder.finishedText.setText("下载完成");
			viewHolder.finishedText.setTextColor(Color.parseColor("#E69D52"));
			//更新数据库
			recordStore.updateStatus(fileInfo.getId(), 3);
		}
		
		//设置进度条显示进度
		if (fileInfo.getLength() == 0) {
			// The zero check avoids integer division by zero. The percent is truncated, so 999 of
			// 1000 shows 99. finished * 100 is computed as a long, so large files do not overflow
			// it.
			viewHolder.progressBar.setProgress(0);
		} else {
			viewHolder.progressBar.setProgress((int) ((long) fileInfo.getFinished() * 100
							/ fileInfo.getLength()));
		}
		
		//选中状态监听器
        viewHolder.deleteCheck.setOnCheckedChangeListener(new DownloadCheckListener(this, fileInfo));
		// The listener is replaced before setChecked so that, on a recycled view, the
		// checked-change event updates this task and not the row's previous one.
		viewHolder.deleteCheck.setChecked(fileInfo.getSelected());
		
		return convertView;
	}
	
	/**
	 * Copies progress from a service report into the item with the same id, and nothing happens
	 * when no id matches. When finished equals length, the task is marked completed (3) whatever
	 * status was reported: 1000 of 1000 becomes 3, and so does 0 of 0.
	 */
	public synchronized void updateTask(DownloadFileInfo fileInfo) {
		for (DownloadFileInfo item : items) {
			if (item.getId().equals(fileInfo.getId())) {
				item.setFinished(fileInfo.getFinished());
				item.setLength(fileInfo.getLength());
				int status;
				if(fileInfo.getFinished() == fileInfo.getLength()){
					status = 3;
				}else{
					status = fileInfo.getStatus();
				}
				item.setStatus(status);
				item.setStatusText(fileInfo.getStatusText());
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	//暂停所有任务
    public synchronized void pauseAll(){
    	// Completed tasks are left alone. Every other task is set to paused, stopped in the
    	// service and saved as paused.
    	for (DownloadFileInfo item : items) {
			if(item.getStatus() != 3){
				item.setStatus(0);
				Intent intent = new Intent(context, DownloadService.class);
				intent.setAction("ACTION_STOP");
				intent.putExtra("fileInfo", item);
				context.startService(intent);
				//更新数据库
				recordStore.updateStatus(item.getId(),0);
			}
		}
    	notifyDataSetChanged();
    }
    
    //启动所有任务
    public synchronized void startAll(){
    	// Unlike pauseAll, this does not store the waiting status here; getView writes it for the
    	// rows it redraws.
    	for (DownloadFileInfo item : items) {
			if(item.getStatus() != 3){
				item.setStatus(1);
				Intent intent = new Intent(context, DownloadService.class);
				intent.setAction("ACTION_START");
				intent.putExtra("fileInfo", item);
				context.startService(intent);
			}
		}
    	notifyDataSetChanged();
    }
    
    //只开始等待中的任务
    public synchronized void startWaiting(){
    	// Sends ACTION_START again only for tasks already waiting (1), and no status is changed.
    	for (DownloadFileInfo item : items) {
			if(item.getStatus() == 1){
				Intent intent = new Intent(context, DownloadService.class);
				intent.setAction("ACTION_START");
				intent.putExtra("fileInfo", item);
				context.startService(intent);
			}
		}
    	notifyDataSetChanged();
    }
    
    //设置编辑模式
    public void setEditMode(boolean isEditor){
    	editMode = isEditor;
    	notifyDataSetChanged();
    }
    
    //全选或全不选任务
    public synchronized void setAllSelected(boolean isAllSelected){
    	for(DownloadFileInfo item : items){
    		item.setSelected(isAllSelected);
    	}
    	notifyDataSetChanged();
    }
    
    //删除所有选中的任务
    public synchronized void deleteSelected(){
    	// Loops over the original list while removing from a copy, which keeps the for-each loop
    	// free of a ConcurrentModificationException.
    	boolean isToast = false;
		List<DownloadFileInfo> newItems = new ArrayList<DownloadFileInfo>();
		newItems.addAll(items);
		//遍历所有任务，找到选中的任务并删除
		for(DownloadFileInfo item : items){
			if(item.getSelected()){
				recordStore.deleteById(item.getId());
				fileStore.deleteById(item.getUrl());
				newItems.remove(item);
				//删除本地文件
				String filePath = item.getSavePath()+item.getFileName();
				File file = new File(filePath);
				file.delete();
				isToast = true;
			}
		}
		// The copy replaces the list even when nothing was selected, and the toast shows only
		// after at least one deletion.
		setItems(newItems);
		if(isToast){
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
		}
    }
    
    //替换items
    public synchronized void setItems(List<DownloadFileInfo> fileInfos) {
		// Keeps the given list object itself, so later changes made by the caller show up here.
		this.items = fileInfos; 
		notifyDataSetChanged();
	}
    
  //存放上一次点击时间
    private static long lastClickTime = 0;
  //判断是否快速点击的方法
    final boolean isRapidClick() {
        // lastClickTime is static, so every row and every adapter instance share one 500 ms
        // window. The time is saved even on a rejected tap. For taps at t, t+400 and t+800, the
        // first is accepted, and the second and third are rejected because each is 400 ms after
        // the previous tap. Steady tapping faster than every 500 ms therefore never gets through.
        long time = System.currentTimeMillis();//获取当前的时间毫秒数
        if (time - lastClickTime > 500) {//当当前时间与上次点击时间的差值大于0.5秒时
        	lastClickTime = time;
            return false;
        } else {//当小于0.5秒，记录当前的时间
        	lastClickTime = time;
            return true;
        }
    }
 
	/**
	 * Caches a row's child views in the view's tag so that getView can skip findViewById on reuse.
	 */
	static class DownloadViewHolder {
		//View的控件
		LinearLayout statusLayout;
		TextView nameText;
		TextView waitText;
		TextView finishedText;
		ImageView actionButton;
		ProgressBar progressBar;
		CheckBox deleteCheck;
	}
}
