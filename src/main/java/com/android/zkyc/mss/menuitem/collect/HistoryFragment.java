/*
 * Shows the browsing history stored locally in the tab_history table of the "mss" database. Each
 * onStart reloads it. Rows whose watchtime is more than PERIOD old are deleted, and the rest
 * become CollectList entries, prepended so the last row read is shown first. The adapter is
 * created once and then updated. A long press opens ClearHistoryDialog, which shares this list and
 * adapter so its deletions show immediately, and a tap opens the comic detail screen.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.adapter.CollectAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.evbetia.base.BaseHandler;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableGridView;
import com.minolio.maqi.R;

import java.text.ParseException;
import java.util.ArrayList;

public class HistoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms; this fits in an int, so the multiplication does not
     * overflow before it is widened to long.
     */
    private static  long PERIOD = 7 * 24 * 3600 * 1000; //历史记录的有效期

    private PullableGridView gridView;
    private EasySqliteHelper database;
    private CollectAdapter adapter;
    private BaseHandler handler;
    private ArrayList<CollectInfo.CollectList> history = new ArrayList<>();
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingText;
    private TextView emptyText;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler=new BaseHandler(this);
        View layout = inflater.inflate(R.layout.item_collect_viewpager, null);
        PullToRefreshLayout refreshLayout = (PullToRefreshLayout) layout.findViewById(R.id.refresh_layout);
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(false);
        this.gridView = (PullableGridView) layout.findViewById(R.id.gv_collect);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        this.loadingLayout = (LinearLayout) layout.findViewById(R.id.collect_layout_loading);
        this.loadingImage = (ImageView) layout.findViewById(R.id.img_load);
        this.loadingImage.setOnClickListener(this);
        this.loadingText = (TextView) layout.findViewById(R.id.tv_load_tishi);
        this.emptyText = (TextView) layout.findViewById(R.id.tv_tishi);
        // Opens the same "mss" database that the dialog's listeners later receive.
        this.database = new EasySqliteHelper(getActivity(), "mss");
        return layout;
    }

    public void onStart() {
        super.onStart();
        // Reloading on every start picks up entries added elsewhere and drops expired ones when
        // the user returns to this page.
        loadHistory();
    }

    /*
     * 加载浏览历史
     */
    private void loadHistory() {
        // If the table does not exist, only the empty tip is shown; the list and adapter are left
        // as they were.
        if (!database.tabbleIsExist("tab_history")) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText("暂无浏览历史");
        } else {
            Cursor cursor = this.database.select("tab_history");
            Logger.log("cursor1==" + cursor);
            // Cleared first so that repeated reloads do not duplicate entries.
            this.history.clear();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String bookid = cursor.getString(cursor.getColumnIndex("bookid"));
                    String opusName = cursor.getString(cursor.getColumnIndex("title"));
                    String imghorurl = cursor.getString(cursor.getColumnIndex("img_hor_url"));
                    String charpterid = cursor.getString(cursor.getColumnIndex("charpterid"));
                    String charpternum = cursor.getString(cursor.getColumnIndex("charpternum"));
                    String watchtime = cursor.getString(cursor.getColumnIndex("watchtime"));
                    CollectInfo.CollectList collect = new CollectInfo.CollectList(bookid, charpterid, opusName, "", charpternum, watchtime, imghorurl);
                    try {
                        //检查是否在有效期内
                        long time = DateUtils.stringToLong(watchtime, "yyyy-MM-dd");
                        if (System.currentTimeMillis() - time > PERIOD) {
                            this.database.delete("tab_history", "watchtime", watchtime);
                        } else {
                            // Inserting at 0 reverses the cursor order: rows A, B, C become the
                            // list C, B, A.
                            this.history.add(0, collect);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // The adapter is built on the first non-empty load and reused afterwards, so the
            // dialog's listeners and this method update the same adapter.
            if (this.history.size() > 0) {
                if (this.adapter == null) {
                    this.adapter = new CollectAdapter(getActivity(), this.history,0);
                    this.gridView.setAdapter(this.adapter);
                } else {
                    this.adapter.setItems(this.history);
                }
                this.emptyText.setVisibility(View.GONE);
            } else {
                this.emptyText.setVisibility(View.VISIBLE);
                this.emptyText.setText("暂无浏览历史");
            }
        }
    }

    public void onDestroy() {
        Logger.log("this fragemt is destroy");
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId() ){
            case com.minolio.mss.R.id.btn_finish:
                ((MenuItemDetailActivity)getActivity()).finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parrent, View view, int position, long id) {
        // position indexes history, the same list the adapter displays.
        CollectInfo.CollectList detailInfo = history.get(position);
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("opusid", detailInfo.opus_id);
        intent.putExtra("title", detailInfo.opus_name);
        intent.putExtra("img_hor_url", detailInfo.cover_image);
        ((MenuItemDetailActivity) getActivity()).startActivityWithAnim(intent, 2);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parrent, View view, int position, long id) {
        // The list and adapter are passed by reference, so the dialog's deletions update this grid
        // without a reload; returning true keeps the normal item click from also firing.
        ClearHistoryDialog dialog = new ClearHistoryDialog(history,getActivity(),adapter);
        dialog.createDialog(position,database).show();
        return true;
    }
}
