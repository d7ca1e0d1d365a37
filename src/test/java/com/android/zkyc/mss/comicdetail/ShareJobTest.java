/*
 * Opens comic 101's detail and taps each share target in turn from the share dialog. It then reads
 * the requests captured in the SDK classes' SENT and SHARES lists. WeChat chat and moments differ
 * in scene. The QQ bundle and the Weibo text carry the title in book-title marks, and each link
 * carries a share parameter naming its target.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The detail's share button hands WeChat chat/moments, QQ and Weibo requests to their SDKs. */
@RunWith(AppTestRunner.class)
public class ShareJobTest {

	@Before
	public void fresh() {
		Detail.fresh();
	}

	@Test
	public void eachShareTargetGetsItsRequest() throws Exception {
		ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		share(detail, R.id.tvWX);
		share(detail, R.id.tvWXFriend);
		// SENT holds requests in the order they were sent, so index 0 is the chat share and index
		// 1 the moments share.
		SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.SENT.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertTrue(((WXWebpageObject) chat.message.mediaObject).webpageUrl.contains("web/opus/101?share_type=ashare&share=wechat"));

		share(detail, R.id.qq_share);
		Bundle qq = Tencent.SHARES.get(0);
		assertEquals("《Cat Detective》", qq.getString("title"));
		assertTrue(qq.getString("targetUrl").contains("web/opus/101?share_type=ashare&share=qq"));

		share(detail, R.id.sina_share);
		// Only the Weibo request is waited for, since it is not yet in SENT right after the tap.
		Wait.until("weibo request", () -> WeiboShareSDK.SENT.size() == 1);
		SendMultiMessageToWeiboRequest weibo = (SendMultiMessageToWeiboRequest) WeiboShareSDK.SENT.get(0);
		assertTrue(weibo.multiMessage.textObject.text.startsWith("《Cat Detective》"));
	}

	private static void share(ComicDetailActivity detail, int target) throws Exception {
		detail.findViewById(R.id.btn_share).performClick();
		// Looks the dialog up by the target's view, so each call reopens the share dialog from the
		// button.
		Detail.dialog(target).findViewById(target).performClick();
	}
}
