package com.melmelin.android.mobilebanking.commons.managers.msi;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.database.msi.MSIDBAdapter;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIDraft;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIDraftBox;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMailBox;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMailBoxInfos;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.MailBoxState;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.TypeMailBox;

import java.util.ArrayList;

/**
 * Draft changes are written to the database first; the cached draft list changes only after the
 * write succeeds.
 */
public class MSIManager {
  private static final int       MAIL_BOX_EMPTY       = 0;
  private static final int       MAIL_BOX_FULL        = 100;
  private static final int       MAIL_BOX_ALMOST_FULL = 80;

  private MSIAccountStatus       mAccountStatus;
  private MSIMailBoxInfos        mMailBoxInfos;
  private MSIMessageParameters   mParameters;

  private int                    mSpaceUsed;
  private TypeMailBox            mCurrentMailBoxType  = TypeMailBox.Inbox;
  private int                    mCurrentMsgDisplayed = 0;

  private boolean                forceRedrawDraftBox  = false;
  private boolean                forceRedrawSentBox   = false;

  private MSIDBAdapter           mDbAdapter;

  public MSIManager(Context aContext) {
    mDbAdapter = MSIDBAdapter.getInstance(aContext);
  }

  public MSIAccountStatus getmAccountStatus() {
    return mAccountStatus;
  }

  public void setmAccountStatus(MSIAccountStatus mAccountStatus) {
    this.mAccountStatus = mAccountStatus;
  }

  public MSIMailBoxInfos getmMailBoxInfos() {
    return mMailBoxInfos;
  }

  public void setmMailBoxInfos(MSIMailBoxInfos mMailBoxInfos) {
    this.mMailBoxInfos = mMailBoxInfos;
  }

  public MSIMessageParameters getmParameters() {
    return mParameters;
  }

  public void setmParameters(MSIMessageParameters mParameters) {
    this.mParameters = mParameters;
  }

  public int getmSpaceUsed() {
    return mSpaceUsed;
  }

  public void setmSpaceUsed(int aSpaceUsed) {
    this.mSpaceUsed = aSpaceUsed;
  }

  public TypeMailBox getmCurrentMailBoxType() {
    return mCurrentMailBoxType;
  }

  /**
   * Returns Object because the draft box is an MSIDraftBox, not an MSIMailBox, so callers must
   * check the type. mMailBoxInfos must be set before calling.
   */
  public Object getCurrentMailbox() {
    MSIMailBox mailbox = null;
    switch (mCurrentMailBoxType) {
      case Inbox:
        mailbox = mMailBoxInfos.getmReceivedMsgBox();
        break;
      case Sent:
        mailbox = mMailBoxInfos.getmSentMsgBox();
        break;
      case Draft:
        return mMailBoxInfos.getmDraftMsgBox();
      default:
        mailbox = mMailBoxInfos.getmReceivedMsgBox();
    }
    return mailbox;
  }

  public void setmCurrentMailBoxType(TypeMailBox aCurrentMailBoxType) {
    this.mCurrentMailBoxType = aCurrentMailBoxType;
  }

  public int getmCurrentMsgDisplayed() {
    return mCurrentMsgDisplayed;
  }

  public void setmCurrentMsgDisplayed(int aCurrentMsgDisplayed) {
    this.mCurrentMsgDisplayed = aCurrentMsgDisplayed;
  }

  public boolean isForceRedrawDraftBox() {
    return forceRedrawDraftBox;
  }

  public void setForceRedrawDraftBox(boolean aForceRedrawDraftBox) {
    this.forceRedrawDraftBox = aForceRedrawDraftBox;
  }

  public boolean isForceRedrawSentBox() {
    return forceRedrawSentBox;
  }

  public void setForceRedrawSentBox(boolean aForceRedrawSentBox) {
    this.forceRedrawSentBox = aForceRedrawSentBox;
  }

