/*
 * Backs the list of downloaded works: each row shows a cover image loaded by Universal Image
 * Loader, a title and, in edit mode, a delete checkbox. Deleting a checked work first sends stop
 * Intents for its unfinished tasks. It then removes every task record, thread record and saved
 * file for that work, and finally the work itself from the opus repository.
 */
package com.android.zkyc.mss.download;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.mss.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.maqi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpusListAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<OpusInfo> items = null;
	// 持久层接口，查询、更新任务和线程状态
	private FileInfoDao recordStore = null;
	private OpusRepository opusRepo = null;
	private ThreadDao fileStore = null;
	//是否编辑模式
	private boolean editMode = false;
	
	public OpusListAdapter(Context context, List<OpusInfo> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		recordStore = new SqliteFileInfoDao(context);
		opusRepo = new OpusDatabaseDao(context);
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
		// Ids are positions, so they shift after deletions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OpusViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new OpusViewHolder();
			convertView = inflater.inflate( R.layout.opus_item, null);
			// 初始化UI
			viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.opus_iv);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.opus_tv);
			viewHolder.deleteCheck= (CheckBox)convertView.findViewById(R.id.opus_delete_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OpusViewHolder) convertView.getTag();
		}

		final OpusInfo item = items.get(position);
		viewHolder.titleText.setText(item.getOpusName());
		
		if(editMode){
			viewHolder.deleteCheck.setVisibility(View.VISIBLE);
		}else{
			viewHolder.deleteCheck.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(item.getImgUrl(), viewHolder.coverImage, ImageOptions.getHorOptions());
		
		// Binding the new listener before setChecked keeps a recycled row from flipping the
		// checked flag of the work it showed before.
		viewHolder.deleteCheck.setOnCheckedChangeListener(new OpusCheckListener(this, item));
		viewHolder.deleteCheck.setChecked(item.isChecked());	
		return convertView;
	}
	
	//设置编辑模式
    public void setEditMode(boolean isEditor){
    	editMode = isEditor;
    	notifyDataSetChanged();
    }
    
    //全选或全不选
    public void setAllSelected(boolean isAllSelected){
    	for(OpusInfo item : items){
    		item.setChecked(isAllSelected);
    	}
    	notifyDataSetChanged();
    }
    
    //删除选择项
    public void deleteSelected(){
    	List<OpusInfo> newItems = new ArrayList<OpusInfo>();
		newItems.addAll(items);
		boolean isToast = false;
		
		// Loops over the original list and removes from the copy, so the list being looped over is
		// never changed.
		for(OpusInfo item: items){
			if(item.isChecked()){	
				//暂停下载所有章节，并从数据库、数据文件中删除每一章
				stopTasksFor(item.getOpusId());
				List<DownloadFileInfo> tasksList = recordStore.queryByOpusId(item.getOpusId());
				for(DownloadFileInfo task : tasksList){
					recordStore.deleteById(task.getId());
					fileStore.deleteById(task.getUrl());
				    // The file path is savePath plus fileName, with no separator added.
				    new File(task.getSavePath()+task.getFileName()).delete();
				}
				//从作品库中删除该作品
				opusRepo.removeOpus(item.getOpusId());
				newItems.remove(item);
				isToast = true;
			}
    	}
    	// Swaps in the copy and redraws, and the toast appears only when something was deleted.
    	setItems(newItems);
    	if(isToast){
    		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
    	}
    }
    
    //更新内存中item
    public void setItems(List<OpusInfo> items){
    	this.items = items;
    	notifyDataSetChanged();
    }
    
    //停止作品下的任务
    public void stopTasksFor(String opusId){
    	// Setting status 0 changes only the queried objects carried in the Intents, and the stored
    	// status is not written here. Completed tasks (3) get no stop Intent.
    	List<DownloadFileInfo> tasksList = recordStore.queryByOpusId(opusId);
    	for(DownloadFileInfo task : tasksList){
    		if(task.getStatus() != 3 ){
    			task.setStatus(0);
    			Intent intent = new Intent(context, DownloadService.class);
				intent.setAction("ACTION_STOP");
				intent.putExtra("fileInfo", task);
				context.startService(intent);
    		}
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Holds a row's cover, title and checkbox views as the view tag for reuse.
     */
    static class OpusViewHolder{
    	ImageView coverImage;
		TextView titleText;
		CheckBox deleteCheck;
    }
}
