/*
 * Holds one message time value and writes it as a self-closing messagetime element whose val
 * attribute is the escaped text. MessageTimeExtensionProvider builds it from received XML through
 * the one-argument constructor.
 */
package com.teldara.xmpp.extension.messagetime;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 消息时间扩展元素
 * <p>
 * <messagetime xmlns='http://www.teldara.com/protocol/messagetime' val='时间戳' />
 */
public class MessageTimeExtension implements PacketExtension {

    /**
     * The value is kept as text exactly as given or parsed, with no check that it is a number. It
     * is null after the no-argument constructor, or when the parsed element has no val attribute.
     */
    private String mMessageTime;

    public static final String NODE_NAME = "messagetime";
    public static final String XMLNS = "http://www.teldara.com/protocol/messagetime";

    public MessageTimeExtension() {
        super();
    }

    public MessageTimeExtension(String messageTime) {
        super();
        this.mMessageTime = messageTime;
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
        StringBuilder sb = new StringBuilder();

        sb.append("<" + getElementName() + " xmlns='" + getNamespace() + "'" + " val='" + StringUtils.escapeForXML(mMessageTime) + "'/>");
        return sb.toString();
    }

    public String getmMessageTime() {
        return mMessageTime;
    }
}
