/*
 * Handles the buy button in the chapter order dialog. It reads shared state from OrderDialog
 * (totalPrice, selectedChapters, handler, progressDialog, context) and the user data in
 * LoginState. The balance is checked before the selection. When both checks pass, it builds the
 * chapter_id parameter, starts a BuyChapterThread that posts to the OrderDialog handler, dismisses
 * the dialog and shows a progress dialog while the purchase runs.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.view.View;

import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.BuyChapterThread;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;

import java.util.ArrayList;

/**
 * 点击立即购买事件
 * 用户、作品Id、章节Id
 */
class BuyClickListener implements View.OnClickListener{
	final OrderDialog activity;
	final ComicChapterList chapter;
	final String opusId;
	/**
	 * Non-null marks a batch order, in which the ids come from activity.selectedChapters rather
	 * than from this list's contents.
	 */
	final ArrayList chapters;
	final Dialog dialog;
	
	BuyClickListener(OrderDialog activity, ArrayList chapters, ComicChapterList chapter, String opusId, Dialog dialog) {
		super();
		this.activity=activity;
		this.chapters=chapters;
		this.chapter=chapter;
		this.opusId=opusId;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		// This comes first, so a short balance is reported even when no chapter is selected.
		if(activity.totalPrice > LoginState.userData.mx_coin){
			T.showShort(activity.context, "虚拟币余额不足，需要充值~");
		}
		else if(activity.selectedChapters.size()==0){
			T.showShort(activity.context, "尚未选择订购的章节");
		}
		else{
			// Stays empty when chapters is null, so a single-chapter order with a null chapter
			// would send an empty chapter_id.
			String joinedIds = "";
			// 批量订购
			if (chapters != null) {
				// 连接拼接章节Id
				int listSize = activity.selectedChapters.size();
				StringBuilder builder = new StringBuilder();
				// Joins the ids with commas and no trailing separator, e.g. selected ids 12, 15,
				// 20 give "12,15,20".
				for (int i = 0; i < listSize; i++) {
					if (i == 0)
						builder.append(((ComicChapterList) activity.selectedChapters.get(i)).chapter_id);
					else {
						builder.append(',');
						builder.append(((ComicChapterList) activity.selectedChapters.get(i)).chapter_id);
					}
				}
				joinedIds = builder.toString();
			}
			// 单章订购时优先使用该章节Id
			final String chapterId = chapter != null ? chapter.chapter_id : joinedIds;
			
			//购买章节
			BuyChapterThread buyChapterThread = new BuyChapterThread(activity.handler, chapter, activity.selectedChapters);
			// All three parameters must be added before start(), because the thread reads them
			// when it runs.
			buyChapterThread.addParam("user_id", LoginState.userid);
			buyChapterThread.addParam("opus_id",opusId);
			buyChapterThread.addParam("chapter_id",chapterId);
			buyChapterThread.start();
			dialog.dismiss();
			
			//显示进度条，做交易
			if (activity.progressDialog == null) {
				activity.progressDialog = CustomProgressDialog.createDialog(activity.context);
			}else{
				activity.progressDialog.setCancelable(false);
				activity.progressDialog.setCanceledOnTouchOutside(false);
				activity.progressDialog.show();
			}
			dialog.dismiss();
		}
	}
}
