/*
 * Shows a right-hand dialog listing a comic's chapters and loads more of them a page at a time
 * when the list is pulled up. show copies the given chapters, binds them to an adapter and sizes
 * the window. onLoadMore sends a ChapterListRequest that replies to messageHandler, and
 * MessageHandler appends the new page, marks the end and passes the longer list on through
 * callbackHandler. Chapter clicks go through ItemClickListener to the handler passed to show.
 */
package com.android.zkyc.mss.play;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.zkyc.mss.comicdetail.ChapterListAdapter;
import com.android.zkyc.mss.comicdetail.ChapterListRequest;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class ChapterListDialog extends Dialog implements PullToRefreshLayout.OnPullListener {
    private Context context;

    /**
     * Holds the dialog's own copy of the chapters; load-more results are appended here and
     * ItemClickListener reads it when an item is clicked.
     */
    ArrayList<ComicChapterList> chapters;

    ChapterListAdapter adapter;

    private String opusId;


    //漫画数据加载模式
    int loadMode;

    private final int mode = 1;

    //是否已全部加载完毕
    boolean reachedEnd;

    //每次加载的章节数
    int pageSize = 50;

    PullToRefreshLayout pullLayout;

    Handler messageHandler = new MessageHandler(this);

    /**
     * Set by show and used by MessageHandler to report the grown list as message 902.
     */
    Handler callbackHandler;


    public ChapterListDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Must run before any load-more, because onLoadMore reads opusId and chapters.size(), which
     * are set here.
     */
    protected void show(ArrayList<ComicChapterList> chapters, String opusId, String chapterId, int page, Handler handler) {
        this.opusId = opusId;
        this.callbackHandler = handler;
        // A null argument keeps the previous list; otherwise a new list is built, so appends here
        // leave the caller's list unchanged.
        if (chapters != null) {
            this.chapters = new ArrayList<ComicChapterList>();
            this.chapters.addAll(chapters);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dlgView = layoutInflater.inflate(R.layout.play_mulu, null);
        pullLayout = (PullToRefreshLayout) dlgView.findViewById(R.id.pull_layout);

        // Pull-down is off, so only onLoadMore, the loading callback, is reached.
        pullLayout.setPullDownEnable(false);
        pullLayout.setOnPullListener(this);

        PullableListView gridView = (PullableListView) dlgView.findViewById(R.id.play_mulu_gridview);

        // The adapter outlives repeated show calls; on later calls only its chapter list is
        // replaced.
        if (adapter == null) {
            adapter = new ChapterListAdapter(context, this.chapters, opusId);
        } else {
            adapter.setChapters(this.chapters);
        }
        adapter.setCurrentChapterId(chapterId);
        gridView.setAdapter(adapter);
        // Selects row page - 4, so page 10 scrolls to row 6 and the given position appears a few
        // rows below the top.
        gridView.setSelection(page - 4);
        gridView.setOnItemClickListener(new ItemClickListener(this, handler));

        setContentView(dlgView);
        Window window = this.getWindow();
        //此处可以设置dialog显示的位置
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.DialogAnimStyle3);
        WindowManager.LayoutParams lp = window.getAttributes();

        Configuration mConfiguration = this.context.getResources().getConfiguration();
        // In landscape both sides come from screenHeight (70% wide, 80% tall); in portrait the
        // width is 70% of screenWidth and the height 83% of screenHeight.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (AppInitializer.screenHeight * 0.7);
            lp.height = (int) (AppInitializer.screenHeight * 0.8);
        } else {
            lp.width = (int) (AppInitializer.screenWidth * 0.7); // 宽度
            lp.height = (int) (AppInitializer.screenHeight * 0.83);
        }
        window.setAttributes(lp);
    }

    public void refreshAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        // Once the end has been reached, loading is marked finished with state 2 and nothing is
        // requested.
        if (reachedEnd) {
            pullLayout.loadMoreFinish(2);
            return;
        }
        // loadMode 1 tells MessageHandler to treat the reply as an append.
        loadMode = 1;
        ChapterListRequest request = new ChapterListRequest(messageHandler);
        request.addParam("opus_id", opusId);
        // The range is start-count: with 50 chapters held this sends "51-50", asking for up to
        // pageSize chapters after the last one held.
        request.addParam("num_str", chapters.size() + 1 + "-" + pageSize);
        if (LoginState.isLogin) {
            request.addParam("user_id", LoginState.userid);
        }
        request.start();
    }
}
