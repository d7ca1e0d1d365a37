/*
 * Hosts the screenshot screen. onCreate registers the Weibo share API and reads shotUrl, the title
 * and the share link from the launching intent. It then builds ScreenShotFragment with shotUrl and
 * gives it the shared handler. showShareDialog hands that same handler to the share dialog and
 * pauses the reader, while shareToWeibo posts the image at imageUrl. Destroying the activity
 * deletes the temporary shotimg.jpg.
 */
package com.android.zkyc.mss.play.screenshot;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.android.maqi.lib.loader3.ReaderController;
import com.android.maqi.lib.config.FileManager;
import com.android.zkyc.comic.FatherActivity;
import com.android.zkyc.mss.comicdetail.ShareHelper;
import com.daltedor.androidprivate.utils.T;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.minolio.maqi.R;

import java.io.File;

public class ScreenShotActivity extends FatherActivity {

    ScreenShotFragment shotFragment;

    /**
     * Created and registered in onCreate; weiboInstalled records whether the client was installed
     * at that moment and is not rechecked.
     */
    private IWeiboShareAPI weiboApi;
    private boolean weiboInstalled;
    private boolean cutShare = true;
    private String shareTitle;
    private String shareUrl;

    /**
     * A single handler shared by the screenshot fragment and the share dialog.
     */
    private Handler shareHandler = new ScreenShotHandler(this);

    /**
     * Starts null; shareToWeibo passes it unchanged to ShareHelper.createLocalImageObject.
     */
    String imageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //因为分享里面可能会用微博，所以要注册一下

        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboInstalled = weiboApi.isWeiboAppInstalled();
        weiboApi.registerApp();

        Intent intent = getIntent();
        String shotUrl = intent.getStringExtra("shotUrl");
        shareTitle = intent.getStringExtra("opus_name");
        intent.getStringExtra("comicCoverUrl");
        shareUrl = intent.getStringExtra("shareurl");

        setContentView(R.layout.screen_shot_layout);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("shotUrl", shotUrl);
        shotFragment = ScreenShotFragment.newInstance(bundle, ft);
        shotFragment.setHandler(shareHandler);
    }

    //分享到新浪微博。
    final void shareToWeibo() {
        // 如果未安装微博客户端，给出提示
        if (!weiboInstalled) {
            T.showShort(this, "未安装新浪微博手机客户端");
            return;
        }
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = ShareHelper.createLocalImageObject(imageUrl);
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        weiboApi.sendRequest(this, request);
    }

    //弹出分享页面
    void showShareDialog(String shotImageUrl) {
        Bundle shareBundle = new Bundle();
        shareBundle.putString("shareUrl", shareUrl);
        shareBundle.putString("title", shareTitle);
        // cutShare is never reassigned in this class, so isCutShare is always true here.
        shareBundle.putBoolean("isCutShare", cutShare);
        shareBundle.putString("shotImageUrl", shotImageUrl);
        ShareHelper.createDialog(this, shareHandler, shareBundle).show();
        // The reader stays paused while the share dialog is showing.
        ReaderController.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        // Deletes the temporary screenshot file from the shot directory before teardown.
        FileManager.deleteRecursive(new File(FileManager.shotDir + "shotimg.jpg"));
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(shotFragment != null && shotFragment.isEdited()) {
            // the fragment consumes the back press while editing
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
