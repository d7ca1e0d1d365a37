/*
 * Reduces a Smack presence to one numeric status. Any presence whose type is not available is
 * OFFLINE; otherwise its mode picks one of the other five codes.
 */
package com.teldara.xmpp.entity;

import org.jivesoftware.smack.packet.Presence;

/** The presence status as a number: offline, or the availability mode. */
public class Status {

	public static final int OFFLINE = 0;
	public static final int CHAT = 1;
	public static final int AVAILABLE = 2;
	public static final int AWAY = 3;
	public static final int EXTENDED_AWAY = 4;
	public static final int DND = 5;

	public static int getStatusFromPresence(Presence presence) {
		if (presence.getType() != Presence.Type.available) {
			return OFFLINE;
		}
		Presence.Mode mode = presence.getMode();
		// A presence with no mode counts as plain available, so only an explicit other mode
		// changes the result.
		if (mode == null || mode == Presence.Mode.available) {
			return AVAILABLE;
		}
		switch (mode) {
		case chat:
			return CHAT;
		case away:
			return AWAY;
		case xa:
			return EXTENDED_AWAY;
		// Besides dnd, any mode not matched by an earlier case also ends up here.
		default:
			return DND;
		}
	}
}