  public MailBoxState getMailBoxState() {

    // For example: 0 is Empty, 1 to 79 is Normal, 80 to 99 is AlmostFull, and 100 or more is Full.
    // Negative values fall through to Normal.
    MailBoxState state = null;

    // Is the mail box state Almost Full?
    if ((mSpaceUsed >= MAIL_BOX_ALMOST_FULL) && (mSpaceUsed < MAIL_BOX_FULL)) {
      state = MailBoxState.AlmostFull;
    }
    // Is the mail box state Full?
    else if (mSpaceUsed >= MAIL_BOX_FULL) {
      state = MailBoxState.Full;
    }
    // Is the mail box state Empty?
    else if (mSpaceUsed == MAIL_BOX_EMPTY) {
      state = MailBoxState.Empty;
    }
    // The mail box is normal
    else {
      state = MailBoxState.Normal;
    }

    return state;
  }

  /**
   * Update the details of a message.
   * 
   * @param aMsg
   *          Message to update
   * @param aMailBoxType
   *          MailBox type
   * 
   */
  public void updateMessage(MSIMessage aMsg, TypeMailBox aMailBoxType) {

    // Drafts are not MSIMessages, so a Draft type leaves every box unchanged.
    if (aMailBoxType == TypeMailBox.Inbox) {
      updateMsgOfMailBox(aMsg, mMailBoxInfos.getmReceivedMsgBox());
    } else if (aMailBoxType == TypeMailBox.Sent) {
      updateMsgOfMailBox(aMsg, mMailBoxInfos.getmSentMsgBox());
    }

  }

  /**
   * Ids are compared ignoring case here, while updateMsgOfMailBox uses exact equals. Returning
   * right after the removal avoids walking indexes that shifted.
   */
  public boolean deleteMessage(ArrayList<MSIMessage> aMsgList, String aMsgId) {

    int size = aMsgList.size();

    // Delete the message
    for (int i = 0; i < size; i++) {
      if (aMsgList.get(i).getMessageId().equalsIgnoreCase(aMsgId)) {

        aMsgList.remove(i);

        return true;
      }
    }

    return false;
  }

  /**
   * Update the details of a message in MailBox.
   * 
   * @param aMsg
   *          Message to update
   * @param aMailBox
   *          Mail Box to update
   * 
   */
  private void updateMsgOfMailBox(MSIMessage aMsg, MSIMailBox aMailBox) {
    int size = aMailBox.getMessages().size();
    String msgId = aMsg.getMessageId();
    for (int i = 0; i < size; i++) {
      if (aMailBox.getMessages().get(i).getMessageId().equals(msgId)) {
        // Replaced in place, so the message keeps its position. Only the first match is replaced,
        // and with no match the box is unchanged.
        aMailBox.getMessages().set(i, aMsg);
        break;
      }
    }
  }

  /**
   * Update the mail box.
   * 
   * @param aMailBoxType
   *          Mail Box type to update
   * @param anArrayMsg
   *          ArrayList of new mails
   * 
   * @return True - if a new mails was successfully added to the mail box, False - otherwise
   */
  public boolean updateMailBox(TypeMailBox aMailBoxType, ArrayList<MSIMessage> anArrayMsg) {

    boolean newMsg = false;

    if (aMailBoxType == TypeMailBox.Inbox) {
      newMsg = updateMailBoxMsgList(mMailBoxInfos.getmReceivedMsgBox(), anArrayMsg);
    } else if (aMailBoxType == TypeMailBox.Sent) {
      newMsg = updateMailBoxMsgList(mMailBoxInfos.getmSentMsgBox(), anArrayMsg);
    }

    return newMsg;
  }

