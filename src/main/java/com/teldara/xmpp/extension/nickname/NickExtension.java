/*
 * Carries a nickname and the JID it belongs to, and toXML writes them as a self-closing nick
 * element with escaped val and jid attributes. NickExtensionProvider rebuilds it from received XML
 * through the two-argument constructor.
 */
package com.teldara.xmpp.extension.nickname;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 昵称扩展元素
 * <p>
 * <nick xmlns='http://www.teldara.com/protocol/nick' val='小明' jid='user@host.example' />
 */
public class NickExtension implements PacketExtension {

    private String mVal;
    private String mJid;

    public static final String NODE_NAME = "nick";
    public static final String XMLNS = "http://www.teldara.com/protocol/nick";

    public NickExtension() {
        super();
    }

    /**
     * Unlike MessageExtension, null arguments are stored unchanged. A nick parsed without a jid
     * attribute therefore returns null from getJid.
     */
    public NickExtension(String val, String jid) {
        super();
        this.mVal = val;
        this.mJid = jid;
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

        sb.append("<" + getElementName() + " xmlns='" + getNamespace() + "'" + " val='" + StringUtils.escapeForXML(mVal) + "'" + " jid='" + StringUtils.escapeForXML(mJid) + "'/>");
        return sb.toString();
    }

    public String getVal() {
        return mVal;
    }

    public String getJid() {
        return mJid;
    }
}
