/*
 * Builds the share dialog and sends share messages through the chat and microblog SDKs.
 * createDialog copies the share parameters from a Bundle into static fields, creates the chat API
 * and wires five buttons to listener classes. Those listeners call back into shareImage or
 * shareWebpage, which read the same static fields. So createDialog must run before any share or
 * object-building method, and each new dialog overwrites the values used by any earlier one.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.maqi.lib.loader3.Logger;
import com.daltedor.androidprivate.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.minolio.maqi.R;
import com.minolio.mss.statistics.BaseStaticstics;

import net.sourceforge.simcpux.Util;

public class ShareHelper {
  static Context appContext;
  public static String shotImageUrl;
  public static com.tencent.tauth.Tencent tencentAuthListener;
  static String imageUrl;
  static String shareUrl;
  static String shareTitle;
  private static IWXAPI wxApi;
  static String guid;
  /**
   * Set from the Bundle. True means share the local screenshot at shotImageUrl rather than a
   * webpage link.
   */
  static boolean isCutShare = false; // 是否是截屏分享
  
  public static Dialog createDialog(Context context, Handler dialogHandler, Bundle bundle) {
    appContext = context;
    // Both chat share methods call wxApi, so they depend on this assignment having happened.
    wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WX_APP_ID", true);
    shareUrl = bundle.getString("shareUrl");
    imageUrl = bundle.getString("imgUrl");
    shareTitle = bundle.getString("title");
    // A missing key yields false, so the webpage path is the default.
    isCutShare = bundle.getBoolean("isCutShare");
    shotImageUrl = bundle.getString("shotImageUrl");
    guid = BaseStaticstics.getInstance().getGUID();

    Dialog dialog = new Dialog(appContext, R.style.DialogStyle);
    Context ct = appContext;
    View root = LayoutInflater.from(ct).inflate(R.layout.mss_share_dialog, null);
    dialog.setContentView(root);
    dialog.setCanceledOnTouchOutside(true);


    applyDialogWindow(appContext, dialog);
    // Cancel, chat session, timeline, QQ and microblog buttons in that order. Only the microblog
    // listener also receives the caller's Handler.
    root.findViewById(R.id.tvCancle).setOnClickListener(new DismissClickListener2(dialog));
    root.findViewById(R.id.tvWX).setOnClickListener(new SessionShareClickListener(dialog));
    root.findViewById(R.id.tvWXFriend).setOnClickListener(new TimelineShareClickListener(dialog));
    root.findViewById(R.id.qq_share).setOnClickListener(new QqShareClickListener(dialog));
    root.findViewById(R.id.sina_share).setOnClickListener(new ShareDialogClickListener(dialogHandler, dialog));

    return dialog;
  }

  private static void applyDialogWindow(Context context, Dialog dialog) {
    // Uses the shorter screen side so the width fits in either orientation. For example, a
    // 1080x1920 screen gives 1080 and a dialog width of 972.
    int width = AppInitializer.screenWidth <= AppInitializer.screenHeight
        ? AppInitializer.screenWidth : AppInitializer.screenHeight;
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    window.setWindowAnimations(R.style.DialogAnimStyle);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.dimAmount = 0.6f;
    lp.width = (int) (width * 0.9);
    window.setAttributes(lp);
  }

  static void shareImage(Dialog dialog, String localImageString, boolean isTimeline) {
    // Without the client installed, it only shows a toast and leaves the dialog open.
    if (!wxApi.isWXAppInstalled()) {
      T.showShort(appContext, "未安装微信手机客户端");
    } else {
      Bitmap bmp = BitmapFactory.decodeFile(localImageString);
      Logger.log("bmp----" + ((bmp.getRowBytes() * bmp.getHeight())));
      WXImageObject imgObj = new WXImageObject(bmp);
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imgObj;

      int thumbMaxWidth = 300;
      int thumbMaxHeigth = 300;
      int realWidth = bmp.getWidth();
      int realHeight = bmp.getHeight();
      float thumbWidth = thumbMaxWidth;
      float thumbHeight = thumbMaxHeigth;
      // Caps the longer side at 300 and keeps the aspect ratio. For example, 1080x1920 becomes
      // 168x300 and 1920x1080 becomes 300x168. Images smaller than 300 are scaled up.
      if (realHeight < realWidth) {
        thumbMaxHeigth = (int) (realHeight * 1f * thumbMaxWidth / realWidth);
        thumbWidth = thumbMaxWidth;
        thumbHeight = thumbMaxHeigth;
      } else {
        thumbMaxWidth = (int) (realWidth * 1f * thumbMaxHeigth / realHeight);
        thumbWidth = thumbMaxWidth;
        thumbHeight = thumbMaxHeigth;
      }
      Rect rect = new Rect(0, 0, (int) thumbWidth, (int) thumbHeight);
      // RGB_565 stores 2 bytes per pixel and drops alpha, which keeps the thumbnail byte array
      // small.
      Bitmap thumbBmp = Bitmap.createBitmap((int) thumbWidth, (int) thumbHeight, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(thumbBmp);
      Paint paint = new Paint();
      // A null source rect draws the whole bitmap, stretched into the thumbnail rect.
      canvas.drawBitmap(bmp, null, rect, paint);
      msg.thumbData = Util.bmpToByteArray(thumbBmp, false);
      Logger.log("thumbBmp----" + msg.thumbData.length);

      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = buildTransaction("img");
      req.message = msg;
      // isTimeline chooses between the timeline scene and a one-to-one chat.
      req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

      wxApi.sendReq(req);
      dialog.dismiss();
      // The full-size bitmap is recycled only after the request has been sent.
      bmp.recycle();
    }

  }

  static void shareWebpage(Dialog dialog, String title, String url, String thumbUrl,
      boolean isTimeline) {
    if (!wxApi.isWXAppInstalled()) {
      T.showShort(appContext, "未安装微信手机客户端");
    } else {
      WXWebpageObject wxObj = new WXWebpageObject();
      // Tags the link with the share type, the channel and the GUID read from BaseStaticstics in
      // createDialog.
      wxObj.webpageUrl = url + "?share_type=ashare&share=wechat&ancestor=" + guid;
      WXMediaMessage msg = new WXMediaMessage();
      msg.title = "《" + title + "》";
      msg.description = "国标动漫，打破传统观看模式...," + url;
      Bitmap bmp = null;
      try {
        // loadImageSync blocks the calling thread until the image is loaded.
        bmp = ImageLoader.getInstance().loadImageSync(thumbUrl);

        // Width is fixed at 150 and the height is scaled with integer division. For example,
        // 600x800 becomes 150x200.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, bmp.getHeight() * 150 / bmp.getWidth(),
            true);

        msg.setThumbImage(thumb);
      } catch (Exception e) {
        e.printStackTrace();
      }
      msg.mediaObject = wxObj;
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.message = msg;
      req.transaction = buildTransaction("text");
      req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
      wxApi.sendReq(req);
      dialog.dismiss();
    }
  }

  private static String buildTransaction(final String type) {
    // Returns the type followed by the current millisecond count, so each request carries a
    // distinct label. A null type yields just the millisecond count.
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
        + System.currentTimeMillis();
  }

  /**
   * 创建多媒体（网页）消息对象。
   * 
   * @return 多媒体（网页）消息对象。
   */
  public static WebpageObject createWebpageObject() {
    // Builds the microblog webpage object. A random GUID serves as its identifier, and it draws
    // the title, link and thumbnail from the static fields set in createDialog.
    WebpageObject mediaObject = new WebpageObject();
    mediaObject.identify = Utility.generateGUID();
    mediaObject.title = "web版";
    mediaObject.description = "玛奇动漫网页版";

    // 设置缩略图
    Bitmap bmp = ImageLoader.getInstance().loadImageSync(imageUrl);

    // The thumbnail is optional. If the image fails to load, the object is returned without one.
    if (bmp != null) {
      Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, bmp.getHeight() * 150 / bmp.getWidth(),
          true);
      mediaObject.setThumbImage(thumb);
    }
    // Same tagging as the chat link, but with weibo as the channel.
    mediaObject.actionUrl = shareUrl + "?share_type=ashare&share=weibo&ancestor=" + guid;
    mediaObject.defaultText = "玛奇动漫";
    return mediaObject;
  }

  /**
   * 创建文本消息对象。
   * 
   * @return 文本消息对象。
   */
  public static TextObject createTextObject() {
    TextObject textObject = new TextObject();
    // Built from shareTitle, so it reads whatever title the last createDialog stored.
    String defText = "《" + shareTitle + "》分享来至：玛奇动漫。\n国标动漫，颠覆传统观看模式...";
    textObject.text = defText;
    return textObject;
  }

  public static ImageObject createImageObject(String imageUrl) {
    ImageObject imgObj = new ImageObject();
    // Loads the remote image synchronously and attaches a 150-pixel-wide copy only when loading
    // succeeds.
    Bitmap bmp = ImageLoader.getInstance().loadImageSync(imageUrl);
    if (bmp != null) {
      imgObj.setImageObject(Bitmap.createScaledBitmap(bmp, 150,
          bmp.getHeight() * 150 / bmp.getWidth(), true));
    }
    return imgObj;
  }

  public static ImageObject createLocalImageObject(String localImageString) {
    // Decodes the local file at full size. Unlike the other builders, it attaches the bitmap
    // without scaling.
    Bitmap bmp = BitmapFactory.decodeFile(localImageString);
    Logger.log("WEIBO----" + ((bmp.getRowBytes() * bmp.getHeight())));
    ImageObject imgObj = new ImageObject();
    imgObj.setImageObject(bmp);
    return imgObj;
  }


  /**
   * Reports the outcome of an SDK share through toasts: cancelled, succeeded or failed. It uses
   * the context stored by createDialog.
   */
  static class ShareAuthListener implements IUiListener {

    @Override
    public void onCancel() {
      T.showShort(appContext, "取消分享");
    }

    @Override
    public void onComplete(Object o) {
      T.showShort(appContext, "分享成功");
    }

    @Override
    public void onError(UiError arg0) {
      T.showShort(appContext, "分享失败");
    }
  }

}