  /**
   * Update the mail box msg list.
   * 
   * @param aMailBox
   *          Mail Box to update
   * @param anArrayMsg
   *          ArrayList of new mails
   * 
   * @return True - if a new mails was successfully added to the mail box, False - otherwise
   */
  private boolean updateMailBoxMsgList(MSIMailBox aMailBox, ArrayList<MSIMessage> anArrayMsg) {
    // Check if we have anything new in the list. All the new mails have to be added at the
    // beginning of the mails.

    boolean newMsg = false;
    boolean msgPresent = false;

    // messagesList is the same list that getMessages returns, so each insert at index 0 also
    // shifts the entries compared below. Only the first min(new count, stored count) entries are
    // searched. For example, 3 downloaded against 10 stored checks entries 0 to 2.
    ArrayList<MSIMessage> messagesList = aMailBox.getMessages();
    // Size of the new message
    int sizeNew = anArrayMsg.size();
    // Size of the old message
    int sizeOld = ((sizeNew < aMailBox.getMessages().size()) ? sizeNew : aMailBox.getMessages().size());

    String messId;
    // Iterate through the down loaded new mails so as to add them to actual messages.
    for (int i = sizeNew - 1; i >= 0; i--) {
      // Walking from last to first while inserting at index 0 keeps the downloaded order. For a
      // download [A, B], B goes in first, then A, giving [A, B, old...].
      msgPresent = false;

      messId = anArrayMsg.get(i).getMessageId();

      // Compare this new message ID with all the ID of existing messages
      for (int j = 0; j < sizeOld; j++) {
        // Is the new message already issue from actual messages?
        if (aMailBox.getMessages().get(j).getMessageId().equals(messId)) {
          msgPresent = true;
          break;
        }
      }

      // If the new message is not one of the current messages, insert in the begin of the message
      // list
      if (!msgPresent) {
        newMsg = true;
        messagesList.add(0, anArrayMsg.get(i));
      }
    }

    if (newMsg) {
      aMailBox.setMessages(messagesList);
    }

    return newMsg;
  }

  /**
   * Get the drafts, loading them from the database if they are not cached yet.
   * 
   * @return a list of all draft
   */
  public ArrayList<MSIDraft> getDrafts(String aUserId) {
    if (mMailBoxInfos.getmDraftMsgBox() == null) {
      mMailBoxInfos.setmDraftMsgBox(new MSIDraftBox());
    }

    // An empty list counts as loaded. A null result from the database leaves this null, so the
    // next call queries again.
    if (mMailBoxInfos.getmDraftMsgBox().getDrafts() == null) {
      mMailBoxInfos.getmDraftMsgBox().setDrafts(retrieveDraft(aUserId));
    }

    return mMailBoxInfos.getmDraftMsgBox().getDrafts();
  }

  /**
   * Save the draft in DB and cache.
   * 
   * @param aDraft
   * @return the draft or null
   */
  public MSIDraft saveDraft(String aUserId, MSIDraft aDraft) {
    MSIDraft returnDraft = null;
    long draftId = saveDraftInDB(aUserId, aDraft);
    if (draftId != -1) {
      // The row id is narrowed to int, the type MSIDraft and removeDraft use.
      aDraft.setDraftId((int) draftId);
      if (mMailBoxInfos.getmDraftMsgBox() == null) {
        // The load reads the saved draft back from the database, so it is not added again.
        getDrafts(aUserId);
      } else {
        // Index 0 matches the newest-first order of getDraftsForUser.
        mMailBoxInfos.getmDraftMsgBox().getDrafts().add(0, aDraft);
      }
      forceRedrawDraftBox = true;
      returnDraft = aDraft;
    }
    return returnDraft;
  }

  public boolean updateDraft(MSIDraft aDraft) {

    boolean result = updateDraftInDB(aDraft);

    if (result) {
      // Requires the draft list to be loaded already. A draft missing from the cache is still
      // reported as updated.
      int nbDraft = mMailBoxInfos.getmDraftMsgBox().getDrafts().size();

      forceRedrawDraftBox = true;

      for (int i = 0; i < nbDraft; i++) {
        if (mMailBoxInfos.getmDraftMsgBox().getDrafts().get(i).getDraftId() == aDraft.getDraftId()) {
          mMailBoxInfos.getmDraftMsgBox().getDrafts().set(i, aDraft);
          return result;
        }
      }
    }

    return result;
  }

