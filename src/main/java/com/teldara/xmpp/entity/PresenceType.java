/*
 * Turns a Smack presence type into a numeric code from 100 to 106 by adding the type's enum
 * position to AVAILABLE.
 */
package com.teldara.xmpp.entity;

import org.jivesoftware.smack.packet.Presence;

/** The presence type as a number. */
public class PresenceType {

	public static final int AVAILABLE = 100;
	public static final int UNAVAILABLE = 101;
	public static final int SUBSCRIBE = 102;
	public static final int SUBSCRIBED = 103;
	public static final int UNSUBSCRIBE = 104;
	public static final int UNSUBSCRIBED = 105;
	public static final int ERROR = 106;

	public static int getPresenceType(Presence presence) {
		// The result matches the constants above only while Presence.Type declares its values in
		// this same order: its first value gives 100 and its seventh gives 106.
		return AVAILABLE + presence.getType().ordinal();
	}
}
