/*
 * Runs ZService against an XMPP server and pushes messages to it from a pusher account. push sends
 * a chat message whose body and MessageExtension both name the kind, with an id made unique by
 * System.nanoTime and an optional parameter. The first test signs in, favourites opus 101, lets
 * the tabs screen start the service and checks the drawer badges, the stored notice and the
 * favourite's update mark. The second starts the service with a null intent and waits for a
 * notice. The third checks that a confirm gets no confirm back. Each test disconnects the pusher
 * and destroys the service in finally.
 */
package com.teldara.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.android.zkyc.comic.App;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.db.CollectDaoImpl;
import com.android.zkyc.mss.db.NoticeDaoImpl;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.menuitem.collect.FavouritesAndHistoryTest;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.teldara.xmpp.extension.message.MessageExtension;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Pushed messages show their drawer badges and mark the favourite or notice they name. Needs .ci/xmpp.sh. */
@RunWith(AppTestRunner.class)
public class ZServiceTest {

	@Test
	public void pushedMessagesShowTheBadgeOfTheirKindAndMarkTheFavouriteAndNotice() throws Exception {
		AppHost.signIn("13800000001");
		FavouritesAndHistoryTest.favourite(0, "101");
		final TabsActivity tabs = AppHost.tabs();
		// Robolectric records the service the tabs screen starts without running it, so the test
		// takes that intent and builds ZService from it with the same extras.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ZService.class.getName(), started.getComponent().getClassName());
		ServiceController<ZService> service = Robolectric.buildService(ZService.class, started).create()
				.startCommand(0, 1);
		XMPPConnection pusher = new XMPPConnection(new ConnectionConfiguration(App.serverHost, App.serverPort, App.domain));
		pusher.connect();
		pusher.login("pusher", "pusher", "test");
		try {
			// The service logs in as the USERNAME extra at the app's domain, so pushes are
			// addressed there.
			String user = started.getStringExtra("USERNAME") + "@" + App.domain;
			push(pusher, user, "GoodsInfo", "101");
			push(pusher, user, "SystemMessage", "2");
			push(pusher, user, "Chat", null);
			// Three kinds have been pushed, and the wait expects the collect, notice and comment
			// badges to show.
			Wait.until("badges", () -> tabs.findViewById(R.id.my_collect_badge).getVisibility() == View.VISIBLE
					&& tabs.findViewById(R.id.message_notific_badge).getVisibility() == View.VISIBLE
					&& tabs.findViewById(R.id.my_comment_badge).getVisibility() == View.VISIBLE);
			// The account badge stays hidden until a TradeMessage arrives, which ties it to that
			// kind alone.
			assertEquals(View.GONE, tabs.findViewById(R.id.my_account_badge).getVisibility());
			push(pusher, user, "TradeMessage", null);
			Wait.until("account badge", () -> tabs.findViewById(R.id.my_account_badge).getVisibility() == View.VISIBLE);
		} finally {
			pusher.disconnect();
			service.destroy();
		}
		// The SystemMessage pushed with parameter 2 has been kept as notice 2.
		assertTrue(new NoticeDaoImpl(tabs).exists("2"));

		tabs.findViewById(R.id.ly_my_collect).performClick();
		final GridView favourites = (GridView) page(AppHost.next(tabs, MenuItemDetailActivity.class)).getView()
				.findViewById(R.id.gv_collect);
		// The grid fills from a backend request, so the wait polls until the one favourite is
		// shown.
		Wait.until("favourites (58)", () -> favourites.getCount() == 1);
		// The GoodsInfo push named opus 101, so the favourite's update mark shows.
		assertEquals(View.VISIBLE, favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.collect_opus_updata).getVisibility());
		favourites.performItemClick(null, 0, 0);
		// Once the favourite has been opened, exists("101") on the collect store returns false.
		assertFalse(new CollectDaoImpl(tabs).exists("101"));
	}

	@Test
	public void restartedWithoutAnIntentLogsInAgain() throws Exception {
		// the system restarts a killed sticky service with a null intent
		ServiceController<ZService> service = Robolectric.buildService(ZService.class).create();
		// onStartCommand is called directly with a null intent and the retry flag, because
		// startCommand on the controller takes its intent from the builder.
		service.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
		final XMPPConnection pusher = new XMPPConnection(new ConnectionConfiguration(App.serverHost, App.serverPort, App.domain));
		pusher.connect();
		pusher.login("pusher", "pusher", "test");
		try {
			final int[] polls = {0};
			// polls counts Wait's checks. A push goes out on the first check and again every 25th,
			// at least 500 ms apart given Wait's 20 ms sleep, so a message sent before the service
			// has logged in is followed by others.
			Wait.until("notice kept", () -> {
				if (polls[0]++ % 25 == 0) {
					// With no intent, the service is addressed by the device key at the app's
					// domain.
					push(pusher, App.deviceKey + "@" + App.domain, "SystemMessage", "3");
				}
				return new NoticeDaoImpl(RuntimeEnvironment.getApplication()).exists("3");
			});
		} finally {
			pusher.disconnect();
			service.destroy();
		}
	}

	@Test
	public void aConfirmIsNotConfirmedBack() throws Exception {
		ServiceController<ZService> service = Robolectric.buildService(ZService.class, new Intent()
				.putExtra("USERNAME", App.deviceKey).putExtra("PASSWORD", App.defaultPassword)).create().startCommand(0, 1);
		XMPPConnection pusher = new XMPPConnection(new ConnectionConfiguration(App.serverHost, App.serverPort, App.domain));
		pusher.connect();
		pusher.login("pusher", "pusher", "confirms" + System.nanoTime()); // only this test's replies come here
		// The collector is created before anything is sent, so no reply can arrive unseen.
		PacketCollector replies = pusher.createPacketCollector(new PacketTypeFilter(Message.class));
		try {
			String user = App.deviceKey + "@" + App.domain;
			Message confirm = new Message(user, Message.Type.chat);
			// The confirm carries its own nanoTime id, distinct from the chat's, so a reply to it
			// could not match the assertion below.
			confirm.addExtension(new MessageExtension("MessageConfirm", "confirm" + System.nanoTime(), null));
			pusher.sendPacket(confirm);
			String chat = "Chat" + System.nanoTime();
			Message message = new Message(user, Message.Type.chat);
			message.addExtension(new MessageExtension("Chat", chat, null));
			pusher.sendPacket(message);
			// answered in order: the first reply is the chat's confirm, none came for the confirm
			Packet reply = replies.nextResult(10000);
			assertEquals(chat, ((MessageExtension) reply.getExtension(MessageExtension.NODE_NAME, MessageExtension.XMLNS)).getMessageID());
		} finally {
			// The collector is cancelled before the connection closes.
			replies.cancel();
			pusher.disconnect();
			service.destroy();
		}
	}

	/**
	 * The menu screen holds a tab fragment in menu_item_frame, and that fragment's first child
	 * fragment is the page holding the grid.
	 */
	private static Fragment page(MenuItemDetailActivity screen) {
		Fragment tab = screen.getSupportFragmentManager().findFragmentById(R.id.menu_item_frame);
		return tab.getChildFragmentManager().getFragments().get(0);
	}

	/**
	 * Body and extension both carry the kind, and the nanoTime suffix keeps each message's id
	 * unique across pushes and runs.
	 */
	private static void push(XMPPConnection pusher, String to, String kind, String param) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody(kind);
		message.addExtension(new MessageExtension(kind, kind + System.nanoTime(), param));
		pusher.sendPacket(message);
	}
}
