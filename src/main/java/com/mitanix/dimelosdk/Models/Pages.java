/*
 * Keeps a chat message history split into pages of at most PAGE_MAX_SIZE messages, each a Page
 * loaded from and saved through DataCacheManager, and mirrors them into one flat list for
 * RecyclerView adapters. Pages report their changes with local positions through pagesObserver,
 * which converts them to global positions by summing the sizes of lower-indexed pages, patches
 * mMessages and forwards the event to each registered AdapterDataObserver. Incoming JSON arrays go
 * through update, which updates or inserts each message by uuid and picks its page by date. When
 * the chosen page would pass the limit, a page is added at the start or end. The page count is
 * saved whenever a page is created, and loadPrefs reads it back to load the newest pages first.
 */
package com.mitanix.dimelosdk.Models;

import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

import com.mitanix.dimelosdk.helpers.DimeLog;
import com.mitanix.dimelosdk.helpers.OneParamCallable;
import com.mitanix.dimelosdk.main.DataCacheManager;
import com.mitanix.dimelosdk.main.DataManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pages {

    /**
     * Limit checked by the page-creation helpers and takeCareOfOverflowIfAny; a page holding 20
     * that must take one more makes the helpers add a page.
     */
    public static final int PAGE_MAX_SIZE = 20;
    private final DataCacheManager mDataCacheManager;
    private final DataManager mDataManager;
    /**
     * Adapter observers, notified in registration order of every change mapped from the pages.
     */
    private final ArrayList<AdapterDataObserver> mObserver;
    /**
     * this is used to share data. To have the same access to messages from all pages.
     * like this {@link #getMessages()} can send something that does not change
     */
    private final ArrayList<Message> mMessages;
    /**
     * Number of stored pages, read from and written back to DataCacheManager; with pages 0 to 4
     * stored it is 5, and the next page added at the end gets index 5.
     */
    private int mPageCount;
    /**
     * Loaded pages in ascending page index: addPage puts a lower index at the front, and insertion
     * at the start raises every index by one before adding index 0.
     */
    private final List<Page> pages = new ArrayList<Page>();
    private Message mWelcomeMessage;
    /**
     * Position given with the welcome message in setWelcomeMessage; this class only stores and
     * returns it.
     */
    private int mWelcomeMessageIdx;


    public Pages(final DataManager inDataManager, final DataCacheManager inDataCacheManager) {
        mDataCacheManager = inDataCacheManager;
        mDataManager = inDataManager;
        mObserver = new ArrayList<AdapterDataObserver>();
        mMessages = new ArrayList<Message>();
        loadPrefs();
    }

    /**
     * The new page goes first when its index is below the current first page's, as when loading an
     * older page, and last otherwise; it then reports its changes to pagesObserver.
     */
    private void addPage(int inToPageIndex) {
        final Page page = new Page(mDataManager, mDataCacheManager, inToPageIndex);
        if (pages.size() > 0 && pages.get(0).getPageIndex() > inToPageIndex) {
            pages.add(0, page);
        } else {
            pages.add(page);
        }
        page.registerForDataChanges(pagesObserver);
    }

    /**
     * When the last page cannot take inNumberOfNewMessages more, a page with index mPageCount is
     * appended and the raised count is saved. Example: last page holds 20 and one message comes,
     * 21 > 20, so a page is added and true tells the caller to use it. At least one page must be
     * loaded, since the last element is read.
     */
    private boolean createNewPageAtTheEndIfNeeded(final int inNumberOfNewMessages) {
        boolean lcReturnValue = false;
        Page lastPage = pages.get(pages.size() - 1);
        if (lastPage.size() + inNumberOfNewMessages > PAGE_MAX_SIZE) {
            Page page = new Page(mDataManager, mDataCacheManager, mPageCount);
            pages.add(page);
            page.registerForDataChanges(pagesObserver);
            mPageCount++;
            mDataCacheManager.saveMessagesPageCount(mPageCount);
            lcReturnValue = true;
        }
        return lcReturnValue;
    }

    /**
     * Front counterpart: when the first page would pass the limit, each loaded page's index is
     * raised by one so the new page can take index 0, then the raised count is saved and true is
     * returned.
     */
    private boolean createNewPageAtTheStartIfNeeded(final int inNumberOfNewMessages) {
        boolean lcReturnValue = false;
        Page firstPage = pages.get(0);
        boolean vs = firstPage.size() + inNumberOfNewMessages > PAGE_MAX_SIZE;
        DimeLog.d("createNewPageAtTheStartIfNeeded: lastPage.size() + numberOfNewMessages: " + (firstPage.size() + inNumberOfNewMessages) + " vs " + PAGE_MAX_SIZE);
        if (vs) {
            DimeLog.d("createNewPageAtTheStartIfNeeded: vs is true");
            for (Page page : pages) {
                page.setPageIndex(page.getPageIndex() + 1);
            }
            Page page = new Page(mDataManager, mDataCacheManager, 0);
            pages.add(0, page);
            page.registerForDataChanges(pagesObserver);
            mPageCount++;
            mDataCacheManager.saveMessagesPageCount(mPageCount);
            lcReturnValue = true;
        } else {
            DimeLog.d("createNewPageAtTheStartIfNeeded: vs is false");
        }
        return lcReturnValue;
    }

    /**
     * Linear search over loaded pages; null when that index is not loaded.
     */
    private Page getByIndex(int inIndex) {
        Page lcReturnValue = null;
        for (Page page : pages) {
            if (page.getPageIndex() == inIndex) {
                lcReturnValue = page;
                break;
            }
        }
        return lcReturnValue;
    }

    /**
     * Searches from the last page backwards; null when no loaded page holds the uuid.
     */
    private Message getMessageByUuid(String inUuid) {
        Message lcReturnValue = null;
        for (int lcI = pages.size() - 1; lcI > -1; lcI--) {
            lcReturnValue = pages.get(lcI).getByUuid(inUuid);
            if (lcReturnValue != null) {
                break;
            }
        }
        return lcReturnValue;
    }

    /**
     * Scans from the oldest page and skips empty pages. A date before a page's first message
     * selects the previous page, or that page when it is the first; a date strictly inside a
     * page's range selects it; anything else falls back to the last page. Example: pages dated
     * 10..50 and 60..90; date 55 is below 60, so page 0 is returned, while 95 matches nothing and
     * gets the last page.
     */
    private Page getPageByDate(long inDate) {
        Page lcReturnValue = null;
        for (int lcI = 0; lcI < pages.size(); lcI++) {
            Page page = pages.get(lcI);
            if (!page.getList().isEmpty()) {
                long firstElement = page.getList().get(0).date;
                long lastElement = page.getList().get(page.getList().size() - 1).date;
                if (inDate < firstElement) {
                    if (lcI == 0) {
                        lcReturnValue = page;
                    } else {
                        lcReturnValue = pages.get(lcI - 1);
                    }
                    break;
                } else if (inDate > firstElement && inDate < lastElement) {
                    lcReturnValue = page;
                    break;
                }
            }
        }
        if (lcReturnValue == null) {
            lcReturnValue = pages.get(pages.size() - 1);
        }
        return lcReturnValue;
    }

    /**
     * Same backward search as getMessageByUuid, returning the page that holds the message.
     */
    private Page getPageByUuid(String inUuid) {
        Page lcReturnValue = null;
        for (int lcI = pages.size() - 1; lcI > -1; lcI--) {
            Page page = pages.get(lcI);
            Message message = page.getByUuid(inUuid);
            if (message != null) {
                lcReturnValue = page;
                break;
            }
        }
        return lcReturnValue;
    }

    /**
     * Loads pages from index mPageCount-1 downward, three at most, plus one more for each loaded
     * page with unsync messages. Example: count 10 loads 9, 8 and 7; if page 8 has unsync messages
     * the bound moves and 6 is loaded too. A stored count of 0 loads no page.
     */
    private void loadPrefs() {
        mPageCount = mDataCacheManager.loadMessagesPageCount();
        int cpt = mPageCount - 1;
        int maxOfPageToLoad = 3;
        for (int lcI = cpt; // start at the end
             lcI > mPageCount - 1 - maxOfPageToLoad // check not more than maxOfPageToLoad pages.
                     && lcI > -1; // the lowest page number is 0 so, no need to go further.
             lcI--) {
            addPage(lcI);
            Page page = getByIndex(lcI);
            if (page != null && page.hasUnsyncMessage()) {
                // a page with unsync messages extends the range of pages to load by one.
                maxOfPageToLoad++;
            }
        }
    }

    /**
     * Adds the sizes of all loaded pages with a lower index to the local position; unloaded
     * indices count as zero. Example: pages 0 and 1 hold 20 and 12 messages, so local position 3
     * on page 2 becomes 35.
     */
    private int localToGlobalPosition(final int inLocalPosition,
                                      int inPageIndex) {
        int lcReturnValue = 0;
        for (int lcPageI = 0; lcPageI < inPageIndex; lcPageI++) {
            Page page = getByIndex(lcPageI);
            if (page != null) {
                lcReturnValue += page.size();
            }
        }
        return lcReturnValue + inLocalPosition;
    }

    private void notifyObservers(OneParamCallable<Void, AdapterDataObserver> inCallback) {
        if (mObserver.isEmpty()) {
            return;
        }
        for (AdapterDataObserver observer : mObserver) {
            inCallback.call(observer);
        }
    }

    /**
     * Each notify helper wraps one AdapterDataObserver call in a callback so notifyObservers can
     * apply it to every registered observer.
     */
    private void notifyObserversOnChanged() {
        OneParamCallable<Void, AdapterDataObserver> callback = new OneParamCallable<Void, AdapterDataObserver>() {
            @Override
            public Void call(AdapterDataObserver inObserver) {
                inObserver.onChanged();
                return null;
            }
        };
        notifyObservers(callback);
    }

    private void notifyObserversOnItemRangeChanged(final int inPositionStart, final int inItemCount) {
        OneParamCallable<Void, AdapterDataObserver> callback = new OneParamCallable<Void, AdapterDataObserver>() {
            @Override
            public Void call(AdapterDataObserver inObserver) {
                inObserver.onItemRangeChanged(inPositionStart, inItemCount);
                return null;
            }
        };
        notifyObservers(callback);
    }

    private void notifyObserversOnItemRangeInserted(final int inPositionStart, final int inItemCount) {
        OneParamCallable<Void, AdapterDataObserver> callback = new OneParamCallable<Void, AdapterDataObserver>() {
            @Override
            public Void call(AdapterDataObserver inObserver) {
                inObserver.onItemRangeInserted(inPositionStart, inItemCount);
                return null;
            }
        };
        notifyObservers(callback);
    }

    private void notifyObserversOnItemRangeMoved(final int inFromPosition, final int inTo, final int inItemCount) {
        OneParamCallable<Void, AdapterDataObserver> callback = new OneParamCallable<Void, AdapterDataObserver>() {
            @Override
            public Void call(AdapterDataObserver inObserver) {
                inObserver.onItemRangeMoved(inFromPosition, inTo, inItemCount);
                return null;
            }
        };
        notifyObservers(callback);
    }

    private void notifyObserversOnItemRangeRemoved(final int inPositionStart, final int inItemCount) {
        OneParamCallable<Void, AdapterDataObserver> callback = new OneParamCallable<Void, AdapterDataObserver>() {
            @Override
            public Void call(AdapterDataObserver inObserver) {
                inObserver.onItemRangeRemoved(inPositionStart, inItemCount);
                return null;
            }
        };
        notifyObservers(callback);
    }

    /**
     * Bridges page events to the adapters: each handler maps local positions to global ones with
     * localToGlobalPosition, applies the change to mMessages, then notifies the adapter observers
     * with the global positions.
     */
    private final Page.PageDataObserver pagesObserver = new Page.PageDataObserver() {

        @Override
        public void onItemRangeChanged(final List<Message> inRangeList, int inPageIndex, int inLocalPositionStart) {
            int lcGlobalPositionStart = localToGlobalPosition(inLocalPositionStart, inPageIndex);
            for (int lcMessI = 0; lcMessI < inRangeList.size(); lcMessI++) {
                Message message = inRangeList.get(lcMessI);
                // An entry is replaced only when the slot exists, holds the same uuid and differs
                // by isEquals; observers are still told about the whole range either way.
                if (mMessages.size() > lcGlobalPositionStart + lcMessI &&
                        mMessages.get(lcGlobalPositionStart + lcMessI).uuid.equals(message.uuid) &&
                        !mMessages.get(lcGlobalPositionStart + lcMessI).isEquals(message)) {
                    mMessages.set(lcGlobalPositionStart + lcMessI, message);
                }
            }
            notifyObserversOnItemRangeChanged(lcGlobalPositionStart, inRangeList.size());
        }

        @Override
        public void onItemRangeInserted(final List<Message> inRangeList, int inPageIndex, final int inLocalPositionStart) {
            int globalPos = localToGlobalPosition(inLocalPositionStart, inPageIndex);
            // Inserting at the same global offset keeps mMessages in page order.
            mMessages.addAll(globalPos, inRangeList);
            notifyObserversOnItemRangeInserted(globalPos, inRangeList.size());
        }

        @Override
        public void onItemRangeMoved(final List<Message> inRangeList, int inPageIndex, final int inLocalFrom, final int inLocalTo) {
            int lcGlobalPositionFrom = localToGlobalPosition(inLocalFrom, inPageIndex);
            int lcGlobalPositionTo = localToGlobalPosition(inLocalTo, inPageIndex);
            // Only the first message of the range is moved: it is taken out at the source position
            // and added back at the target position, both computed before the removal.
            mMessages.remove(lcGlobalPositionFrom);
            mMessages.add(lcGlobalPositionTo, inRangeList.get(0));
            notifyObserversOnItemRangeMoved(lcGlobalPositionFrom, lcGlobalPositionTo, inRangeList.size());
        }

        @Override
        public void onItemRangeRemoved(final List<Message> inRangeList, int inPageIndex, final int inLocalPositionStart) {
            int globalPos = localToGlobalPosition(inLocalPositionStart, inPageIndex);
            // One entry at the global start position is taken out of the shared list before
            // observers are told.
            mMessages.remove(globalPos);
            notifyObserversOnItemRangeRemoved(globalPos, inRangeList.size());
        }
    };

    /**
     * Walks the pages in order; once a page is over the limit, the messages from its
     * getOverflowingMessages are put at the front of each following page's list. Returns true if
     * any page was over the limit.
     */
    private boolean takeCareOfOverflowIfAny() {
        boolean lcReturnValue = false;
        ArrayList<Message> overflow = null;
        for (Page page : pages) {
            if (overflow != null) {
                page.getList().addAll(0, overflow);
            }
            if (page.size() > PAGE_MAX_SIZE) {
                lcReturnValue = true;
                overflow = page.getOverflowingMessages();
            }
        }
        return lcReturnValue;
    }

    /**
     * invalidateData calls this before dropping the pages so they stop reporting into this object.
     */
    private void unRegisterForPagesChanges() {
        for (Page page : pages) {
            page.unRegisterForDataChanges(pagesObserver);
        }
    }

    /**
     * @return the list of message added or updated.
     */
    private List<Message> update(
            final JSONArray inMessagesList,
            boolean inSaveToPref) throws JSONException {
        // Null for an empty array; otherwise the parsed messages, in reverse of the array order.
        List<Message> lcReturnValue = null;
        final int inMessagesSize = inMessagesList.length();
        if (inMessagesSize == 0) {
            return lcReturnValue;
        }
        Message predecessorMessage = null;
        lcReturnValue = new ArrayList<Message>(inMessagesSize);
        List<Page> changedPages = new LinkedList<Page>();
        // parse the messages in reverse order of the received array
        for (int lcI = inMessagesSize - 1; lcI > -1; lcI--) {
            Message message = new Message(inMessagesList.getJSONObject(lcI));
            lcReturnValue.add(message);
        }
        // Each message is matched by uuid: a known one is updated in its page, an unknown one is
        // inserted by date. predecessorMessage hands the previous message of this reversed order
        // to the page. Touched pages are collected and saved at the end when inSaveToPref is set.
        for (Message message : lcReturnValue) {
            final Message existingMessage = getMessageByUuid(message.uuid);
            if (existingMessage != null) {
                Page page = getPageByUuid(message.uuid);
                if (page != null) {
                    // When updateMessage returns false, the message is removed from its page, that
                    // page is recorded as changed and the message is inserted again by date,
                    // possibly into another page.
                    if (!page.updateMessage(message, predecessorMessage, false)) {
                        page.remove(message);
                        changedPages.add(page);
                        page = insertMessage(message, predecessorMessage);
                    }
                    if (!changedPages.contains(page)) {
                        changedPages.add(page);
                    }
                }
            } else {
                Page page = insertMessage(message, predecessorMessage);
                changedPages.add(page);
            }
            predecessorMessage = message;
        }
        if (inSaveToPref) {
            saveToPref(changedPages, true);
        }
        return lcReturnValue;
    }

    /**
     * you need to call {@link #saveToPref(boolean)} to keep it.
     */
    public void add(Message inMessage) {
        // Makes room first, so a full last page leads to appending to a new last page; at least
        // one page must be loaded.
        createNewPageAtTheEndIfNeeded(1);
        Page lastPage = pages.get(pages.size() - 1);
        lastPage.add(inMessage);
    }


    /**
     * Only an unknown uuid is added: the message is serialised with toJSONForPref and sent through
     * update with saving, so it is placed by date and stored. Returns true for a new uuid even
     * when JSON handling failed.
     */
    public boolean addFromNotification(final Message inMessage) {
        boolean lcReturnValue = false;
        final Message existingMessage = getMessageByUuid(inMessage.uuid);
        if (existingMessage == null) {
            try {
                JSONArray list = new JSONArray();
                list.put(inMessage.toJSONForPref());
                update(list, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lcReturnValue = true;
        }
        return lcReturnValue;
    }

    /**
     * Oldest loaded message; throws when no page is loaded or the first page is empty.
     */
    public Message getFirstMessage() {
        return pages.get(0).getList().get(0);
    }

    /**
     * @return the shared list of all loaded messages.
     */
    public ArrayList<Message> getMessages() {
        return mMessages;
    }

    public int getUnreadMessageCount() {
        int lcReturnValue = 0;
        for (Page page : pages) {
            lcReturnValue += page.getUnreadMessageCount();
        }
        return lcReturnValue;
    }

    /**
     * @return copy of unread message list, from the first page to the last one.
     */
    public ArrayList<Message> getUnreadMessages() {
        // Each page appends its unread messages to the same result list, in page order.
        ArrayList<Message> lcReturnValue = new ArrayList<Message>();
        for (Page page : pages) {
            page.getUnreadMessages(lcReturnValue);
        }
        return lcReturnValue;
    }

    /**
     * Returns all the unsync message not uploaded to the server yet.
     */
    public List<Message> getUnsyncMessages() {
        LinkedList<Message> lcReturnValue = new LinkedList<Message>();
        for (Page page : pages) {
            page.getUnsyncMessages(lcReturnValue);
        }
        return lcReturnValue;
    }

    public Message getWelcomeMessage() {
        return mWelcomeMessage;
    }

    public int getWelcomeMessageIdx() {
        return mWelcomeMessageIdx;
    }

    /**
     * Picks the page by date, then checks both ends for room. On page 0, a message older than its
     * first message may create a new first page, which becomes the target. If the target is the
     * last page and a new end page was made, the message moves there only when not older than the
     * old last page's last message: with that last date 100, date 120 goes to the new page and 90
     * stays. The message is then placed through updateMessage.
     */
    Page insertMessage(Message message, Message predecessorMessage) {
        Page lcReturnValue = getPageByDate(message.date);
        if (lcReturnValue.getPageIndex() == 0) {
            // the message is older than the first one: a new first page may be needed
            if (!lcReturnValue.getList().isEmpty() && message.date < lcReturnValue.getList().get(0).date) {
                if (createNewPageAtTheStartIfNeeded(1)) {
                    // recheck the new first page.
                    lcReturnValue = pages.get(0);
                }
            }
        }
        if (lcReturnValue == pages.get(pages.size() - 1)) {
            if (createNewPageAtTheEndIfNeeded(1)
                    && message.date >= lcReturnValue.getList().get(lcReturnValue.size() - 1).date) {
                lcReturnValue = pages.get(pages.size() - 1);
            }
        }
        lcReturnValue.updateMessage(message, predecessorMessage, false);
        return lcReturnValue;
    }

    /**
     * Drops pages and the shared list, reloads pages from storage, then asks adapters to redraw
     * everything.
     */
    public void invalidateData() {
        unRegisterForPagesChanges();
        pages.clear();
        mMessages.clear();
        loadPrefs();
        notifyObserversOnChanged();
    }

    public boolean isEmpty() {
        // Judged on the shared list, not on the pages.
        return mMessages.isEmpty();
    }

    /**
     * Loads the page just before the first loaded one and returns true; returns false when the
     * first loaded page already has index 0.
     */
    public boolean loadPreviousMessagePage() {
        boolean lcReturnValue = true;
        Page first = pages.get(0);
        int currentIndex = first.getPageIndex();
        int nextPageIndex = currentIndex - 1;
        if (nextPageIndex < 0) {
            lcReturnValue = false;
        } else {
            addPage(nextPageIndex);
        }
        return lcReturnValue;
    }

    /**
     * Only sets the flag on the given objects; nothing is saved or notified here.
     */
    public void markAsRead(ArrayList<Message> inMessages) {
        for (Message mess : inMessages) {
            mess.isRead = true;
        }
    }

    /**
     * An observer added while data exists gets onChanged at once so it can show the current list.
     */
    public void registerForDataChanges(AdapterDataObserver inObserver) {
        mObserver.add(inObserver);
        if (!mMessages.isEmpty()) {
            // if we already have something to show call it now.
            inObserver.onChanged();
        }
    }

    /**
     * Stops at the first page, from the oldest, that reports the message removed.
     */
    public void remove(final Message message) {
        for (Page page : pages) {
            boolean removed = page.remove(message);
            if (removed) {
                break;
            }
        }
    }

    /**
     * Saves every loaded page, passing inForceUpdate to each.
     */
    public void saveToPref(boolean inForceUpdate) {
        saveToPref(pages, inForceUpdate);
    }

    public void setWelcomeMessage(Message inMessage, int inPosition) {
        mWelcomeMessage = inMessage;
        mWelcomeMessageIdx = inPosition;
    }

    /**
     * Matches by reference, not equals, and stops after the first match.
     */
    public void unRegisterForDataChanges(AdapterDataObserver inObserver) {
        for (AdapterDataObserver observer : mObserver) {
            if (observer == inObserver) {
                mObserver.remove(observer);
                break;
            }
        }
    }

    public void saveToPref(List<Page> inPages, boolean inForceUpdate) {
        for (Page page : inPages) {
            page.saveToPref(inForceUpdate);
        }
    }

    /**
     * Reads the "messages" array and updates with saving; returns null after printing the stack
     * trace when the key is missing or parsing fails.
     */
    public List<Message> update(final JSONObject inData) {
        List<Message> lcReturnValue = null;
        try {
            lcReturnValue = update(inData.getJSONArray(JSONField.ROOT), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lcReturnValue;
    }

    private static class JSONField {
        private static final String ROOT = "messages";
    }
}
