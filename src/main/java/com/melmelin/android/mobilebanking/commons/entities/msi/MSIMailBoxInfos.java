/*
 * Groups the received, sent and draft boxes that MSIManager picks from by mailbox type.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

public class MSIMailBoxInfos {
  /**
   * Each box starts null until it is set, and getCurrentMailbox returns it as it is.
   */
  private MSIMailBox  mReceivedMsgBox;
  private MSIMailBox  mSentMsgBox;
  /**
   * MSIManager creates this box when it reads drafts and finds it null, and saveDraft relies on
   * that null to load the drafts.
   */
  private MSIDraftBox mDraftMsgBox;

  public MSIMailBox getmReceivedMsgBox() {
    return mReceivedMsgBox;
  }

  public void setmReceivedMsgBox(MSIMailBox mReceivedMsgBox) {
    this.mReceivedMsgBox = mReceivedMsgBox;
  }

  public MSIMailBox getmSentMsgBox() {
    return mSentMsgBox;
  }

  public void setmSentMsgBox(MSIMailBox mSentMsgBox) {
    this.mSentMsgBox = mSentMsgBox;
  }

  public MSIDraftBox getmDraftMsgBox() {
    return mDraftMsgBox;
  }

  public void setmDraftMsgBox(MSIDraftBox mDraftMsgBox) {
    this.mDraftMsgBox = mDraftMsgBox;
  }

}
