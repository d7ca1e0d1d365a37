/*
 * Turns a nick element read from a pull parser into a NickExtension holding its val and jid
 * attributes.
 */
package com.teldara.xmpp.extension.nickname;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 昵称扩展元素的解析器提供者
 * @see NickExtension
 */
public class NickExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		boolean done = false;
		String val = null;
		String jid = null;
		
		// The loop begins on the current event and matches nick ignoring case. It leaves the
		// parser on the closing tag because continue bypasses next(). Attributes absent from the
		// start tag stay null.
		while(!done) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				if(parser.getName().equalsIgnoreCase(NickExtension.NODE_NAME)) {//mEventType为<nick>
					val = parser.getAttributeValue(null, "val");
					jid = parser.getAttributeValue(null, "jid");
				}
			}
			if(parser.getEventType() == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase(NickExtension.NODE_NAME)) { //mEventType为</nick>
					done = true;
					continue;
				} 
			}	
			parser.next();
		}
		return new NickExtension(val, jid);
	}

}
