/*
 * Models the teldara message extension carried inside an XMPP stanza. It holds three string
 * attributes, toXML writes them as a single self-closing element, and getType maps the type string
 * to one of the integer codes. Instances come from the three-argument constructor, either on the
 * sending side or from MessageExtensionProvider, which passes in the parsed attributes even when
 * they are null.
 */
package com.teldara.xmpp.extension.message;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 消息类型扩展元素
 * <p>
 * <teldara xmlns='http://www.teldara.com/protocol/message' type='' param=''
 * messageID='' />
 */
public class MessageExtension implements PacketExtension {

    /**
     * These are the codes getType returns. On the wire the type is carried as a word such as Chat,
     * not as these numbers, and 0 comes back for any word that is not listed below.
     */
    public static final int TYPE_UNKNOWN = 0;    //未知类型消息
    public static final int TYPE_SYSTEM_MESSAGE = 1;    //System消息
    public static final int TYPE_TRADE_MESSAGE = 2;    //Trade消息
    public static final int TYPE_GOODS_INFO = 3;    //商品消息
    public static final int TYPE_AVATAR_CHANGED = 4;    //头像改变消息
    public static final int TYPE_LOCATION_INFO = 5;    //地理位置消息
    public static final int TYPE_CHAT = 6;    //普通聊天消息
    public static final int TYPE_FILE_TRANSFER = 7;    //文件传输消息
    public static final int TYPE_MESSAGE_CONFIRM = 8;    //消息确认
    public static final int TYPE_PARAMSETTINGS = 9;    //参数设置

    public static final String NODE_NAME = "teldara";
    public static final String XMLNS = "http://www.teldara.com/protocol/message";

    private String mType;
    private String mMsgId;	//消息ID	
    private String mParam;

    public MessageExtension() {
        super();
    }

    public MessageExtension(String type, String msgId, String param) {
        super();
        this.mType = type;
        this.mMsgId = msgId;
        this.mParam = param;

        // A missing message ID or param becomes the four-letter text null, so toXML writes
        // messageID='null' or param='null'. mType gets no such default and keeps whatever was
        // passed.
        if (this.mMsgId == null) {
            this.mMsgId = "null";
        }

        if (this.mParam == null) {
            this.mParam = "null";
        }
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

        // Each value is escaped and wrapped in single quotes. For example, type Chat, msgId m1 and
        // a null param produce <teldara xmlns='...' type='Chat' param='null' messageID='m1'/>.
        sb.append("<" + getElementName() + " xmlns='" + getNamespace() + "'" + " type='" + StringUtils.escapeForXML(mType) + "'" + " param='" + StringUtils.escapeForXML(mParam) + "'" + " messageID='" + StringUtils.escapeForXML(mMsgId) + "'/>");
        return sb.toString();
    }

    /**
     * The comparison is case-sensitive, so chat, an unlisted word or a null type all fall through
     * to TYPE_UNKNOWN. For example, TradeMessage gives 2 and FileTransfer gives 7.
     */
    public int getType() {
        if ("SystemMessage".equals(mType)) {
            return TYPE_SYSTEM_MESSAGE;
        }
        if ("GoodsInfo".equals(mType)) {
            return TYPE_GOODS_INFO;
        }
        if ("AvatarChanged".equals(mType)) {
            return TYPE_AVATAR_CHANGED;
        }
        if ("LocationInfo".equals(mType)) {
            return TYPE_LOCATION_INFO;
        }
        if ("Chat".equals(mType)) {
            return TYPE_CHAT;
        }
        if ("FileTransfer".equals(mType)) {
            return TYPE_FILE_TRANSFER;
        }
        if ("MessageConfirm".equals(mType)) {
            return TYPE_MESSAGE_CONFIRM;
        }
        if ("TradeMessage".equals(mType)) {
            return TYPE_TRADE_MESSAGE;
        }
        if ("ParamSettings".equals(mType)) {
            return TYPE_PARAMSETTINGS;
        }
        return TYPE_UNKNOWN;
    }

    public String getMessageID() {
        return mMsgId;
    }

    public String getParam() {
        return mParam;
    }
}
