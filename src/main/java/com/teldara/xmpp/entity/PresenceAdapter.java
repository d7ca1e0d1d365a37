/*
 * Turns a Smack Presence into a Parcelable value that can be passed in an Intent. The Presence
 * constructor takes type and status through the PresenceType and Status helpers, and reads three
 * optional custom extensions by element name and namespace. The Parcel constructor and
 * writeToParcel carry only type, status, to, from and status text, in that order. Nickname,
 * description, mode, time and extension type are therefore null after a trip through a Parcel.
 */
package com.teldara.xmpp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldara.xmpp.extension.messagetime.MessageTimeExtension;
import com.teldara.xmpp.extension.nickname.NickExtension;
import com.teldara.xmpp.extension.presence.PresenceExtension;

import org.jivesoftware.smack.packet.Presence;

public class PresenceAdapter implements Parcelable {
	public static final Parcelable.Creator<PresenceAdapter> CREATOR = new Parcelable.Creator<PresenceAdapter>()//used to deserialize when pass in intent contain PresenceAdapter
    {
        public PresenceAdapter createFromParcel(Parcel p)
        {
            return new PresenceAdapter(p);
        }


        public PresenceAdapter[] newArray(int size)
        {
            return new PresenceAdapter[size];
        }
    };
    
	private int mType;

	private int mStatus;

	private String mTo;

	private String mFrom;
	
	private String mNickName;

	private String mStatusText;
	
	private String mDescription;
	
	private Presence.Mode mMode;
	
	private String mTime;
	
	private String mExtensionType;

	/**
	 * Reads must follow the exact order of writeToParcel; adding a parcelled field means changing
	 * both methods together.
	 */
	public PresenceAdapter(Parcel p) {

		mType = p.readInt();
		mStatus = p.readInt();
		mTo = p.readString();
		mFrom = p.readString();
		mStatusText = p.readString();

	}

	public PresenceAdapter(Presence presence) {

		mType = PresenceType.getPresenceType(presence);
		mStatus = Status.getStatusFromPresence(presence);
		mTo = presence.getTo();
		mFrom = presence.getFrom();
		mStatusText = presence.getStatus();
		mMode=presence.getMode();
		
		// Each extension is optional; when the presence lacks one, the matching fields stay null.
		NickExtension nick = (NickExtension) presence.getExtension("nick", "http://www.teldara.com/protocol/nick");
		
		if(nick!=null){
			mNickName=nick.getVal();
		}
		
		// The element name "teldara" is also used by the message extension. Only the presence
		// namespace selects this one.
		PresenceExtension ext = (PresenceExtension) presence.getExtension("teldara", "http://www.teldara.com/protocol/presence");
		// The extension supplies both the free-text description and its own type string.
		if(ext!=null){
			mDescription=ext.getText();
			mExtensionType=ext.getmType();
		}
		
		// The time string is stored as received and is not parsed.
		MessageTimeExtension time = (MessageTimeExtension) presence.getExtension("messagetime", "http://www.teldara.com/protocol/messagetime");
		if(time!=null){
			mTime=time.getmMessageTime();
		}
		
		
		
	}

	@Override
	public int describeContents() {
		// Zero because the parcel holds no file descriptors.
		return 0;
	}

	public String getFrom() {
		return mFrom;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getStatusText() {
		return mStatusText;
	}

	public String getTo() {
		return mTo;
	}

	public int getType() {
		return mType;
	}

	public void setFrom(String mFrom) {
		this.mFrom = mFrom;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public void setStatusText(String mStatusText) {
		this.mStatusText = mStatusText;
	}

	public void setTo(String mTo) {
		this.mTo = mTo;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	/**
	 * Writes only these five fields; the order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {

		p.writeInt(mType);
		p.writeInt(mStatus);
		p.writeString(mTo);
		p.writeString(mFrom);
		p.writeString(mStatusText);

	}

	public String getNickName() {
		return mNickName;
	}

	public String getDescription() {
		return mDescription;
	}

	public Presence.Mode getMode() {
		return mMode;
	}

	public void setMode(Presence.Mode mode) {
		this.mMode = mode;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public String getmExtensionType() {
		return mExtensionType;
	}

	public void setmExtensionType(String mExtensionType) {
		this.mExtensionType = mExtensionType;
	}

	

	
}
