/*
 * Applies ClassifyTask results to a ClassifyFragment. Message 10 carries the category list, which
 * becomes the fragment's classes and the grid's adapter. Messages 404 and -505 show the failure
 * image and mark the fragment idle, so a tap can retry.
 */
package com.android.zkyc.mss.classify;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.zkyc.mss.adapter.ClassifyAdapter;
import com.android.zkyc.mss.jsonbean.ClassifyInfo;
import com.minolio.maqi.R;

import java.util.ArrayList;

class ClassifyHandler extends Handler {

	final ClassifyFragment fragment;

	ClassifyHandler(ClassifyFragment classifyFragment) {
		super();
		this.fragment = classifyFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 404:
		case -505:
			fragment.idle = true;
			fragment.loadImage.setImageResource(R.drawable.ic_wait_failer);
			fragment.loadText.setText(R.string.netstate1);
			break;
		case 10:
			fragment.classes = (ArrayList<ClassifyInfo>) msg.obj;
			ClassifyAdapter adapter = new ClassifyAdapter(fragment.getActivity(), fragment.classes);
			fragment.gridView.setAdapter(adapter);
			// The animation is stopped before the loading layout is hidden, and only while that
			// layout is still visible.
			if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
				((Animatable) fragment.loadImage.getDrawable()).stop();
				fragment.loadingLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}
