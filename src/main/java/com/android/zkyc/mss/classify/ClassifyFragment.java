/*
 * Shows the comic categories as a grid and opens ClassDetailActivity for the tapped category. The
 * layout is inflated once per fragment instance, and loadData starts a ClassifyTask.
 * ClassifyHandler either fills classes and the grid, or shows the failure state and sets idle so
 * that a tap on the load image retries. The host activity must be a TabsActivity, because the
 * search button and item taps launch through it.
 */
package com.android.zkyc.mss.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.discover.SearchActivity;
import com.android.zkyc.mss.jsonbean.ClassifyInfo;
import com.minolio.maqi.R;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class ClassifyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	GridView gridView;
	ArrayList<ClassifyInfo> classes;
	/**
	 * Starts true. A retry tap clears it and a failure message sets it again, so each tap starts
	 * at most one reload.
	 */
	boolean idle = true;
	ImageView loadImage;
	TextView loadText;
	LinearLayout loadingLayout;
	Handler handler = new ClassifyHandler(this);
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Later calls return the same view after removing it from its previous parent, without
		// loading again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.classify_fragment, null);
			gridView = (GridView) rootView.findViewById(R.id.classify_gridview);
			loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
			loadImage = (ImageView) rootView.findViewById(R.id.img_load);
			loadImage.setOnClickListener(this);
			((Animatable) loadImage.getDrawable()).start();
			rootView.findViewById(R.id.btn_top_search).setOnClickListener(this);
			loadText = (TextView) rootView.findViewById(R.id.tv_load_tishi);
			gridView.setOnItemClickListener(this);
			loadData();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void loadData() {
		new ClassifyTask(handler).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_search:
			Intent i = new Intent(getActivity(), SearchActivity.class);
			((TabsActivity) getActivity()).startActivityWithAnim(i, 2);
			break;
		case R.id.img_load:
			if (idle) {
				idle = false;
				loadImage.setImageResource(R.drawable.loading_wait_animation);
				((Animatable) loadImage.getDrawable()).start();
				loadText.setText(R.string.netstate2);
				loadData();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(getActivity(), ClassDetailActivity.class);
		// The category id and title go to ClassDetailActivity as sort_id and sort_name, which it
		// reads in onCreate.
		i.putExtra("sort_id", classes.get(position).id);
		i.putExtra("sort_name", classes.get(position).title);
		((TabsActivity) getActivity()).startActivityWithAnim(i, 2);
	}

	@Override
	public void onDestroy() {
		if (classes != null) {
			// Calling removeAll with the list itself empties the list before the reference is
			// dropped.
			classes.removeAll(classes);
			classes = null;
		}
		rootView = null;
		handler = null;
		super.onDestroy();
	}
}
