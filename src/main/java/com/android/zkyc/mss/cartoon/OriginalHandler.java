/*
 * Applies the results of the popular-works and author-ranking tasks to an OriginalFragment, on the
 * thread that created the handler. Message 31 fills the element grid, and message 32 fills the
 * author grid and reveals the content. Messages 404 and -505 switch the load indicator to its
 * failure state and allow a retry. The handler writes the fragment's package-private fields
 * directly, so those views must exist before any message arrives; onCreateView sets them up before
 * starting the tasks.
 */
package com.android.zkyc.mss.cartoon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.adapter.CommonGridAdapter;
import com.android.zkyc.mss.jsonbean.AuthorHotSortBean;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.jsonbean.PopularOpusBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minolio.maqi.R;

import java.util.ArrayList;

class OriginalHandler extends Handler {
	final OriginalFragment fragment;

	OriginalHandler(OriginalFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 404:
		case -505:
			// A failure from either task lands here, even if the other task's grid has already
			// been filled.
			fragment.canRetry = true;
			fragment.loadImage.setImageResource(R.drawable.ic_wait_failer);
			fragment.loadText.setText(fragment.getResources().getText(R.string.netstate1));
			break;
		case 31:
			PopularOpusBean.DataBean popular = (PopularOpusBean.DataBean) msg.obj;
			// The grid's item clicks index into this list, so it must be the same list the adapter
			// shows. The popular items carry the fields of HomeListInfo under the same names.
			fragment.elementList = new Gson().fromJson(new Gson().toJson(popular.getList()),
					new TypeToken<ArrayList<HomeListInfo>>() {}.getType());
			CommonGridAdapter adapter = new CommonGridAdapter(fragment.elementList, fragment.getActivity(), 1);
			fragment.elementGrid.setAdapter(adapter);
			break;
		case 32:
			// Author entries are copied into HomeListInfo for CommonGridAdapter: author id goes to
			// opus_id, author name to opus_name, and intro to opus_des. A null list leaves the
			// loading layout showing.
			ArrayList<AuthorHotSortBean.AuthorHotList> authorBeanList = ((AuthorHotSortBean.AuthorHotData) msg.obj).list;
			if (authorBeanList != null) {
				fragment.authorList = new ArrayList<>();
				for (AuthorHotSortBean.AuthorHotList bean : authorBeanList) {
					HomeListInfo info = new HomeListInfo();
					info.setCover_image(bean.cover_image);
					info.opus_id = bean.id;
					info.opus_name = bean.author_name;
					info.opus_des = bean.intro;
					fragment.authorList.add(info);
				}
				CommonGridAdapter adapter2 = new CommonGridAdapter(fragment.authorList, fragment.getActivity(), 2);
				fragment.authorGrid.setAdapter(adapter2);
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.scrollView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
