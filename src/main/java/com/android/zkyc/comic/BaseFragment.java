/*
 * Base fragment with an empty message handler and helpers that put child fragments into a
 * container view. One helper adds with slide-right animations and pushes the transaction on the
 * back stack so popFragment can reverse it. The other adds with no animation and no back-stack
 * entry.
 */
package com.android.zkyc.comic;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.evbetia.base.HandlerCallback;
import com.minolio.maqi.R;

public class BaseFragment extends Fragment implements HandlerCallback {


	@Override
	public void handleMessage(Message msg) {

	}

	
	public void popFragment() {
		getFragmentManager().popBackStack();
	}

	public void addFragmentWithAnimation(int rootId, Fragment f,
			FragmentTransaction ft) {

		ft.setCustomAnimations(R.anim.fragment_slide_right_in,
				R.anim.fragment_slide_right_out,
				R.anim.fragment_slide_right_in,
				R.anim.fragment_slide_right_out);
		ft.add(rootId,f);
		// The back-stack entry is what lets popFragment, or the back key, remove this fragment and
		// replay the exit animation.
		ft.addToBackStack(null).commit();
	}

	public void addFragment(int rootId, Fragment f, FragmentTransaction ft) {

		// With no back-stack entry, popFragment cannot undo this add.
		ft.add(rootId,f).commit();
	}
}
