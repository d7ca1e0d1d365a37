/*
 * Holds a type attribute and a body text for a custom presence child element, and writes them out
 * as XML for Smack to send. The constructor stores both values as given. toXML builds the element
 * from the NODE_NAME and XMLNS constants, which the parser in the same package also matches when
 * it reads the element back.
 */
package com.teldara.xmpp.extension.presence;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 状态扩展元素
 * <p>
 * <teldara xmlns='http://www.teldara.com/protocol/presence' type=''>text</teldara>
 */
public class PresenceExtension implements PacketExtension {

    public static final String NODE_NAME = "teldara";
    public static final String XMLNS = "http://www.teldara.com/protocol/presence";

    private String mType;
    private String mText;

    public PresenceExtension(String type, String text) {
        super();
        this.mType = type;
        this.mText = text;
    }

    @Override
    public String getElementName() {
        return NODE_NAME;
    }

    @Override
    public String getNamespace() {
        return XMLNS;
    }

    @Override
    public String toXML() {
        // Both values are XML-escaped before they are inserted. For example, type "a&b" and text
        // "hi" give type='a&amp;b' and the body hi inside the teldara element.
        return "<" + getElementName() + " xmlns='" + getNamespace() + "'" + " type='" + StringUtils.escapeForXML(mType) + "'>"
                + StringUtils.escapeForXML(mText) + "</" + getElementName() + ">";
    }

    public String getText() {
        return mText;
    }

    public String getmType() {
        return mType;
    }
}
