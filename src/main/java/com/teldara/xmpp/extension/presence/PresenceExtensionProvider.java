package com.teldara.xmpp.extension.presence;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 状态扩展元素的解析器提供者
 * @see PresenceExtension
 */
public class PresenceExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		String type = null;
		StringBuilder text = new StringBuilder();
		// Starts on the <teldara> start tag and stops on its end tag, keeping the type attribute
		// and the text between them.
		while (true) {
			if (parser.getEventType() == XmlPullParser.START_TAG
					&& parser.getName().equalsIgnoreCase(PresenceExtension.NODE_NAME)) {
				type = parser.getAttributeValue(null, "type");
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (parser.getEventType() == XmlPullParser.END_TAG
					&& parser.getName().equalsIgnoreCase(PresenceExtension.NODE_NAME)) {
				break;
			}
			parser.next();
		}
		return new PresenceExtension(type, text.toString());
	}

}
