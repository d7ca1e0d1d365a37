package com.teldara.xmpp.extension.message;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息类型扩展元素的解析器提供者
 * @see MessageExtension
 */
public class MessageExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		boolean done = false;
		String type = null;
		String messageID = null;
		String param = null;
		
		// Starts on the current event, expected to be the <teldara> start tag, and matches the name
		// ignoring case. A missing attribute stays null.
		while(!done) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				if(parser.getName().equalsIgnoreCase(MessageExtension.NODE_NAME)) {//mEventType为<teldara>
					type = parser.getAttributeValue(null, "type");
					messageID = parser.getAttributeValue(null, "messageID");
					param = parser.getAttributeValue(null, "param");
				}
			}
			if(parser.getEventType() == XmlPullParser.END_TAG) {
				// Stops on the closing tag without calling next(), leaving the parser there. A
				// nested element of the same name would overwrite the attributes and end the loop
				// early.
				if (parser.getName().equalsIgnoreCase(MessageExtension.NODE_NAME)) { //mEventType为</teldara>
					done = true;
					continue;
				} 
			}	
			parser.next();
		}
		return new MessageExtension(type,messageID,param);
	}
}
