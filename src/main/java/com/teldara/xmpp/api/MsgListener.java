package com.teldara.xmpp.api;

import com.teldara.xmpp.entity.Message;

/** Receives each message that arrives on an XmppConnection, confirmations left out. */
public interface MsgListener {

	void handlerMessage(Message message);
}
