package com.teldara.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.zkyc.comic.App;
import com.android.zkyc.comic.TabsActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.teldara.xmpp.extension.message.MessageExtension;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Needs the loopback XMPP server of .ci/xmpp.sh. */
@RunWith(AppTestRunner.class)
public class ZServiceTest {

	@Test
	public void pushedMessagesShowTheBadgeOfTheirKind() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ZService.class.getName(), started.getComponent().getClassName());
		ServiceController<ZService> service = Robolectric.buildService(ZService.class, started).create()
				.startCommand(0, 1);

		String user = started.getStringExtra("USERNAME") + "@" + App.domain;
		XMPPConnection pusher = new XMPPConnection(new ConnectionConfiguration(App.serverHost, App.serverPort, App.domain));
		pusher.connect();
		pusher.login("pusher", "pusher", "test");
		try {
			push(pusher, user, "SystemMessage");
			Wait.until("notice badge", () -> tabs.findViewById(R.id.message_notific_badge).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, tabs.findViewById(R.id.my_account_badge).getVisibility());
			push(pusher, user, "TradeMessage");
			Wait.until("account badge", () -> tabs.findViewById(R.id.my_account_badge).getVisibility() == View.VISIBLE);
		} finally {
			pusher.disconnect();
			service.destroy();
		}
	}

	private static void push(XMPPConnection pusher, String to, String kind) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody(kind);
		message.addExtension(new MessageExtension(kind, kind + System.nanoTime(), null));
		pusher.sendPacket(message);
	}
}
