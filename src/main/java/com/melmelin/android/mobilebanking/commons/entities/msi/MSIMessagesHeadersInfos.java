package com.melmelin.android.mobilebanking.commons.entities.msi;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.ArrayList;

/**
 * A class to handle message headers from MSI.
 * 
 *
 */
public class MSIMessagesHeadersInfos extends RetourObject {
	/**
	 * Keep this id stable while the serialized fields stay compatible. A mismatch makes older
	 * serialized data unreadable.
	 */
	private static final long serialVersionUID = 6387423657232273374L;
	/**
	 * Space used
	 */
	private int spaceUsed;
	/**
	 * Set of message headers
	 */
	private ArrayList<MSIMessage> messagesHeaders;
	/**
	 * Flag : Is it the end of pages?
	 */
	private boolean	isEnd;
	
	/**
	 * Getter : Messages headers
	 * 
	 * @return messagesHeaders
	 */
	public ArrayList<MSIMessage> getMessagesHeaders() {
		// Returns the shared list, not a copy. Null until set.
		return messagesHeaders;
	}
	
	/**
	 * Setter : Messages headers
	 * 
	 * @param messagesHeaders
	 */
	public void setMessagesHeaders(ArrayList<MSIMessage> messagesHeaders) {
		this.messagesHeaders = messagesHeaders;
	}
	
	
	/**
	 * Getter : space used
	 * 
	 * @return space
	 */
	public int getSpaceUsed() {
		return spaceUsed;
	}
	
	/**
	 * Setter : space used
	 * 
	 * @param spaceUsed
	 */
	public void setSpaceUsed(int spaceUsed) {
		this.spaceUsed = spaceUsed;
	}
	
	/**
	 * Getter : flag - is it the end of messages?
	 * 
	 * @return true or false
	 */
	public boolean isEnd() {
		// False until setEnd(true) is called, so a fresh instance reports that the end has not
		// been reached.
		return isEnd;
	}
	
	/**
	 * Setter : flag - is it the end of messages?
	 * 
	 * @param isEnd
	 */
	public void setEnd(boolean isEnd)	{
		this.isEnd = isEnd;
	}
}
