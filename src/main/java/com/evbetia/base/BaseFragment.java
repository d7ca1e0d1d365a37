/*
 * Fragment base that acts as a HandlerCallback and passes itself and its root view to
 * BaseActivity.initInjectedView.
 */
package com.evbetia.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements HandlerCallback {
	
	public static final int EXIT = 1310111448;
	
	public void initInjectedView(View root) {
		BaseActivity.initInjectedView(this, root);
	}

}
