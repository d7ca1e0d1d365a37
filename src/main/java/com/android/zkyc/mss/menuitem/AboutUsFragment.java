/*
 * Builds the contact/about screen: it inflates the layout, sets a fixed title, and fills the
 * version view with fixed heading lines followed by the versionName that the package manager
 * reports for this app's own package.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minolio.maqi.R;

/**
 * 联系我们
 */
public class AboutUsFragment extends Fragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with a null parent, so the XML root's layout params are not
		// resolved against the container.
		rootView = inflater.inflate(R.layout.about_us_fragment, null);

		TextView title = (TextView) rootView.findViewById(R.id.tv_activity_title);
		TextView date = (TextView) rootView.findViewById(R.id.tv_app_versionName);
		title.setText("联系我们");
		// Any exception from the package lookup is caught and ignored, so the version view keeps
		// whatever the layout gave it.
		try {
			date.setText("版本信息\n"+"玛奇动漫Android版本\n"+"软件版本:"+
						 getActivity().getPackageManager()
						 .getPackageInfo(
								 getActivity().getPackageName(),
								 0).versionName);
		} catch (Exception e) {
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
