/*
 * Wraps a Smack XMPP connection for one account: xmpplogin builds the TLS configuration, registers
 * the custom extension parsers, connects and logs in, and routes every incoming chat message to a
 * MsgListener. Each received message that is not a confirmation (message type 8) is answered with
 * a type 8 confirmation carrying the same message id. transferMessage turns an app-level message
 * into a Smack Message with an extension picked by its message type, plus a send-time stamp. The
 * isContented flag is set after login and then kept current by the connection listener. xmpplogin
 * must run before transferMessage, which otherwise builds the packet and drops it.
 */
package com.teldara.xmpp.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.teldara.xmpp.extension.message.MessageExtension;
import com.teldara.xmpp.extension.message.MessageExtensionProvider;
import com.teldara.xmpp.extension.messagetime.MessageTimeExtension;
import com.teldara.xmpp.extension.messagetime.MessageTimeExtensionProvider;
import com.teldara.xmpp.extension.nickname.NickExtensionProvider;
import com.teldara.xmpp.extension.presence.PresenceExtensionProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * XMPPConnection wrapper class.
 */
public class XmppConnection {
	
  /**
   * Kept from the constructor and used to build a fresh configuration on each xmpplogin call.
   */
  private   String host;
  private   int port ;
	
  private String serverName;
	
  /**
   * Null until xmpplogin runs, and replaced by a new connection on each later call.
   */
  private XMPPConnection connection;
  

	
  private final ConnectionListenerAdapter connectionListener = new ConnectionListenerAdapter();
  private  String TAG="sampleco XmppConnection";
  
  private boolean isContented=false;
  
  public XmppConnection(String host,int port,String serverName){
	  this.host=host;
	  this.port=port;
	  this.serverName=serverName;
  }
  
  

  /**
   * Order matters: the packet listener is attached before connect, so messages arriving right
   * after login are caught. If connect or login throws, the exception propagates and the connected
   * flag is left as it was.
   */
  public void xmpplogin(final String username,String password,final MsgListener listener) throws XMPPException{
	
		  ConnectionConfiguration configuration = new ConnectionConfiguration(host,port,serverName);
		  configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		  configuration.setDebuggerEnabled(true);
		  configuration.setSendPresence(true); 
		  // The BKS trust store at this device path supplies the certificates used to check the
		  // server during TLS.
		  configuration.setTruststoreType("BKS");
		  configuration.setTruststorePath("/system/etc/security/cacerts.bks");

		 
		  // Providers go into the global ProviderManager before connecting, so incoming packets
		  // are already parsed into these extensions. Both "teldara" entries are told apart only by
		  // namespace.
		  ProviderManager.getInstance().addExtensionProvider("nick","http://www.teldara.com/protocol/nick", new NickExtensionProvider());  
		  
		  ProviderManager.getInstance().addExtensionProvider("teldara", "http://www.teldara.com/protocol/message", new MessageExtensionProvider());
		  ProviderManager.getInstance().addExtensionProvider("messagetime", "http://www.teldara.com/protocol/messagetime", new MessageTimeExtensionProvider());
		  ProviderManager.getInstance().addExtensionProvider("teldara", "http://www.teldara.com/protocol/presence", new PresenceExtensionProvider());


		  connection = new XMPPConnection(configuration);
		  // Only Message packets reach the listener below; presence and IQ packets are filtered
		  // out.
		  PacketTypeFilter filter = new PacketTypeFilter(Message.class);   
		  PacketListener packetListener = new PacketListener() {  
		        public void processPacket(Packet packet) {  
		        	if(packet instanceof Message){  
		        		
		        		com.teldara.xmpp.entity.Message recvMes=new com.teldara.xmpp.entity.Message((Message) packet);
		        		// Confirmations are neither handed to the listener nor answered, so a
		        		// confirmation never triggers another confirmation.
		        		if(recvMes.getMessageType()!=8){//8 is the confirm message.
		        			listener.handlerMessage(recvMes);
		        		}
		                
		        		//Send confirm message back to the sender
		        		com.teldara.xmpp.entity.Message confirmMes=new com.teldara.xmpp.entity.Message("");
		        		// The reply reuses the received id and swaps from and to, so it goes back
		        		// to the sender and names the message it confirms.
		        		confirmMes.setMessageId(recvMes.getMessageId());
		        		confirmMes.setMessageType(8);
		        		confirmMes.setFrom(recvMes.getTo());
		        		confirmMes.setTo(recvMes.getFrom());
		        		confirmMes.setType(recvMes.getType());
		        		if(recvMes.getMessageType()!=8)
		        		transferMessage(confirmMes);
		            }  
		        }  
		  }; 
		  connection.addPacketListener(packetListener, filter);  
		  connection.connect();
		  connection.login(username,password,"sampleco");
		  // Registered only once login has returned, so its callbacks cover the logged-in session.
		  connection.addConnectionListener(connectionListener);
		  setContented(true);

  }
  
