/*
 * Shows a comic's chapter list and acts on it. Chapters arrive in the arguments, are paged in 50
 * at a time on pull-up, and are reloaded in full after login or a purchase. Requests post their
 * replies to handler, and handleMessage merges them into chapterList according to requestMode,
 * then redraws the adapter. chapterList, selectedChapter, ascending and adapter are read directly
 * by ChapterItemClickListener and FinishActionReceiver. Taps open a chapter in the reader or a web
 * page, start an order, toggle sort order or favourite state, or open the download picker. handler
 * and adapter are created in onCreateView, so requests and replies rely on it having run.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.comic.BaseFragment;
import com.android.zkyc.mss.download.ChoseDownComicActivity;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.ComicDetailInfo;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.android.zkyc.mss.play.PlayRecordStore;
import com.android.zkyc.mss.request.ComicDetailThread;
import com.android.zkyc.mss.request.FavoriteRequest;
import com.android.zkyc.mss.request.UserInfoRequest;
import com.evbetia.base.BaseHandler;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;
import com.minolio.mss.third.WebActivity;

import java.util.ArrayList;

public class ChapterListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnPullListener {

    private View rootView;
    private PullToRefreshLayout pullLayout;
    private PullableListView listView;
    private TextView bookshelfText, sortText;
    private ImageView sortImage, bookshelfImage;
    /**
     * Favourite flag from the arguments; it is -1 when absent, and any non-zero value is drawn and
     * treated as favourited.
     */
    private int isFav;
    String opusId;
    String opusName;
    BaseHandler handler;
    /**
     * requestMode holds refreshMode or loadMoreMode and tells handleMessage whether a chapter
     * reply replaces chapterList or is appended to it.
     */
    private int refreshMode = 1;
    private int loadMoreMode = 2;
    private int requestMode;

    /**
     * Page size for load-more; a starting list or load-more reply shorter than this marks the end.
     */
    private int pageSize = 50;
    /**
     * Once true, onLoadMore ends the pull at once without a request.
     */
    private boolean noMoreData;
    /**
     * Chapter chosen by a tap or by selectChapter; handleMessage swaps it for the matching object
     * from a chapter reply.
     */
    ComicChapterList selectedChapter;
    /**
     * Progress dialog of the last order dialog; the purchase replies in message 14 dismiss it.
     */
    CustomProgressDialog progressDialog;
    ChapterListAdapter adapter;
    /**
     * Display order, shared with ChapterItemClickListener, which reverses tap positions when this
     * is false.
     */
    boolean ascending = true;
    private String horiImageUrl;
    private String vertImageUrl;
    private int praiseCount;
    private String shareUrl;

    /**
     * Chapters in server order. The item listener and the finish receiver read this field each
     * time, so replacing the reference in updateChapterList reaches them too.
     */
    ArrayList<ComicChapterList> chapterList = new ArrayList<ComicChapterList>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fragment starts with an empty list and isFav 0.
        if (bundle != null) {
            praiseCount = bundle.getInt("dianzan");
            opusId = bundle.getString("opus_id");
            opusName = bundle.getString("opus_name");
            ArrayList<ComicChapterList> chapters = bundle.getParcelableArrayList("chapter_list");
            horiImageUrl = bundle.getString("img_hori_url");
            vertImageUrl = bundle.getString("img_veri_url");
            shareUrl = bundle.getString("shareurl");
            isFav = bundle.getInt("isfav", -1);
            // When arguments exist they must carry chapter_list, since addAll rejects null. With
            // 30 chapters the size is below 50, so noMoreData starts true and load-more never
            // sends a request.
            chapterList.addAll(chapters);
            if (chapterList.size() < pageSize) {
                noMoreData = true;
            }
        }
    }

    /**
     * With login true, reloads chapters 1 to the current count as a refresh, so the reply replaces
     * the list: with 73 chapters it sends num_str "1-73". user_id is added only when
     * LoginState.isLogin is set. With login false no request is made; every chapter's is_buy is
     * reset to 0 locally and the adapter is redrawn.
     */
    public void requestChapters(boolean login) {
        requestMode = refreshMode;
        if (login) {
            ChapterListRequest request = new ChapterListRequest(handler);
            request.addParam("opus_id", opusId);
            request.addParam("num_str", "1-" + chapterList.size());
            if (LoginState.isLogin) {
                request.addParam("user_id", LoginState.userid);
            }
            request.start();
        } else {
            int length = chapterList.size();
            for (int i = 0; i < length; i++) {
                ComicChapterList chapter = chapterList.get(i);
                chapter.is_buy = 0;
            }
            if (adapter != null) {
                adapter.setChapters(chapterList);
            }
        }
    }

    /**
     * Keeps the chapter (a null argument leaves the previous choice) and reloads. When the reply
     * arrives, handleMessage finds the chapter by chapter_id and opens an order dialog if it is
     * still unbought.
     */
    public void selectChapter(ComicChapterList chapter) {
        if (chapter != null) {
            selectedChapter = chapter;
        }
        requestChapters(LoginState.isLogin);
    }

    /**
     * The reader's list replaces chapterList, which the adapter shows and taps index.
     */
    public void updateChapterList(ArrayList<ComicChapterList> chapters, String currentChapterId) {
        // Refresh mode makes the next chapter reply replace this list rather than extend it.
        requestMode = refreshMode;
        chapterList = chapters;
        // Before the views exist only the field changes; setupViews later builds the adapter from
        // it.
        if (adapter != null) {
            adapter.setCurrentChapterId(currentChapterId);
            adapter.setChapters(chapterList);
        }
    }

    public void setPraiseCount(int i) {
        praiseCount = i;
    }

    /**
     * Asks for the opus detail for as many chapters as are loaded. token, is_author_info and
     * platform are sent only for a logged-in user with a non-null user id.
     */
    public void requestOpusInfo() {
        ComicDetailThread request = new ComicDetailThread(handler);
        request.putParam("opus_id", opusId);
        request.putIntParam("chapter_number", chapterList.size());
        if (LoginState.isLogin && LoginState.userid != null) {
            request.putParam("user_id", LoginState.userid);
            request.putParam("token", LoginState.token);
            request.putIntParam("is_author_info", 1);
            request.putParam("platform", "android");
        }
        request.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The handler is made here, so a request built before this view exists would carry a null
        // handler.
        handler = new BaseHandler(this);
        rootView = inflater.inflate(R.layout.frame_comic_chapter, null);
        pullLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pull_layout);
        listView = (PullableListView) rootView.findViewById(R.id.lv_chapterlist);
        bookshelfText = (TextView) rootView.findViewById(R.id.tv_bookshelf);
        sortText = (TextView) rootView.findViewById(R.id.tv_sort);
        sortImage = (ImageView) rootView.findViewById(R.id.img_sort);
        bookshelfImage = (ImageView) rootView.findViewById(R.id.img_bookshelf);
        // The bookshelf, sort and download areas all route to onClick.
        rootView.findViewById(R.id.relat_bookshelf).setOnClickListener(this);
        rootView.findViewById(R.id.relat_sort).setOnClickListener(this);
        rootView.findViewById(R.id.btn_loader_layout).setOnClickListener(this);
        setupViews();
        return rootView;
    }

    /**
     * Redraws the list on ACTION_FINISH broadcasts. It is registered in onStart and unregistered
     * in onStop, so it listens only while the fragment is started.
     */
    BroadcastReceiver receiver = new FinishActionReceiver(this);

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_FINISH");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This must pair with the registration in onStart, because unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        Logger.log("ChapterFragmentonDestroyView()");
        super.onDestroyView();
    }

    private void setupViews() {
        // Only pull-up is enabled; it triggers onLoadMore.
        pullLayout.setPullDownEnable(false);
        pullLayout.setPullUpEnable(true);
        pullLayout.setOnPullListener(this);

        adapter = new ChapterListAdapter(getActivity(), chapterList, opusId);
        // The chapter_id in this opus's stored play record marks the current chapter in the
        // adapter. An empty cursor leaves none marked, and the cursor is closed either way.
        Cursor cursor = PlayRecordStore.queryPlayRecord(getActivity(), opusId);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                String currentChapterId = cursor.getString(cursor
                        .getColumnIndex("chapter_id"));
                adapter.setCurrentChapterId(currentChapterId);
            }
            cursor.close();
        }
        // The adapter and the item listener are attached even with an empty starting list.
        if (chapterList != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ChapterItemClickListener(this));
        }
        // isFav -1 (no argument) also takes the favourited look, as any non-zero value does.
        if (isFav != 0) {
            bookshelfImage.setImageResource(R.drawable.ic_detail_collect_selector);
            int select = getActivity().getResources().getColor(R.color.orange_tab_textcolor);
            bookshelfText.setTextColor(select);
        } else {
            int select = getActivity().getResources().getColor(R.color.black_tab_textcolor);
            bookshelfImage.setImageResource(R.drawable.ic_detail_collect_normal);
            bookshelfText.setTextColor(select);
        }
    }

    /**
     * GIF chapters (is_gif 1) open as a web page in WebActivity, built from opusId and chapter_id.
     * Others open ComicPlayActivity at page 0 with the whole chapterList, and its result returns
     * to the activity with request code 101.
     */
    void openChapter(ComicChapterList chapter) {
        if (chapter.is_gif == 1) {
            String gifUrl = "http://wx.comics.example/Opus/play/opus_id/" + opusId + "/chapter_id/"
                    + chapter.chapter_id + ".html";
            Intent i = new Intent(getActivity(), WebActivity.class);
            i.putExtra("url", gifUrl);
            i.putExtra("title", opusName);
            ((ComicDetailActivity) getActivity()).startActivityWithAnim(i, 2);
        } else {
            Intent intent = new Intent(getActivity(), ComicPlayActivity.class);
            intent.putExtra("opus_name", opusName);
            intent.putExtra("opus_id", opusId);
            intent.putExtra("chapter_num", chapter.chapter_number);
            intent.putExtra("chapter_id", chapter.chapter_id);
            intent.putExtra("startPage", 0);
            // screen is 0 for horizontal chapters (is_horizontal 1) and 1 for any other value.
            intent.putExtra("screen", chapter.is_horizontal == 1 ? 0 : 1);
            intent.putExtra("dianzan", praiseCount);
            intent.putParcelableArrayListExtra("chapter_list", chapterList);
            intent.putExtra("comicCoverUrl", horiImageUrl);
            intent.putExtra("shareurl", shareUrl);
            ((ComicDetailActivity) getActivity()).startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relat_sort: {
                // Flips the order and relabels the button between 正序 (ascending) and 反序
                // (descending). chapterList itself keeps server order; only the adapter is told.
                ascending = !ascending;
                if (adapter != null) {
                    adapter.setAscending(ascending);
                }
                if (ascending) {
                    sortImage.setImageResource(R.drawable.ic_sort_b);
                    sortText.setText("正序");
                } else {
                    sortImage.setImageResource(R.drawable.ic_sort_a);
                    sortText.setText("反序");
                }
                break;
            }
            case R.id.relat_bookshelf: {
                if (LoginState.isLogin) {
                    Logger.log("iscollect:" + isFav);
                    // isFav 0 sends a type-0 FavoriteRequest, and any other value, including -1,
                    // sends a type-1 one. Messages 30 and 53 later set isFav to 1 or 0.
                    if (isFav == 0) {
                        FavoriteRequest request = new FavoriteRequest(handler, 0);
                        request.addParam("user_id", LoginState.userid);
                        request.addParam("opus_id", opusId);
                        request.addParam("token", LoginState.token);
                        request.start();
                    } else {
                        FavoriteRequest request = new FavoriteRequest(handler, 1);
                        request.addParam("user_id", LoginState.userid);
                        request.addParam("opus_id", opusId);
                        request.addParam("token", LoginState.token);
                        request.start();
                    }
                } else {
                    // The login result returns to the activity with request code 102.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    ((ComicDetailActivity) getActivity()).startActivityForResult(intent, 102);
                }
                break;
            }
            case R.id.btn_loader_layout: {
                // Started from the fragment rather than the activity, so the result with request
                // code 2 comes back through the fragment's own onActivityResult.
                Intent intent = new Intent(getActivity(), ChoseDownComicActivity.class);
                intent.putExtra("opus_id", opusId);
                intent.putExtra("opus_name", opusName);
                intent.putExtra("imghorurl", horiImageUrl);
                startActivityForResult(intent, 2);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Replies from requests built with handler arrive here, keyed by what. Codes 67, 404 and -505
     * come from ChapterListRequest; the others carry detail, order and favourite results. Every
     * branch touches views or the adapter, so it needs onCreateView to have run.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 67: {
                ArrayList<ComicChapterList> chapters = (ArrayList<ComicChapterList>) msg.obj;
                if (requestMode == refreshMode) {
                    // In refresh mode the old chapters are dropped, so the reply becomes the whole
                    // list.
                    chapterList.clear();
                } else if (requestMode == loadMoreMode) {
                    // In load-more mode a 20-chapter reply ends the pull with code 0 and, being
                    // under 50, sets noMoreData. An empty reply also sets noMoreData and ends the
                    // pull with code 2.
                    if (chapters.size() > 0) {
                        pullLayout.loadMoreFinish(0);
                    }
                    if (chapters.size() < pageSize) {
                        noMoreData = true;
                    }
                    if (chapters.size() == 0) {
                        noMoreData = true;
                        pullLayout.loadMoreFinish(2);
                    }
                }
                chapterList.addAll(chapters);
                adapter.setChapters(chapterList);
                int length = chapters.size();
                // Only chapters in this reply are searched for selectedChapter, which then becomes
                // the reply's own object. The order dialog's progress is kept in progressDialog so
                // the purchase reply can close it.
                for (int i = 0; i < length; i++) {
                    if (selectedChapter != null
                            && selectedChapter.chapter_id.equals(chapters.get(i).chapter_id)) {
                        selectedChapter = chapters.get(i);
                        if (chapters.get(i).is_buy == 0) {
                            progressDialog = new OrderDialog(getActivity(), this.handler, selectedChapter,
                                    opusName, opusId).getProgressDialog();
                        }
                        break;
                    }
                }
                break;
            }
            // Replaces the whole list and isFav and redraws the favourite icon.
            case 5: {
                ComicDetailInfo comicDetail = (ComicDetailInfo) msg.obj;
                ArrayList<ComicChapterList> chapters = comicDetail.chapter_list;
                isFav = comicDetail.is_fav;
                if (isFav != 0) {
                    bookshelfImage.setImageResource(R.drawable.ic_detail_collect_selector);
                    int select = getActivity().getResources().getColor(R.color.orange_tab_textcolor);
                    bookshelfText.setTextColor(select);
                } else {
                    int select = getActivity().getResources().getColor(R.color.black_tab_textcolor);
                    bookshelfImage.setImageResource(R.drawable.ic_detail_collect_normal);
                    bookshelfText.setTextColor(select);
                }
                // Unlike message 67, this ignores requestMode and always replaces the list.
                chapterList.clear();
                chapterList.addAll(chapters);
                adapter.setChapters(chapterList);
                break;
            }
            case 14: {
                // 章节订购
                if (msg.arg1 == 2001) {
                    T.showShort(getActivity(), "已成功购买");
                    progressDialog.dismiss();
                    // After a purchase, refreshes the user's info with user_id and token.
                    UserInfoRequest request = new UserInfoRequest(getActivity());
                    request.addParam("user_id", LoginState.userid);
                    request.addParam("token", LoginState.token);
                    request.start();
                    if (msg.arg2 == 0) {
                        ((ComicChapterList) msg.obj).is_buy = 1;
                        adapter.setChapters(chapterList);
                        openChapter((ComicChapterList) msg.obj);
                        BaseStaticstics.getInstance().costChapter(LoginState.userid, "", opusId,
                                ((ComicChapterList) msg.obj).chapter_id);
                    } else if (msg.arg2 == 1) {
                        ArrayList<ComicChapterList> chapters = (ArrayList<ComicChapterList>) msg.obj;
                        // Every chapter in the bought list is marked and reported; none is opened.
                        for (int i = 0; i < chapters.size(); i++) {
                            chapters.get(i).is_buy = 1;
                            BaseStaticstics.getInstance().costChapter(LoginState.userid, "", opusId,
                                    chapters.get(i).chapter_id);
                        }
                        adapter.setChapters(chapterList);
                    }
                } else if (msg.arg1 == -2002) {
                    T.showShort(getActivity(), "作品章节不存在或状态异常，无法订购！");
                    // progressDialog is assigned only when an order dialog was shown, and the
                    // replies depend on that.
                    progressDialog.dismiss();
                } else if (msg.arg1 == -2003) {
                    T.showShort(getActivity(), "不能订购自己的作品");
                    progressDialog.dismiss();
                } else if (msg.arg1 == -2005) {
                    T.showShort(getActivity(), "订购失败");
                    progressDialog.dismiss();
                }
                break;
            }
            case 30: {
                // Favourite added: isFav becomes 1 whatever it was, including -1, and the icon and
                // text turn orange.
                isFav = 1;
                bookshelfImage.setImageResource(R.drawable.ic_detail_collect_selector);
                int select = getActivity().getResources().getColor(R.color.orange_tab_textcolor);
                bookshelfText.setTextColor(select);
                T.showToast(getActivity(), "成功收藏");
                BaseStaticstics.getInstance().favorite(LoginState.userid, opusId, "new");
                break;
            }
            case 53: {
                // Favourite removed: with isFav 0, the next bookshelf tap sends a type-0 request.
                isFav = 0;
                int select = getActivity().getResources().getColor(R.color.black_tab_textcolor);
                bookshelfImage.setImageResource(R.drawable.ic_detail_collect_normal);
                bookshelfText.setTextColor(select);
                T.showToast(getActivity(), "取消收藏");
                BaseStaticstics.getInstance().favorite(LoginState.userid, opusId, "canceled");
                break;
            }
            case -505: {
                // Shows the server's info text (-505) or the network message (404) and ends the
                // pull with code 1. This also runs when the failed request was a refresh.
                T.showToast(getActivity(), (String) msg.obj);
                pullLayout.loadMoreFinish(1);
                break;
            }
            case 404: {
                T.showToast(getActivity(), (String) msg.obj);
                pullLayout.loadMoreFinish(1);
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After the last page, ends the pull with code 2 without asking the server.
        if (noMoreData) {
            this.pullLayout.loadMoreFinish(2);
            return;
        }
        // Load-more mode makes the reply append to chapterList and update noMoreData.
        requestMode = loadMoreMode;
        ChapterListRequest request = new ChapterListRequest(handler);
        request.addParam("opus_id", opusId);
        // num_str starts just after the loaded chapters: with 50 loaded it sends "51-50".
        request.addParam("num_str", chapterList.size() + 1 + "-" + pageSize);
        if (LoginState.isLogin) {
            request.addParam("user_id", LoginState.userid);
        }
        request.start();

    }
}
