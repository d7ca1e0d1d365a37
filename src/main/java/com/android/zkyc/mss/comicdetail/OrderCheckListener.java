/*
 * Handles the select-all check box of the order dialog. Checking it selects every listed chapter
 * and unchecking it clears them all; both keep the dialog's selectedChapters and totalPrice in
 * step, then refresh the rows and the price label.
 */
package com.android.zkyc.mss.comicdetail;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ComicChapterList;

import java.util.ArrayList;

class OrderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OrderDialog orderDialog;
	final ArrayList chapters;
	final ChapterOrderAdapter adapter;
	final TextView priceText;
	
	OrderCheckListener(OrderDialog orderDialog, ArrayList chapters, ChapterOrderAdapter adapter, TextView priceText) {
		this.orderDialog = orderDialog;
		this.chapters = chapters;
		this.adapter = adapter;
		this.priceText = priceText;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only chapters whose flag actually changes are touched, so none is added or counted
		// twice. With prices 3 and 5 and the first already selected, checking adds 5 for a total
		// of 8.
		if (isChecked && orderDialog.checkListenerEnabled) {
			for (int i = 0; i < chapters.size(); i++) {
				ComicChapterList chapter = (ComicChapterList) chapters.get(i);
				if (chapter.isCheck == 0) {
					chapter.isCheck = 1;
					orderDialog.selectedChapters.add(chapter);
					orderDialog.totalPrice += chapter.market_price;
				}
			}
		} else if (orderDialog.checkListenerEnabled) {
			for (int i = 0; i < chapters.size(); i++) {
				ComicChapterList chapter = (ComicChapterList) chapters.get(i);
				if (chapter.isCheck == 1) {
					chapter.isCheck = 0;
					orderDialog.selectedChapters.remove(chapter);
					orderDialog.totalPrice -= chapter.market_price;
				}
			}
		}
		adapter.notifyDataSetChanged();
		priceText.setText(orderDialog.totalPrice + "玛奇币");
	}
}
