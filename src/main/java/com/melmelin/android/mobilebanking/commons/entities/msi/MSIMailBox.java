/*
 * Holds the messages of one mailbox and a flag marking its end.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import java.util.ArrayList;

public class MSIMailBox {

  /**
   * MSIManager inserts newly fetched messages at index 0 of this list, so it must be set and
   * modifiable before an update.
   */
  private ArrayList<MSIMessage> messages;
  private boolean               isEnd;

  public ArrayList<MSIMessage> getMessages() {
    return messages;
  }

  public void setMessages(ArrayList<MSIMessage> messages) {
    this.messages = messages;
  }

  public boolean isEnd() {
    return isEnd;
  }

  public void setEnd(boolean isEnd) {
    this.isEnd = isEnd;
  }
}
