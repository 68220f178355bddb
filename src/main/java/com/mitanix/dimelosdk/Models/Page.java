package com.mitanix.dimelosdk.Models;

import com.mitanix.dimelosdk.helpers.DimeLog;
import com.mitanix.dimelosdk.helpers.OneParamCallable;
import com.mitanix.dimelosdk.main.DataCacheManager;
import com.mitanix.dimelosdk.main.DataManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class representing one page of messages.
 */
public class Page {
	/**
	 * Interface to register a observer for onDataChange()
	 */
	interface PageDataObserver {
		/**
		 * Notifies the attached observer that the underlying data has been changed and any View
		 * reflecting the data set should refresh itself.
		 *
		 * @param list      holds the new/changed datas
		 * @param pageIndex the page index for the new data
		 * @param position  start position of changes
		 */
		public void onItemRangeChanged(List<Message> list, int pageIndex, int position);

		/**
		 * Notifies the attached observer that the underlying data has been inserted and any View
		 * reflecting the data set should refresh itself.
		 *
		 * @param list      holds the new/changed datas
		 * @param pageIndex the page index for the new data
		 * @param position  start position of changes
		 */
		public void onItemRangeInserted(List<Message> list, int pageIndex, int position);

		/**
		 * Notifies the attached observer that the underlying data has been moved and any View
		 * reflecting the data set should refresh itself.
		 *
		 * @param list      holds the new/changed datas
		 * @param pageIndex the page index for the new data
		 * @param fromPosition  old position
		 * @param toPosition  new position
		 */
		public void onItemRangeMoved(List<Message> list, int pageIndex, int fromPosition, int toPosition);

		/**
		 * Notifies the attached observer that the underlying data has been removed and any View
		 * reflecting the data set should refresh itself.
		 *
		 * @param list      holds the new/changed datas
		 * @param pageIndex the page index for the new data
		 * @param position  start position of changes
		 */
		public void onItemRangeRemoved(List<Message> list, int pageIndex, int position);
	}

	// Operations which should be done on inserting new data
	private static final int OPERATION_MOVE = 0;
	private static final int OPERATION_INSERT = 1;
	private static final int OPERATION_UPDATE = 2;

	/**
	 * Time in milliseconds of the last write that passed the throttle in saveToPref.
	 */
	long lastCallOfSaveMessage;

	// registered observers which are notified on data changes
	private final ArrayList<PageDataObserver> mObserver;

	private final DataManager mDataManager;
	private final DataCacheManager mDataCacheManager;
	private final LinkedList<Message> mMessages;

	// index of this instance in "ArrayList of LinkedLists"
	private int mPageIndex;

	/**
	 * creates and load a object of this class
	 *
	 * @param dataManager      dataManager for the new object
	 * @param dataCacheManager dataCacheManager for the new object
	 * @param pageIndex        index of this instance in "ArrayList of LinkedLists"
	 */
	public Page(DataManager dataManager, DataCacheManager dataCacheManager, int pageIndex) {
		mDataManager = dataManager;
		mDataCacheManager = dataCacheManager;
		mMessages = new LinkedList<Message>();
		mObserver = new ArrayList<Page.PageDataObserver>();
		mPageIndex = pageIndex;

		loadPrefs();
	}

	private void callObserver(final List<Message> list, final int fromPosition, final int toPosition, final int operation) {

		if (operation == OPERATION_INSERT) {
			notifyObserversOnItemRangeInserted(list, fromPosition);
		} else if(operation == OPERATION_MOVE) {
			notifyObserversOnItemRangeMoved(list, fromPosition, toPosition);
		} else {
			notifyObserversOnItemRangeChanged(list, fromPosition);
		}
	}

	private void callObserverRemove(final List<Message> list, final int position) {
		notifyObserversOnItemRangeRemoved(list, position);
	}

