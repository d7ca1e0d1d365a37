/*
 * Builds and shows a purchase dialog for either one chapter or a list of chapters. The
 * single-chapter form shows the chapter's number and price. The list form shows the paid chapters
 * not yet bought, each with a check box, and its two listeners share selectedChapters, totalPrice
 * and checkListenerEnabled with this object to keep the selection and the total in step. The
 * cancel, confirm and recharge buttons get listeners that receive this object and the Dialog.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class OrderDialog {
	CustomProgressDialog progressDialog;
	Context context;
	Handler handler;
	/**
	 * Chapters to buy. In list mode it holds only entries of the listed chapters, which lets a
	 * size comparison tell when all of them are selected.
	 */
	ArrayList<ComicChapterList> selectedChapters;
	/**
	 * Turned off around code-driven changes to the select-all box, so that its listener does not
	 * redo the selection.
	 */
	boolean checkListenerEnabled = true;
	/**
	 * Sum of market_price over selectedChapters, shown in the price label.
	 */
	int totalPrice;

	public CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public OrderDialog(Context context, Handler handler, ComicChapterList chapters, String title, String opus_id) {
		this.context =  context;
		this.handler = handler;
		// The list argument is null here, so only the single-chapter section is set up.
		showOrderDialog(chapters, null, title, opus_id);
	}

	public OrderDialog(Context context, Handler handler, ArrayList<ComicChapterList> chapters, String title, String opus_id) {
		this.context = context;
		this.handler = handler;
		showOrderDialog(null, chapters, title, opus_id);
	}

	private void showOrderDialog(ComicChapterList mchapter, ArrayList<ComicChapterList> mchapters, String title, String opus_id) {	
		final ComicChapterList chapter = mchapter;
		final ArrayList<ComicChapterList> chapters = mchapters;
		final Dialog orderDialog = new Dialog(context, R.style.DialogStyle);
		progressDialog = CustomProgressDialog.createDialog(context);
		Logger.log("dialog = " + orderDialog);
		View orderView = LayoutInflater.from(context).inflate(R.layout.order_dialog, null);
		orderDialog.setContentView(orderView);
		orderDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = orderDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.ComicDetailTextStyle2);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 90% of the screen width, for example 648 pixels on a 720-pixel screen.
		lp.width = (int) (AppInitializer.screenWidth * 0.9);
		dialogWindow.setAttributes(lp);

		//UI
		TextView orderTitleTv = (TextView) orderView.findViewById(R.id.tv_order_title);
		TextView orderInfoTv = (TextView) orderView.findViewById(R.id.tv_orderinfo);
		TextView payMoneyTv = (TextView) orderView.findViewById(R.id.tv_pay_money);
		TextView userAccoutTv = (TextView) orderView.findViewById(R.id.tv_user_accout);
		ListView payListView = (ListView) orderView.findViewById(R.id.lv_pay_chapter);
		CheckBox checkAllBox = (CheckBox) orderView.findViewById(R.id.checkBox_all);

		if (chapter != null) {
			orderInfoTv.setVisibility(View.VISIBLE);
			orderInfoTv.setText("漫画《" + title + "》" + "第" + chapter.chapter_number + "话");
			payMoneyTv.setText(chapter.market_price + "玛奇币");
			userAccoutTv.setText(LoginState.userData.mx_coin + "玛奇币");
			// In single mode the total is just this chapter's price, and that one chapter is the
			// whole selection.
			totalPrice = chapter.market_price;
			selectedChapters = new ArrayList<ComicChapterList>();
			selectedChapters.add(chapter);
		}
		if (chapters != null) {
			ArrayList<ComicChapterList> payChapters = new ArrayList<ComicChapterList>();
			// totalPrice is not reset here. It relies on the int default of 0 for a new object.
			selectedChapters = new ArrayList<ComicChapterList>();
			for (int i = 0, size = chapters.size(); i < size; i++) {
				// only paid chapters that are not bought yet are listed
				if(chapters.get(i).read_type == 1 || chapters.get(i).is_buy != 0) {
					continue;
				} else {
					payChapters.add(chapters.get(i));
					// Chapters flagged beforehand start out selected. Opening with two of four
					// chapters flagged, at 3 coins each, gives a total of 6.
					if (chapters.get(i).isCheck == 1) {
						totalPrice += chapters.get(i).market_price;
						selectedChapters.add(chapters.get(i));
					}
				}
			}
			payMoneyTv.setText(totalPrice + "玛奇币");
			payListView.setVisibility(View.VISIBLE);
			checkAllBox.setVisibility(View.VISIBLE);
			// The adapter and both listeners share payChapters, so a row position is also an index
			// into that list.
			final ChapterOrderAdapter adapter = new ChapterOrderAdapter(context, payChapters);
			payListView.setAdapter(adapter);
			payListView.setOnItemClickListener(new OrderItemClickListener(this, payChapters, checkAllBox, adapter, payMoneyTv));
			// checkBoxListener
			checkAllBox.setOnCheckedChangeListener(new OrderCheckListener(this, payChapters, adapter, payMoneyTv));
		}
		userAccoutTv.setText(LoginState.userData.mx_coin + "玛奇币");
		// cancel
		Button orderCancelBtn = (Button) orderView.findViewById(R.id.btn_cancle_order);
		orderCancelBtn.setOnClickListener(new DismissClickListener(this, orderDialog));
		//sure
		Button orderSureBtn = (Button) orderView.findViewById(R.id.btn_sure_order);
		// Either chapters or chapter is null, depending on which constructor ran.
		orderSureBtn.setOnClickListener(new BuyClickListener(this, chapters, chapter, opus_id, orderDialog));
		//recharge
		Button rechargeBtn = (Button) orderView.findViewById(R.id.btn_go_rechare);
		rechargeBtn.setOnClickListener(new RechargeClickListener(this, orderDialog));

		orderDialog.show();
	}

}