  /**
   * Does nothing if xmpplogin was never called.
   */
  public void loginOut(){
	  if(connection!=null){
		  connection.disconnect();
	  }
  }
  
  @SuppressLint("SimpleDateFormat")
public void transferMessage(com.teldara.xmpp.entity.Message message){

	  
	  Message mes=new Message();
	  mes.setBody(message.getBody());
	  mes.setThread(message.getThread());
	  mes.setSubject(message.getSubject());
	  // Type 300 maps to groupchat; any other type is sent as chat.
	  mes.setType(message.getType()==300?Message.Type.groupchat:Message.Type.chat);
	  
	  // Message type codes: 8 confirm, 6 chat, 7 file transfer, 5 location. Any other code gets no
	  // MessageExtension, only the time stamp below.
	  if(message.getMessageType()==8){//Confirm message.
		  mes.setTo(message.getTo());
		  mes.addExtension(new MessageExtension("MessageConfirm", message.getMessageId(), null));
	  }else if(message.getMessageType()==6){//Chat message.
		  mes.setTo(message.getTo());
		  // The new id is the local part of the sender address followed by the current
		  // milliseconds, e.g. "alice@host/res" at 12345 ms gives "alice12345".
		  mes.addExtension(new MessageExtension("Chat", StringUtils.parseName(message.getFrom())+System.currentTimeMillis(), null));// Id is the sender name followed by the current time
	  }else if(message.getMessageType()==7){//File transfer carries its parameter.
		  mes.setTo(message.getTo());
		  mes.addExtension(new MessageExtension("FileTransfer", StringUtils.parseName(message.getFrom())+System.currentTimeMillis(),message.getParam()));
	  }else if(message.getMessageType()==5){//Location info carries its parameter.
		  mes.setTo(message.getTo());
		  mes.addExtension(new MessageExtension("LocationInfo", StringUtils.parseName(message.getFrom())+System.currentTimeMillis(), message.getParam()));
	  }
	  
	  // A new formatter is built on each call and uses the device's default time zone; every
	  // outgoing message, confirmations included, gets this stamp.
	  SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  String dataTime=sdf.format(new Date()); 
	  mes.addExtension(new MessageTimeExtension(dataTime));
	  
	  if(connection!=null)
	  connection.sendPacket(mes);
	  
  }
  
  
  /**
   * Returns null before the first xmpplogin.
   */
  public XMPPConnection getXmppConnection(){
	  return connection;
  }

  
	/**
	 * Maps connection events onto isContented: a close, a close on error, a reconnect countdown or
	 * a failed reconnect sets it false, and a successful reconnect sets it true.
	 */
	private class ConnectionListenerAdapter implements ConnectionListener {

		public ConnectionListenerAdapter() {
		}

		@Override
		public void connectionClosed() {
			Log.d(TAG, "closing connection");
			
			setContented(false);
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.d(TAG, "connectionClosedOnError--->"+e.getMessage());
			setContented(false);

		}

		@Override
		public void reconnectingIn(int seconds) {
			Log.d(TAG, "reconnectingIn");
			setContented(false);
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Log.d(TAG, "reconnectionFailed");
			setContented(false);
		}

		@Override
		public void reconnectionSuccessful() {
			Log.d(TAG, "reconnectionSuccessful");
			setContented(true);
		}
	}


	/**
	 * Reflects the last recorded event, not a live check of the socket.
	 */
	public boolean isContented() {
		return isContented;
	}


	public void setContented(boolean isContented) {
		this.isContented = isContented;
	}
	
}
