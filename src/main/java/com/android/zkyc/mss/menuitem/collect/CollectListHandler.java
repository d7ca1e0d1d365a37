/*
 * Delivers the favourites request result to CollectListFragment, writing the fragment's fields
 * directly. Code 58 carries the list in msg.obj. A non-empty list creates the adapter once or
 * updates it, an empty or null list shows the empty tip, and either way the loading overlay is
 * hidden. Codes -505 and 404 keep the overlay visible, show a failure image and text, and enable
 * tap-to-retry.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.adapter.CollectAdapter;
import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.minolio.maqi.R;

import java.util.ArrayList;

class CollectListHandler extends Handler {
    final CollectListFragment owner;

    CollectListHandler(CollectListFragment collectListFragment) {
        super();
        this.owner = collectListFragment;

    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 58://获取收藏信息
                // The cast is unchecked; msg.obj must be an ArrayList of CollectList or null.
                owner.collects = (ArrayList<CollectInfo.CollectList>) msg.obj;
                if (owner.collects != null && owner.collects.size() > 0) {
                    if (owner.adapter == null) {
                        owner.adapter = new CollectAdapter(owner.getActivity(), owner.collects ,1);
                        owner.gridView.setAdapter(owner.adapter);
                        // The empty tip is hidden only when the adapter is first created, because
                        // it starts out visible only after an empty result.
                        owner.emptyText.setVisibility(View.GONE);
                    } else {
                        owner.adapter.setItems(owner.collects);
                    }
                } else {
                    owner.emptyText.setVisibility(View.VISIBLE);
                }
                ((Animatable) owner.loadingImage.getDrawable()).stop();
                owner.loadingLayout.setVisibility(View.GONE);
                break;
            case -505:
            case 404:
                // The overlay stays up and the animation is not stopped here, because the static
                // failure image replaces the animated drawable.
                owner.loading = true;
                owner.loadingImage.setImageResource(R.drawable.ic_wait_failer);
                owner.loadingText.setText(owner.getResources().getText(R.string.netstate1));
                break;
        }
    }

}
