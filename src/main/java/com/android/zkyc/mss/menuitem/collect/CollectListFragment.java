/*
 * Shows the signed-in user's favourites in a grid. onCreateView builds the view, starts the
 * loading animation and runs a CollectThread that reports back through CollectListHandler. That
 * handler fills collects and the adapter, or on failure sets loading so that a tap on the loading
 * image retries. Pull-to-refresh is off in both directions, so the request runs only when the view
 * is created and on a retry. Tapping an item clears its local "updated" record and opens the comic
 * detail screen.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.CollectAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.db.CollectDao;
import com.android.zkyc.mss.db.CollectDaoImpl;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.request.CollectThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableGridView;
import com.minolio.maqi.R;

import java.util.ArrayList;

public class CollectListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    PullableGridView gridView;
    private CollectDao dataSource;
    LinearLayout loadingLayout;
    TextView loadingText,emptyText;
    ImageView loadingImage;

    CollectAdapter adapter;
    /**
     * Set to true only by the handler's failure branch. onClick resets it to false before
     * requesting again, so repeated taps during a retry do not start parallel requests.
     */
    boolean loading;   //加载失败后可重试
    /**
     * Set by the handler from the request result; item taps index into it.
     */
    ArrayList<CollectInfo.CollectList> collects;
    /**
     * Created when the fragment is constructed, so the handler is bound to the looper of the
     * thread that constructs the fragment.
     */
    Handler handler=new CollectListHandler(this);
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.item_collect_viewpager, null);

        PullToRefreshLayout refreshLayout = (PullToRefreshLayout) layout.findViewById(R.id.refresh_layout);
        // Both pull directions are disabled, which leaves the grid as a plain static list.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(false);
        gridView = (PullableGridView) layout.findViewById(R.id.gv_collect);

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        loadingLayout = (LinearLayout) layout.findViewById(R.id.collect_layout_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage =  (ImageView) layout.findViewById(R.id.img_load);
        loadingImage.setOnClickListener(this);
        // This assumes the layout gives img_load an animatable drawable; the same cast is repeated
        // on retry and in the handler.
        Animatable drawable= (Animatable) loadingImage.getDrawable();
        drawable.start();
        loadingText=(TextView) layout.findViewById(R.id.tv_load_tishi);
        emptyText=(TextView) layout.findViewById(R.id.tv_tishi);

        requestCollects();
        // dataSource is read only by item taps, which need a loaded list and therefore come after
        // this line.
        dataSource = new CollectDaoImpl(getActivity());
        return  layout;
    }
    /*
     * 向服务器请求收藏信息
     */
    private void requestCollects() {
        CollectThread thread=new CollectThread(handler);
        thread.addParam("user_id", LoginState.userid);
        thread.addParam("token",LoginState.token);
        // Requests a single page, page 1 with num 100; no later pages are requested from this
        // screen.
        thread.addIntParam("num",100);
        thread.addIntParam("page",1);
        thread.start();
    }
    public boolean onItemLongClick(AdapterView<?> parrent, View view, int position, long id) {

        // Returning true consumes the long press, so a normal item click does not also fire;
        // favourites have no long-press action.
        return true;
    }

    public void onItemClick(AdapterView<?> parrent, View view, int position, long id) {
        // position indexes collects, the same list the handler gave the adapter.
        CollectInfo.CollectList detailInfo = collects.get(position);
        // Opening a favourite clears its "updated" mark.
        dataSource.remove(detailInfo.opus_id);
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("opusid", detailInfo.opus_id);
        intent.putExtra("img_hor_url", detailInfo.getCover_image());
        intent.putExtra("title", detailInfo.opus_name);
        ((MenuItemDetailActivity) getActivity()).startActivityWithAnim(intent, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_load:
                if(loading){  //加载失败时才响应重试
                    // Cleared first so a second tap is ignored until the handler reports another
                    // failure.
                    loading=false;
                    // Puts the animated drawable back, because the failure branch replaced it with
                    // a static image.
                    loadingImage.setImageResource(R.drawable.loading_wait_animation);
                    Animatable drawable= (Animatable) loadingImage.getDrawable();
                    drawable.start();
                    loadingText.setText(getResources().getText(R.string.netstate2));
                    requestCollects();
                }
                break;
        }
    }
}
