/*
 * Builds the centred long-press dialog for one history entry and wires its clear-all, clear-one
 * and cancel buttons to their listeners. The items list and adapter are the caller's own objects,
 * held by reference, so the listeners' edits show up directly in the caller's grid. createDialog
 * returns the dialog without showing it; the caller must call show().
 */
package com.android.zkyc.mss.menuitem.collect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.zkyc.mss.adapter.CollectAdapter;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class ClearHistoryDialog {
	ArrayList<CollectInfo.CollectList> items;
	CollectAdapter adapter;
	private Context context;

	public ClearHistoryDialog(ArrayList<CollectInfo.CollectList> items,Context context, CollectAdapter adapter) {
		this.items = items;
		this.context=context;
		this.adapter=adapter;
	}

	/**
	 * 
	 * @param position 当前删除项目位置
	 * @param database 数据库操作
	 */
	public Dialog createDialog(int position, EasySqliteHelper database) {
		// position must be a valid index into items, or get throws before the dialog is built; the
		// entry supplies the dialog title.
		CollectInfo.CollectList item=items.get(position);

		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.clear_history_dialog, null);
		dialog.setContentView(view);

		// Tapping outside the dialog closes it without changing anything, the same result as
		// cancel.
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 80% of the screen width, for example 864 px on a 1080 px wide screen.
		lp.width = (int) (AppInitializer.screenWidth * 0.8);
		window.setAttributes(lp);

		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(item.opus_name);
		view.findViewById(R.id.btn_clear_all).setOnClickListener(new ClearAllListener(this,database,dialog));
		// The position is captured now and used later, when the delete button is clicked.
		view.findViewById(R.id.btn_clear_item).setOnClickListener(new ClearItemListener(this,database,position,dialog));
		view.findViewById(R.id.btn_cancle).setOnClickListener(new CancelListener(this,dialog));
		return dialog;
	}
}
