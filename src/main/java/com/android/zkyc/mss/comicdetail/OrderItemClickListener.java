/*
 * Toggles a chapter when its row in the order list is tapped. It updates the dialog's selection
 * and total and keeps the select-all box in step with them.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ComicChapterList;

import java.util.ArrayList;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final OrderDialog orderDialog;
	final ArrayList chapters;
	final CheckBox checkAllBox;
	final ChapterOrderAdapter adapter;
	final TextView priceText;
	OrderItemClickListener(OrderDialog orderDialog, ArrayList chapters, CheckBox checkAllBox, ChapterOrderAdapter adapter, TextView priceText) {
		this.orderDialog = orderDialog;
		this.chapters = chapters;
		this.checkAllBox = checkAllBox;
		this.adapter = adapter;
		this.priceText = priceText;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes the same list that the adapter was built from.
		ComicChapterList chapter = (ComicChapterList) chapters.get(position);
		chapter.isCheck = (byte) (chapter.isCheck == 0 ? 1 : 0);
		// keep the select-all listener from reacting to the setChecked calls below
		orderDialog.checkListenerEnabled = false;
		if  (chapter.isCheck == 0) {
			orderDialog.selectedChapters.remove(chapter);
			orderDialog.totalPrice -= chapter.market_price;
		} else {
			orderDialog.selectedChapters.add(chapter);
			orderDialog.totalPrice += chapter.market_price;
		}
		// With three chapters and two selected, tapping the third raises the size to 3 and checks
		// the select-all box. Unchecking any row then unchecks the box without clearing the
		// others, because the select-all listener is off at that moment.
		if (orderDialog.selectedChapters.size() == chapters.size()) {
			checkAllBox.setChecked(true);
		} else {
			checkAllBox.setChecked(false);
		}
		orderDialog.checkListenerEnabled = true;
		adapter.notifyDataSetChanged();
		priceText.setText(orderDialog.totalPrice + "玛奇币");
	}
}
