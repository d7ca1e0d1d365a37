/*
 * Reads a messagetime element from a pull parser into a MessageTimeExtension, taking the val
 * attribute from its start tag.
 */
package com.teldara.xmpp.extension.messagetime;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息时间扩展元素的解析器提供者
 * @see MessageTimeExtension
 */
public class MessageTimeExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		boolean done = false;
		String messageTime = null;
		
		// The loop begins at the parser's current event and matches the element name ignoring
		// case. On the closing tag, continue skips parser.next(), so the caller finds the parser
		// still on </messagetime>. A missing val leaves messageTime null.
		while(!done) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				if(parser.getName().equalsIgnoreCase(MessageTimeExtension.NODE_NAME)) {//mEventType为<messagetime>
					messageTime = parser.getAttributeValue(null, "val");
				}
			}
			if(parser.getEventType() == XmlPullParser.END_TAG) {
				if (parser.getName().equalsIgnoreCase(MessageTimeExtension.NODE_NAME)) { //mEventType为</messagetime>
					done = true;
					continue;
				} 
			}	
			parser.next();
		}
		return new MessageTimeExtension(messageTime);
	}
}
