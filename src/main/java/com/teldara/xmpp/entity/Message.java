/*
 * Holds a message in the app's own form. It is built either from a body alone or from a Smack
 * packet, whose addresses, thread, subject and chat kind it copies. The packet's message
 * extension, when present, supplies the kind, id and parameter.
 */
package com.teldara.xmpp.entity;

import com.teldara.xmpp.extension.message.MessageExtension;

/**
 * A message as the app handles it: the XMPP body and addresses with the kind, id and parameter of
 * its message extension. Type 300 is a group chat.
 */
public class Message {

	public static final int TYPE_CHAT = 200;
	public static final int TYPE_GROUPCHAT = 300;

	private String messageId;
	private int messageType;
	private String from;
	private String to;
	/**
	 * Defaults to TYPE_CHAT, so a message built from a body alone counts as one-to-one.
	 */
	private int type = TYPE_CHAT;
	private String body;
	private String thread;
	private String subject;
	private String param;

	public Message(String body) {
		this.body = body;
	}

	public Message(org.jivesoftware.smack.packet.Message message) {
		this(message.getBody());
		from = message.getFrom();
		to = message.getTo();
		thread = message.getThread();
		subject = message.getSubject();
		// Every Smack type other than groupchat, including normal and error, maps to TYPE_CHAT.
		type = message.getType() == org.jivesoftware.smack.packet.Message.Type.groupchat ? TYPE_GROUPCHAT : TYPE_CHAT;
		MessageExtension ext = (MessageExtension) message.getExtension(MessageExtension.NODE_NAME, MessageExtension.XMLNS);
		// Without the extension, messageType stays 0 and messageId and param stay null.
		if (ext != null) {
			messageType = ext.getType();
			messageId = ext.getMessageID();
			param = ext.getParam();
		}
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Body, thread, subject and param have no setters, so they keep the values set at
	 * construction.
	 */
	public String getBody() {
		return body;
	}

	public String getThread() {
		return thread;
	}

	public String getSubject() {
		return subject;
	}

	public String getParam() {
		return param;
	}
}