  public boolean deleteDraft(int aDraftId) {

    // True only if the row was deleted and the draft was also found in the cache.
    if (deleteDraftInDB(aDraftId)) {
      int nbDraft = mMailBoxInfos.getmDraftMsgBox().getDrafts().size();

      for (int i = 0; i < nbDraft; i++) {
        if (mMailBoxInfos.getmDraftMsgBox().getDrafts().get(i).getDraftId() == aDraftId) {
          mMailBoxInfos.getmDraftMsgBox().getDrafts().remove(i);
          forceRedrawDraftBox = true;
          return true;
        }
      }
    }

    return false;
  }

  public boolean deleteDrafts(ArrayList<MSIDraft> aDraftList) {

    boolean result = true;

    // The cached draft list, when loaded, drops the deleted drafts after the database delete.
    if (deleteDraftsInDB(aDraftList)) {
      if (mMailBoxInfos != null && mMailBoxInfos.getmDraftMsgBox() != null
          && mMailBoxInfos.getmDraftMsgBox().getDrafts() != null) {
        ArrayList<MSIDraft> cached = mMailBoxInfos.getmDraftMsgBox().getDrafts();
        for (MSIDraft draft : new ArrayList<MSIDraft>(aDraftList)) {
          for (int i = cached.size() - 1; i >= 0; i--) {
            if (cached.get(i).getDraftId() == draft.getDraftId()) {
              cached.remove(i);
            }
          }
        }
      }
      forceRedrawDraftBox = true;
    } else {
      result = false;
    }

    return result;
  }

  /**
   * Retrieve the drafts get from the database.
   * 
   * @return all drafts
   */
  private ArrayList<MSIDraft> retrieveDraft(String aUserId) {
    ArrayList<MSIDraft> result = retrieveDraftsFromDB(aUserId);
    // Null is passed through, so getDrafts will try the database again on its next call.
    return result != null ? result : null;
  }

  /**
   * Updates the information about the draft from the DB.
   * 
   * @param aDraft
   *          draft information to update
   * @return true if the update is successful
   */
  private boolean updateDraftInDB(MSIDraft aDraft) {
    boolean result = false;
    // Each helper opens and closes around a single call, so the shared adapter's database stays
    // closed between operations.
    mDbAdapter.open();
    result = mDbAdapter.updateDraft(aDraft);
    mDbAdapter.close();
    return result;
  }

  /**
   * Deletes a draft information from the DB.
   * 
   * @param aDraftId
   *          draft information to delete
   * @return true if the delete operation is successful
   */
  private boolean deleteDraftInDB(int aDraftId) {
    boolean result = false;
    mDbAdapter.open();
    result = mDbAdapter.removeDraft(aDraftId);
    mDbAdapter.close();

    return result;
  }

  private boolean deleteDraftsInDB(ArrayList<MSIDraft> aDraftList) {
    boolean result = false;
    mDbAdapter.open();
    result = mDbAdapter.removeDrafts(aDraftList);
    mDbAdapter.close();

    return result;
  }

  /**
   * Stores a draft information to the DB.
   * 
   * @param aDraft
   *          draft information to save
   * @return the id of the saved draft, or -1 if the addition failed
   */
  private long saveDraftInDB(String aUserId, MSIDraft aDraft) {
    // -1 is the failure value from addDraft; saveDraft leaves the cache untouched when it sees -1.
    long result = -1;
    mDbAdapter.open();

    result = mDbAdapter.addDraft(aUserId, aDraft);

    mDbAdapter.close();
    return result;
  }

  /**
   * Retrieve the drafts get from the database.
   * 
   * @return all drafts
   */
  private ArrayList<MSIDraft> retrieveDraftsFromDB(String aUserId) {
    ArrayList<MSIDraft> result = null;
    mDbAdapter.open();
    result = mDbAdapter.getDraftsForUser(aUserId);
    mDbAdapter.close();
    return result;
  }
}
