/*
 * Hosts the reader screen. It runs the app initializer, inflates the layout and looks up the
 * reading list, page view, top menu and progress bar. It then hands the list, page view and its
 * handler to the ReaderController singleton, and releases that controller when the activity is
 * destroyed.
 */
package com.android.maqi.lib.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.ReaderController;
import com.app.res.R;

public class MainActivity extends Activity {
	private ReaderView				readerView;
	int								x, y;
	/**
	 * Passed to the controller in onCreate, so messages from the reading views end up on this
	 * activity's handler.
	 */
	Handler							handler	= new MainActivityHandler(this);

	String							Key		= "6464904";
	String							Code	= "1111";
	LinearLayout					topMenuLayout;
	private PageView				pageView;
	private int						pageNum	= 0;

	ProgressBar						progressBar;
	int								pendingValue;
	int								unusedInt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInitializer.init(this);
		setContentView(R.layout.activity_main);

		topMenuLayout = (LinearLayout) findViewById(R.id.topmenu_layout);

		this.readerView = (ReaderView) findViewById(R.id.readerView1);
		this.pageView = (PageView) findViewById(R.id.pageView);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// Must come after setContentView, since every view handed to the controller is looked up
		// in the inflated layout.
		ReaderController re = ReaderController.getInstance();
		re.init(this, readerView, pageView, handler);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the init call in onCreate. Because the controller is a shared singleton, this
		// ties its release to this activity's lifetime.
		ReaderController.getInstance().release();
	}

}