	/**
	 * returns the position of a given message in a given list.
	 * calculation is done by comparing the message uuid from the given list
	 *
	 * @param list    which list to calculate the position in
	 * @param message which message to calculate the position for
	 * @return position or -1 if message couldn't be found in list
	 */
	private int getMessagePositionFromList(ArrayList<Message> list, Message message) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).uuid.equals(message.uuid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * returns the position at which a given message should be pushed into mMessages
	 *
	 * @param toPush which message to push
	 * @return position to push the messages at
	 */
	private int getPushPosition(Message toPush, Message messageForwardedBefore) {
		// unsynced messages sent by the USER are added at the end of the list
		if (!toPush.syncedWithServer && toPush.isSenderUser()) {
			// Unsynced user messages always go last, whatever their date, which matches the test
			// in getUnsyncMessages and hasUnsyncMessage.
			return mMessages.size();
		}

		// We now comparing the messages with message date to get the best push position
		int i = 0;
		boolean found = false;
		Message previousMessage = null;

		for (Message message : mMessages) {
			if (found) {
				if (toPush.date < message.date) {
					// Before message found
					return i - 1;
				} else if (toPush.date.equals(message.date) && (messageForwardedBefore == null)) {
					// Before message found
					return i - 1;
				}
			} else {
				if (message.uuid.equals(toPush.uuid)) {
					// Itself
					if (message.date.equals(toPush.date)) {
						// same timestamp like toPush message
						return i;
					}
					if (messageForwardedBefore != null) {
						// is this the message forwarded from before
						if (previousMessage != null && previousMessage.uuid.equals(messageForwardedBefore.uuid)) {
							// The message already sits directly after the one forwarded before it,
							// so it stays where it is.
							return i;
						}
					}
					found = true;
				} else {
					if (toPush.date.equals(message.date) && (messageForwardedBefore != null) && message.uuid.equals(messageForwardedBefore.uuid)) {
						// On an equal timestamp, the message goes right after the one forwarded
						// before it, so a batch sharing one timestamp keeps its batch order.
						return i + 1;
					} else if (toPush.date < message.date) {
						// Before message found
						return i;
					}
				}
			}
			i++;
			previousMessage = message;
		}

		if (found) {
			// The list still holds the message itself here, so when nothing later follows it, its
			// slot once its own entry is removed is the last index.
			return i - 1;
		} else {
			// message should be pushed at the end of the list
			return i;
		}
	}

	private boolean isLastPage() {
		// True when this page's index is the last of the page count held by the cache manager.
		return (mDataCacheManager.loadMessagesPageCount() - 1) == mPageIndex;
	}

	/**
	 * load "pref's" data from disk
	 */
	private void loadPrefs() {
		try {
			String prefs = mDataCacheManager.loadMessages(mPageIndex);

			// An empty string means nothing is stored for this page, so the page stays empty.
			if (prefs.equals("")) {
				return;
			}

			JSONArray messages = new JSONArray(prefs);
			// Passing false keeps loading from immediately writing the same data back.
			update(messages, false);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	private void notifyObservers(OneParamCallable<Void, PageDataObserver> call) {
		if (!mObserver.isEmpty()) {
			// Observers must not register or unregister from inside a callback, since that changes
			// mObserver during this iteration.
			for (PageDataObserver tmpObserver : mObserver) {
				call.call(tmpObserver);
			}
		}
	}

	private void notifyObserversOnItemRangeChanged(final List<Message> list, final int position) {
		notifyObservers(new OneParamCallable<Void, PageDataObserver>() {
			@Override
			public Void call(PageDataObserver tmpObserver) {
				tmpObserver.onItemRangeChanged(list, mPageIndex, position);
				return null;
			}
		});
	}

	private void notifyObserversOnItemRangeInserted(final List<Message> list, final int position) {
		notifyObservers(new OneParamCallable<Void, PageDataObserver>() {
			@Override
			public Void call(PageDataObserver tmpObserver) {
				tmpObserver.onItemRangeInserted(list, mPageIndex, position);
				return null;
			}
		});
	}

	private void notifyObserversOnItemRangeMoved(final List<Message> list, final int fromPosition, final int toPosition) {
		notifyObservers(new OneParamCallable<Void, PageDataObserver>() {
			@Override
			public Void call(PageDataObserver tmpObserver) {
				tmpObserver.onItemRangeMoved(list, mPageIndex, fromPosition, toPosition);
				return null;
			}
		});
	}

	private void notifyObserversOnItemRangeRemoved(final List<Message> list, final int position) {
		notifyObservers(new OneParamCallable<Void, PageDataObserver>() {

			@Override
			public Void call(PageDataObserver tmpObserver) {
				tmpObserver.onItemRangeRemoved(list, mPageIndex, position);
				return null;
			}
		});
	}

	/**
	 * add the message "toPush" to mMessages
	 *
	 * @param toPush                   which message to insert
	 * @param messageForwardedBefore   if there were multiple messages with same timestamp beginning with the message
	 *                                 forwarded by the user.
	 * @return the position the new message was stored on
     */
	private int push(Message toPush, Message messageForwardedBefore) {
		int pushPosition = getPushPosition(toPush, messageForwardedBefore);
		mMessages.add(pushPosition, toPush);

		// Logging
		DimeLog.d("mMessages: add: pos: " + pushPosition + " and " + toPush.toJSONForPref());

		return pushPosition;
	}

	private boolean removeMessage(Message msg) {
		int position = getPositionByUuid(msg.uuid);
		if (position != -1) {
			mMessages.remove(position);
			ArrayList<Message> list = new ArrayList<Message>(1);
			list.add(msg);
			// Observers get the message that was passed in, not the stored instance, at the
			// position it was removed from.
			callObserverRemove(list, position);
			// This save is throttled, so the removal may not reach disk until a later save passes
			// the 30-second check.
			saveToPref();
			DimeLog.d("Size: " + mMessages.size() + " remove to position: " + position);
			return true;
		}
		return false;
	}

	/**
	 * build a JSONArray from the messages stored in mMessages that can be stored in a pref
	 *
	 * @return JSONArray with the JSONObjects stored in mMessages
	 */
	private JSONArray toJSONForPref() {
		JSONArray list = new JSONArray();

		// Messages are written newest index first; update() reverses them back on load.
		for (int i = mMessages.size() - 1; i > -1; i--) {
			// we dont want to store welcome message
			if (mMessages.get(i) != mDataManager.getMessages().getWelcomeMessage()) {
				list.put(mMessages.get(i).toJSONForPref());
			}
		}
		return list;
	}

	/**
	 * call updateMessage(...) for each message in the list with @param
	 * recentlyForwardedMessage set to the last updated message
	 *
	 * @param messages list of messages to update
	 * @param save     whether to save the page to disk afterwards
	 */
	private void updateMessages(ArrayList<Message> messages, boolean save) {
		Message recentlyForwardedMessage = null;
		for (Message message : messages) {
			// Each message is placed relative to the one before it in the batch, and saving is
			// done once after the loop rather than per message.
			updateMessage(message, recentlyForwardedMessage, false);
			recentlyForwardedMessage = message;
		}

		if (save) {
			saveToPref();
		}
	}

	/**
	 * add a single message to this instance and notify observers
	 *
	 * @param message which message to add
	 */
	public void add(Message message) {
		updateMessage(message, null, false);
	}

	/**
	 * detect a message inside mMessages identified through its uuid
	 *
	 * @param uuid uuid for which to search message
	 * @return the message or null if no message could be found matching the uuid
	 */
	public Message getByUuid(String uuid) {
		// Searching from the end returns the last match, whereas getPositionByUuid returns the
		// first, so the two can disagree if a uuid appears twice.
		for (int i = mMessages.size() - 1; i > -1; i--) {
			Message message = mMessages.get(i);
			if (message.uuid.equals(uuid)) {
				return message;
			}
		}
		return null;
	}

	/**
	 * gives the mMessages list
	 *
	 * @return mMessages list
	 */
	public LinkedList<Message> getList() {
		return mMessages;
	}

	/**
	 * only keep the first 20 messages and returns messages beyond those
	 *
	 * @return list of messages beyond the first 20
	 */
	public ArrayList<Message> getOverflowingMessages() {
		ArrayList<Message> list = new ArrayList<Message>();
		for (int i = 0; i < mMessages.size(); i++) {
			Message message = mMessages.get(i);
			// With 25 messages, indices 20 to 24 are returned and removed, leaving 20. No observer
			// is notified and nothing is saved here.
			if (i <= 19) { // Don't delete first 20 messages (index 0-19-> 20 items)
				continue;
			}
			list.add(message);
		}
		// Remove messages beyond the first 20
		mMessages.removeAll(list);

		return list;
	}

	int getPageIndex() {
		return mPageIndex;
	}

	/**
	 * search the position of the message with the given uuid
	 *
	 * @param uuid which uuid to search for
	 * @return -1 or 0 - mMessages.length() as position
	 */
	public int getPositionByUuid(String uuid) {
		int messageSize = mMessages.size();
		for (int i = 0; i < messageSize; i++) {
			if (mMessages.get(i).uuid.equals(uuid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * calculates the unread message count for this page
	 *
	 * @return unread message count
	 */
	int getUnreadMessageCount() {
		int count = 0;
        for (Message currentMessage: mMessages) {
			if (!currentMessage.isRead) {
				count++;
			}
		}
		return count;
	}

	/**
	 * returns the messages to the given list which message objects that are marked unread
	 *
	 * @param list list to fill with the unread messages
	 */
	void getUnreadMessages(ArrayList<Message> list) {
        for (Message currentMessage: mMessages) {
			if (!currentMessage.isRead) {
				list.add(currentMessage);
			}
		}
	}

	public void getUnsyncMessages(List<Message> list){

		for (Message message : getList()) {
			if (!message.syncedWithServer && message.isSenderUser()) {
				list.add(message);
			}
		}
	}

	public boolean hasUnsyncMessage(){
		for (Message message : getList()) {
			if (!message.syncedWithServer && message.isSenderUser()){
				return true;
			}
		}
		return false;
	}

	/**
	 * checks if this is page is empty
	 *
	 * @return true if this has no messages
	 */
	public boolean isEmpty() {
		return mMessages.isEmpty();
	}

	/**
	 * register the given observer for this page
	 *
	 * @param observer observer to register
	 */
	public void registerForDataChanges(PageDataObserver observer) {
		mObserver.add(observer);
		if (!mMessages.isEmpty()) {
			// calls onItemRangeInserted() on the new observer to give info about the present data
			observer.onItemRangeInserted(mMessages, mPageIndex, 0);
		}
	}

	public boolean remove(Message msg) {
		return removeMessage(msg);
	}

	public void saveToPref() {
		saveToPref(false);
	}

	void setPageIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	/**
	 * calculates the message count stored in mMessages
	 *
	 * @return the number of messages
	 */
	public int size() {
		return mMessages.size();
	}

	/**
	 * unregister an observer from page changes
	 *
	 * @param observer which object to unregister
	 */
	public void unRegisterForDataChanges(Page.PageDataObserver observer) {
		for (PageDataObserver tmpObserver : mObserver) {
			if (tmpObserver == observer) {
				// Breaking right after the removal keeps the enhanced for loop from throwing
				// ConcurrentModificationException. Matching is by reference.
				mObserver.remove(tmpObserver);
				break;
			}
		}
	}

	/**
	 * parses the JSONArray and adds all messages to mMessages
	 *
	 * @param array      contains new messages
	 * @param fromBackup whether to save the page to disk afterwards
	 * @return ArrayList<Message> of the parsed messages (not necessarily inserted messages)
	 * @throws JSONException
	 */
	ArrayList<Message> update(JSONArray array, boolean fromBackup) throws JSONException {
		int length = array.length();
		// An empty array returns null, not an empty list.
		if (length == 0) {
			return null;
		}
		ArrayList<Message> messages = new ArrayList<Message>(length);

		// The array is read from its end, undoing the reversed order written by toJSONForPref, so
		// a save and load round trip keeps list order.
		for (length = length - 1; length > -1; length--) {
			messages.add(new Message(array.getJSONObject(length)));
		}
		// All entries are parsed before any is added, so a JSONException from one entry leaves the
		// page unchanged.
		updateMessages(messages, fromBackup);
		return messages;
	}

	/**
	 * add a messages to mMessages. Which position depends on the position of the message we forwarded to the USER so far
	 *
	 * @param message                the message to insert
	 * @param recentlyForwardedMessage     if there were more than one message with same timestamp beginning with the message
	 *                                 we forwarded to the USER so far. This helps knowing the position
	 *                                 the message can be placed on. see getPushPosition(...)
	 * @param backupLoad             whether to save the page to disk afterwards
	 * @return whether the message was inserted successfully
     */
	boolean updateMessage(Message message, Message recentlyForwardedMessage, boolean backupLoad) {
		int operation;
		int position = getPositionByUuid(message.uuid);

		if (position != -1) {
			// Old message
			// Only if a former message was added to the list, update its variables
			Message objectFromList = mMessages.get(position);

			if (message.hasAttachments() && objectFromList.hasAttachments()) {
				// Local image paths are copied by index over the attachments both messages
				// have in common.
				int size = Math.min(objectFromList.attachments.getList().size(), message.attachments.getList().size());
				for (int i = 0; i < size; i++) {
					message.attachments.getList().get(i).localImagePath = objectFromList.attachments.getList().get(i).localImagePath;
				}
			}
			// Only a stored message not yet synced is replaced. For an already synced one the list
			// is left untouched, position becomes -1 and no observer is notified, yet true is
			// returned.
			if (!objectFromList.syncedWithServer) {
				message.isRead = objectFromList.isRead;
				message.syncedWithServer = true;
				if (objectFromList.hasAttachments()) {
					// Keep the local attachment data of the stored message
					message.updateAttachments(objectFromList.attachments);
				}
				int newPosition = getPushPosition(message, recentlyForwardedMessage);
				if (newPosition == position) {
					// replace this message at the same position
					mMessages.set(position, message);
					operation = OPERATION_UPDATE;
				} else if (newPosition != (mMessages.size() - 1) || isLastPage()) { // if the message isn't intended for the last page. Then it can be added here.
					int oldPosition = position;
					mMessages.remove(position);
					position = push(message, recentlyForwardedMessage);
					ArrayList<Message> list = new ArrayList<Message>();
					list.add(message);
					// The move is reported here with both positions, so the shared notification
					// below skips OPERATION_MOVE to avoid reporting it twice.
					callObserver(list, oldPosition, position, OPERATION_MOVE);
					operation = OPERATION_MOVE;
				} else {
					// message shouldn't be inserted into this page
					return false;
				}
			} else {
				operation = OPERATION_INSERT;
				position = -1;
			}
		} else {
			// New message
			position = push(message, recentlyForwardedMessage);
			operation = OPERATION_INSERT;
		}

		DimeLog.d("Page Size: " + mMessages.size() + "message: " + message.text + " operation: " + operation + " to position: " + position);

		if (position != -1) {
			if (operation != OPERATION_MOVE) {
				ArrayList<Message> list = new ArrayList<Message>();
				list.add(message);
				callObserver(list, position, 0, operation);
			}
		}

		if (backupLoad) {
			saveToPref();
		}

		return true;
	}

	/**
	 * save mMessages to disk
	 */
	public void saveToPref(boolean forceUpdate) {
		/* perform saveMessage() only when forceUpdate is true,
		 * or when more than x seconds since last call of saveMessage()
		 */
		long timeInBetweenSaveMessageCalls = (System.currentTimeMillis() - lastCallOfSaveMessage) / 1000;
		// Seconds are truncated by the integer division, so a call 30.9s after the last save is
		// skipped and one at 31s saves. Skipped calls are dropped, not deferred, and because the
		// field starts at 0 the first call always saves.
		if (forceUpdate || timeInBetweenSaveMessageCalls > 30) {
			lastCallOfSaveMessage = System.currentTimeMillis();

			JSONArray result = toJSONForPref();
			mDataCacheManager.saveMessages(result.toString(), mPageIndex);
		}
	}
}
