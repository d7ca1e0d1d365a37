/*
 * Shows the bookmarks saved for one opus and lets the user reopen or delete them. onCreate reads
 * the opus name and id from the arguments. onCreateView builds the views and a helper for the
 * "mss" database, then loadCollects reads the tab_shuqian rows for that bookid into collects and
 * hands them to a CollectAdapter. A tap sends the chosen bookmark back to the hosting
 * MenuItemDetailActivity as a result intent and finishes it. A long press opens a dialog whose
 * three listeners edit this fragment's dbHelper, collects, adapter and emptyTip, so they depend on
 * onCreateView having set those fields first.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.zkyc.mss.adapter.CollectAdapter;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.jsonbean.CollectInfo.CollectList;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class CollectListFragment extends Fragment implements
		OnItemClickListener, OnItemLongClickListener {

	/**
	 * Created once in loadCollects; the clear and delete listeners call setItems on it after
	 * changing collects.
	 */
	CollectAdapter adapter;
	/**
	 * Built in onCreateView before loadCollects runs; the dialog listeners delete rows through it.
	 */
	EasySqliteHelper dbHelper;
	private ListView listView;
	/**
	 * The dialog listeners show it when an edit leaves collects empty.
	 */
	TextView emptyTip;
	/**
	 * Rows in query order, handed to the adapter, so a list position indexes straight into this
	 * list in onItemClick and DeleteItemClickListener.
	 */
	ArrayList<CollectList> collects = new ArrayList<CollectInfo.CollectList>();
	String tag = "ss";
	private String opusName;
	/**
	 * Bound as the only argument of the bookid=? filter in loadCollects.
	 */
	private String opusId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, both fields stay null and the title view gets null text.
		Bundle bundle = getArguments();
		if (bundle != null) {
			opusName = bundle.getString("opus_name");
			opusId = bundle.getString("opus_id");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_bookmark_fragment, null);
		listView = (ListView) view.findViewById(R.id.lv_bookmark);

		emptyTip = (TextView) view.findViewById(R.id.tv_collect_tishi);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		view.findViewById(com.minolio.mss.R.id.btn_finish).setOnClickListener(
				new BackClickListener(this));
		TextView titleView = (TextView) view
				.findViewById(R.id.tv_activity_title);
		titleView.setText(opusName);
		// Must come before loadCollects, which reads through this helper, and before any dialog
		// listener uses it.
		dbHelper = new EasySqliteHelper(getActivity(), "mss");
		loadCollects();
		return view;
	}

	private void loadCollects() {
		// If the table does not exist, no adapter is set, the list stays blank and emptyTip keeps
		// its layout visibility.
		if (dbHelper.tabbleIsExist("tab_shuqian")) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db
					.query("tab_shuqian",
							new String[] { "bookid", "charpterid", "title",
									"pagenum", "charpternum", "marktime",
									"img_hor_url" }, "bookid=?",
							new String[] { opusId }, null, null, null);
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs and collects stays empty.
			cursor.moveToFirst();
			String bookid, charpterid, title, pagenum, charpternum, marktime, imgUrl;
			while (!cursor.isAfterLast()) {
				// Columns are looked up by name each pass; a missing column gives index -1 and
				// getString then throws.
				bookid = cursor.getString(cursor.getColumnIndex("bookid"));
				charpterid = cursor.getString(cursor
						.getColumnIndex("charpterid"));
				title = cursor.getString(cursor.getColumnIndex("title"));
				pagenum = cursor.getString(cursor.getColumnIndex("pagenum"));
				charpternum = cursor.getString(cursor
						.getColumnIndex("charpternum"));
				marktime = cursor.getString(cursor.getColumnIndex("marktime"));
				imgUrl = cursor.getString(cursor.getColumnIndex("img_hor_url"));
				CollectInfo.CollectList collect = new CollectInfo.CollectList(
						bookid, charpterid, title, pagenum, charpternum,
						marktime, imgUrl);
				collects.add(collect);
				cursor.moveToNext();
			}
			cursor.close();
			// The adapter and the empty tip are set up only the first time an adapter is needed.
			if (adapter == null) {
				// Wraps the same collects list that later edits change, so setItems calls from the
				// listeners show those edits.
				adapter = new CollectAdapter(getActivity(), collects,
						2);
				listView.setAdapter(adapter);
				if (collects.size() == 0) {
					emptyTip.setVisibility(View.VISIBLE);
				} else {
					emptyTip.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Returning true consumes the long press, so onItemClick does not also fire for the same
	 * touch.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		createClearDialog(position).show();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The Intent carries the bookmark back as a result rather than starting the player itself;
		// the caller receives it with result code 2222.
		CollectList collectList = collects.get(position);
		Intent intent = new Intent();
		intent.putExtra("zj_id", collectList.chapter_id);
		intent.putExtra("chapter_num", collectList.chapter_number);
		intent.putExtra("opus_id", collectList.opus_id);
		intent.putExtra("title", collectList.opus_name);
		// pagenum is stored as text and must parse as an integer, or this throws
		// NumberFormatException before any result is set.
		intent.putExtra("startPage", Integer.parseInt(collectList.pagenum));
		intent.putExtra("imgurl", collectList.cover_image);
		intent.setClass(getActivity(), ComicPlayActivity.class);
		((MenuItemDetailActivity) getActivity()).setResult(
				2222, intent);
		((MenuItemDetailActivity) getActivity()).finish();
	}

	/**
	 * Builds a fresh dialog per long press. Each listener captures this dialog, and the delete
	 * listener also captures the pressed position.
	 */
	private Dialog createClearDialog(int position) {
		Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.clear_history_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_title);
		textView.setText("确定要清除这个收藏记录吗？");
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Uses 80% of the stored screen width, truncated: for a width of 1080 the dialog is 864
		// pixels wide.
		wl.width = (int) (AppInitializer.screenWidth * 0.8);
		window.setAttributes(wl);
		view.findViewById(R.id.btn_cancle).setOnClickListener(
				new CancelClickListener(this, dialog));
		view.findViewById(R.id.btn_clear_all).setOnClickListener(
				new ClearAllClickListener(this, dialog));
		view.findViewById(R.id.btn_clear_item).setOnClickListener(
				new DeleteItemClickListener(this, position, dialog));
		return dialog;
	}
}
