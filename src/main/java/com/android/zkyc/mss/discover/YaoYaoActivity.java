/*
 * The shake screen. A ShakeDetector created in onCreate reports shakes to a YaoYaoShakeListener
 * that holds this activity. startShakeAnimation splits the top and bottom images apart and back,
 * and vibrate plays a two-pulse pattern. Listeners on the second step of each half's animation
 * call back into the activity. The comic field holds the current result, and a tap on the info
 * block opens its detail page. onDestroy stops the detector.
 */
package com.android.zkyc.mss.discover;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.YaoyaoResultBean;
import com.minolio.maqi.R;

/**
 * 摇一摇界面
 */
public class YaoYaoActivity extends FatherActivity{
	ShakeDetector shakeDetector;
	Vibrator vibrator;
	private RelativeLayout shakeUpLayout;
	private RelativeLayout shakeDownLayout;
	View bottomView;
	View upView;
	LinearLayout comicInfoLayout;
	ImageView coverImage;
	TextView titleText;
	TextView tipText;
	TextView infoText;
	private TextView viewsText;
	TextView stateText;
	/**
	 * Read by onClick when the info block is tapped, so it must be set before that block can be
	 * clicked.
	 */
	YaoyaoResultBean.ComicData comic;
	/**
	 * Bound to this activity so that replies can update the result views.
	 */
	Handler handler=new YaoYaoResultHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoyao);
		((TextView) findViewById(R.id.tv_activity_title)).setText("摇一摇");
		shakeUpLayout=(RelativeLayout) findViewById(R.id.shakeImgUp);
		shakeDownLayout=(RelativeLayout) findViewById(R.id.shakeImgDown);
		comicInfoLayout=(LinearLayout) findViewById(R.id.linear_comic_info);
		bottomView=findViewById(R.id.view_bottom);
		upView=findViewById(R.id.view_up);
		coverImage=(ImageView) findViewById(R.id.img_cover);
		titleText=(TextView) findViewById(R.id.tv_title);
		tipText=(TextView) findViewById(R.id.tv_tishi);
		infoText=(TextView) findViewById(R.id.tv_info);
		viewsText=(TextView) findViewById(R.id.tv_views);
		stateText=(TextView) findViewById(R.id.tv_state);
		// The detector is created before the vibrator is fetched, so a shake reported in between
		// would find vibrator still null.
		initShakeDetector();
		vibrator=(Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	}
	
	/**控件点击事件*/
	public void onClick(View v){
		switch (v.getId()) {
		// This id is taken from com.minolio.mss.R, not from the R class imported for the rest of
		// the screen.
		case com.minolio.mss.R.id.btn_finish:
			finish();
			break;
		case R.id.linear_comic_info:
			// The detail page gets the opus id, cover, name and description of the shown result.
			Intent intent=new Intent(this,ComicDetailActivity.class);
			intent.putExtra("opusid", comic.opus_id);
			intent.putExtra("img_hor_url", comic.getCover_image());
			intent.putExtra("title", comic.opus_name);
			intent.putExtra("info", comic.opus_des);
			startActivityWithAnim(intent, 2);
			break;
		default:
			break;
		}
	}
    private void initShakeDetector() {
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new YaoYaoShakeListener(this));
    }

	/**开始动画*/
    public void startShakeAnimation(){
    	// Both the top and bottom views are made visible before their halves start moving.
    	bottomView.setVisibility(View.VISIBLE);
    	upView.setVisibility(View.VISIBLE);
		
    	// true makes the set's children share one interpolator.
    	AnimationSet upAnimationSet=new AnimationSet(true);
    	//上部分图片上下移动效果
    	TranslateAnimation upAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
                 Animation.RELATIVE_TO_SELF, 0f,
                 Animation.RELATIVE_TO_SELF, 0f,
                 Animation.RELATIVE_TO_SELF, -0.5f);
		// The first step moves the top half up by half its own height over 600 ms.
		upAnimation.setDuration(600);
		//设置上部分图片留着原来的位置
		TranslateAnimation upAnimation2=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimation2.setDuration(600);
		// The second step moves the top half down by half its height again. Because of the 600 ms
		// offset it begins when the first step ends, so the whole set lasts 1200 ms.
		upAnimation2.setStartOffset(600);
		upAnimationSet.addAnimation(upAnimation);
		upAnimationSet.addAnimation(upAnimation2);
		shakeUpLayout.startAnimation(upAnimationSet);
		// The listener sits on the delayed second step, so its callbacks follow the return move
		// and not the whole set.
		upAnimation2.setAnimationListener(new AnimationStartListener(YaoYaoActivity.this));//过程结束时执行
		
		
		AnimationSet downAnimationSet=new AnimationSet(true);
		//下部分图片上下移动效果
		TranslateAnimation downAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
                  Animation.RELATIVE_TO_SELF, 0f,
                  Animation.RELATIVE_TO_SELF, 0f,
                  Animation.RELATIVE_TO_SELF, 0.5f);
		// The bottom half mirrors the top half: it moves down by half its height, then back up
		// over the next 600 ms.
		downAnimation.setDuration(600);
		//设置下部分图片留着原来的位置
		TranslateAnimation downAnimation2=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
                 Animation.RELATIVE_TO_SELF, 0f,
                 Animation.RELATIVE_TO_SELF, 0f,
                 Animation.RELATIVE_TO_SELF, -0.5f);
		downAnimation2.setDuration(600);
		downAnimation2.setStartOffset(600);
		downAnimationSet.addAnimation(downAnimation);
		downAnimationSet.addAnimation(downAnimation2);
		
		shakeDownLayout.startAnimation(downAnimationSet);
		//动画监听，在动画结束的时候回调
		downAnimation2.setAnimationListener(new AnimationEndListener(YaoYaoActivity.this));//过程结束时执行
	}
	/**震动*/
	public void vibrate(){
		// In the pattern, even slots are pauses and odd slots are vibration: wait 500 ms, buzz 200
		// ms, wait 500 ms, buzz 200 ms. The index -1 means it plays once without repeating.
		vibrator.vibrate(new long[]{500,200,500,200},-1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shakeDetector!=null) {
			// Stopping the detector ends shake reporting once the screen is gone.
			shakeDetector.stop();
		}
	}
}
