package com.teldara.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.zkyc.comic.App;
import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.mss.db.CollectDaoImpl;
import com.android.zkyc.mss.db.NoticeDaoImpl;
import com.evbetia.support.HexDigest;
import com.teldara.xmpp.api.MsgListener;
import com.teldara.xmpp.api.XmppConnection;
import com.teldara.xmpp.entity.Message;
import com.teldara.xmpp.extension.message.MessageExtension;

import org.jivesoftware.smack.XMPPException;

/**
 * The long connection: logs in to the XMPP server as the USERNAME/PASSWORD extras say and turns
 * each pushed message into the badge message of its kind on {@link #handler}. A notice or
 * favourite update also keeps its id (the message's param) for the badge of its row in the
 * notice or favourites list.
 */
public class ZService extends Service {

	private static final String TAG = "ZService";

	/** Set by TabsActivity before it starts or stops the service. */
	public static Handler handler;

	private XmppConnection connection;

	private final MsgListener listener = new MsgListener() {
		@Override
		public void handlerMessage(Message message) {
			int badge = badgeOf(message.getMessageType());
			if (badge == 10243) {
				new NoticeDaoImpl(ZService.this).add(message.getParam());
			} else if (badge == 10245) {
				new CollectDaoImpl(ZService.this).add(message.getParam());
			}
			Handler h = handler;
			if (badge != 0 && h != null) {
				h.sendEmptyMessage(badge);
			}
		}
	};

	/** Trade: account (1026); system: notice (10243); chat: comment (10244); goods: favourite (10245). */
	static int badgeOf(int messageType) {
		switch (messageType) {
		case MessageExtension.TYPE_TRADE_MESSAGE:
			return 1026;
		case MessageExtension.TYPE_SYSTEM_MESSAGE:
			return 10243;
		case MessageExtension.TYPE_CHAT:
			return 10244;
		case MessageExtension.TYPE_GOODS_INFO:
			return 10245;
		default:
			return 0;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// Restarted after its process was killed: log in again as TabsActivity does from the saved login.
			String userId = AppPreferences.getUserId(this);
			boolean saved = !AppPreferences.getUserToken(this).equals("") && !userId.equals("");
			intent = new Intent().putExtra("USERNAME", saved ? "e_0_" + HexDigest.digestHex(userId) : App.deviceKey)
					.putExtra("PASSWORD", App.defaultPassword);
		}
		if (intent != null) {
			final String username = intent.getStringExtra("USERNAME");
			final String password = intent.getStringExtra("PASSWORD");
			final XmppConnection old = connection;
			final XmppConnection conn = new XmppConnection(App.serverHost, App.serverPort, App.domain);
			connection = conn;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (old != null) {
						old.loginOut();
					}
					try {
						conn.xmpplogin(username, password, listener);
					} catch (XMPPException e) {
						Log.w(TAG, "login failed: " + e.getMessage());
					}
				}
			}, TAG).start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		final XmppConnection conn = connection;
		connection = null;
		if (conn != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					conn.loginOut();
				}
			}, TAG).start();
		}
	}
}
