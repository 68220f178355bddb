/*
 * Sits between the views and the network layer for the chat. It owns the message pages, user data
 * and source info, which share one DataCacheManager, and turns MitanixConnection callbacks into
 * the view callback interfaces declared at the end. Fetches go through refreshMessages, which
 * merges the server JSON into Pages, refreshes the unread count and moves the
 * lastRefreshMessageDate anchor used by requestNewestMessages. New messages are added to Pages
 * before they are sent, and takeCareOfMessagesWaitingForSync resends unsynced ones one at a time.
 * invalidateCacheFile reselects the preference file and resets all of this state.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.graphics.Bitmap;

import com.mitanix.dimelosdk.Models.Attachment;
import com.mitanix.dimelosdk.Models.Location;
import com.mitanix.dimelosdk.Models.Message;
import com.mitanix.dimelosdk.Models.Pages;
import com.mitanix.dimelosdk.Models.SourceInfo;
import com.mitanix.dimelosdk.Models.UserDatas;
import com.mitanix.dimelosdk.helpers.Image.ImageData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    /*
     * Private fields
     */
    private final MitanixConnection mConnection;
    private final DataCacheManager mDataCacheManager;
    private final Pages mPages;
    private final UserDatas mUserDatas;
    private final SourceInfo mSourceInfo;
    /**
     * Date of the last message from a fetch, used as sinceDate when asking for newer messages; 0
     * means no fetch has set it yet.
     */
    private long lastRefreshMessageDate;

    DataManager(Context pContext, Mitanix.MitanixInternal pInternal) {
        mConnection = pInternal.connection;
        // Building the cache manager clears its selected preference file, so the holders created
        // below start from an empty store.
        mDataCacheManager = new DataCacheManager(pContext);
        mPages = new Pages(this, mDataCacheManager);
        mUserDatas = new UserDatas(mDataCacheManager);
        mSourceInfo = new SourceInfo(mDataCacheManager);
    }

    public String addMessage(Location pLocation,AddMessageViewUpdaterCallback<Void> pViewUpdaterCallback) {
        // Sends a message carrying only a location and returns its uuid at once; the send itself
        // finishes later through the callback.
        return addMessage(null, null ,null,pLocation,pViewUpdaterCallback).uuid;
    }

    public void forceSaveData() {
        getMessages().saveToPref(true);
    }

    public void getAttachmentData(String uuid, final AttachmentViewUpdaterCallback pViewUpdaterCallback) {
        // Forwards each connection event to the matching view callback, passing the image and the
        // fromCache flag through unchanged.
        mConnection.getAttachmentData(uuid, new MitanixConnection.ImageDownloadCallback<ImageData>() {
            @Override
            public void onPostExecuteError(MitanixConnection.MitanixError pError) {
                pViewUpdaterCallback.onError(pError);
            }

            @Override
            public void onPreExecute() {
                pViewUpdaterCallback.onPreExecute();
            }

            @Override
            public void onStartWaiting() {
                pViewUpdaterCallback.onTaskStartWaiting();
            }

            @Override
            public void onPostExecute(ImageData pImageData, boolean fromCache) {
                pViewUpdaterCallback.onSuccess(pImageData,fromCache);
            }
        });
    }

    public void getAttachmentPreview(Message pMessage,final Attachment pAttachemnt, Context pContext,
                                     final AttachmentViewUpdaterCallback pViewUpdaterCallback) {
        // A null context skips the local thumbnail and goes straight to the network download
        // below.
        if(pContext != null){
            Bitmap localthumbnail = pAttachemnt.getLocalThumbnailBitmap(pContext);
            if(localthumbnail != null){
                // When the message has reached the server but its attachment has not, a background
                // download replaces the local thumbnail and marks the attachment synced. Its
                // outcome is never reported to the caller.
                if(pMessage.syncedWithServer && !pAttachemnt.syncedWithServer){
                    mConnection.getAttachmentPreview(pAttachemnt, new MitanixConnection.ImageDownloadCallback<ImageData>() {
                        @Override
                        public void onPostExecuteError(MitanixConnection.MitanixError pError) {
                        }

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onStartWaiting() {
                        }

                        @Override
                        public void onPostExecute(ImageData newImage, boolean fromCache) {
                            pAttachemnt.setLocalThumnailBitmap(newImage.bitmap);
                            pAttachemnt.syncedWithServer = true;
                        }
                    });
                }
                // The caller gets the local thumbnail at once, flagged as cached, whether or not
                // the background download was started.
                pViewUpdaterCallback.onSuccess(new ImageData(localthumbnail,null), true);
                return;
            }

        }

        // With no local thumbnail, the preview is downloaded and kept as the attachment's local
        // thumbnail. fromCache is reported as false even if the connection served the image from
        // its cache.
        mConnection.getAttachmentPreview(pAttachemnt, new MitanixConnection.ImageDownloadCallback<ImageData>() {
            @Override
            public void onPostExecuteError(MitanixConnection.MitanixError pError) {
                pViewUpdaterCallback.onError(pError);
            }

            @Override
            public void onPreExecute() {
                pViewUpdaterCallback.onPreExecute();
            }

            @Override
            public void onStartWaiting() {
                pViewUpdaterCallback.onTaskStartWaiting();
            }

            @Override
            public void onPostExecute(ImageData newImage, boolean fromCache) {
                pAttachemnt.setLocalThumnailBitmap(newImage.bitmap);
                pViewUpdaterCallback.onSuccess(newImage,false);
            }
        });
    }

    public String getDeviceToken() {
        return mDataCacheManager.loadDeviceToken();
    }

    public Pages getMessages() {
        return mPages;
    }

    public ArrayList<Message> getMessagesList() {
        return mPages.getMessages();
    }

    public SourceInfo getSourceInfo() {
        return mSourceInfo;
    }

    public UserDatas getUserDatas() {
        return mUserDatas;
    }

    public Boolean hasFetchedMessages() {
        return mHasFetchedMessages;
    }

    public void invalidateCacheFile() {
        // The preference file is re-derived first from the current Mitanix state. Then the
        // connection and each data holder drop their data, and the fetched flag is reset.
        mDataCacheManager.udpatePrefFile();
        mConnection.invalidateData();
        mPages.invalidateData();
        mUserDatas.invalidateData();
        mSourceInfo.invalidateData();
        mHasFetchedMessages = false;
    }

    public void markMessagesAsRead() {
        // The list is captured before the request, so only these messages are marked read on
        // success even if more arrive meanwhile. A failed request leaves them unread locally.
        final ArrayList<Message> unreadMessages = mPages.getUnreadMessages();
        if(unreadMessages.isEmpty()){
            return;
        }
        mConnection.markReadMessages(unreadMessages, new MitanixConnection.ConnectionCallback<JSONObject>() {
            @Override
            public void onPostExecuteError(MitanixConnection.MitanixError pError) {
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onTaskStartWaiting() {
            }

            @Override
            public void onPostExecute(JSONObject pJSON) {
                mPages.markAsRead(unreadMessages);
                getUserDatas().updateNumberMessageUnread(pJSON, Mitanix.getInstance().getUnreadCountChangeCallback());
            }
        });
    }
    /**
     * Refresh messages NOW
     */
    public void refreshMessages(int pMessagesPerPage, final long sinceDate, final long untilDate,final MessageViewUpdaterCallback pViewUpdaterCallback) {
        mConnection.getMessages(pMessagesPerPage, sinceDate, untilDate, new MitanixConnection.ConnectionCallback<JSONObject>() {
            @Override
            public void onPostExecuteError(MitanixConnection.MitanixError pError) {
                pViewUpdaterCallback.onError(pError);
            }

            @Override
            public void onPreExecute() {
                pViewUpdaterCallback.onPreExecute();
            }

            @Override
            public void onTaskStartWaiting() {
                pViewUpdaterCallback.onStartWaiting();
            }

            @Override
            public void onPostExecute(JSONObject pJSON) {
                // On success the unread count is refreshed first. Then the response is merged into
                // Pages, which returns the list that is passed to the view.
                getUserDatas().updateNumberMessageUnread(pJSON, Mitanix.getInstance().getUnreadCountChangeCallback());
                List<Message> messages = mPages.update(pJSON);
                boolean moreMessage = false;
                try {
                    // A missing or unreadable moreMessages field leaves moreMessage false.
                    if(pJSON.has(JSONField.MORE_MESSAGES) && pJSON.getBoolean(JSONField.MORE_MESSAGES)) moreMessage = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(messages != null){
                    // The anchor moves to the date of the last message in the returned list, but
                    // only on the first fetch or when the server reports nothing more; while more
                    // messages remain it stays put. Example: with anchor 0, a response ending in a
                    // message dated 500 with moreMessages true sets the anchor to 500. A later
                    // response with moreMessages true leaves it at 500.
                    if(lastRefreshMessageDate == 0 || !moreMessage) lastRefreshMessageDate = messages.get(messages.size()-1).date;
                }
                mHasFetchedMessages = true;
                pViewUpdaterCallback.onSuccess(messages,sinceDate,untilDate,moreMessage);
            }
            class JSONField {
                static final String MORE_MESSAGES = "moreMessages";
            }
        });
    }

    /**
     * Request latest messages
     *
     * @param pMessagesPerPage   Number of messages to request
     * @param pViewUpdaterCallback Used to get what's the result
     */
    public void requestMessages(int pMessagesPerPage, final MessageViewUpdaterCallback pViewUpdaterCallback) {
        // Both date bounds are zero. requestNewestMessages and requestOldestMessages fall back to
        // this call when Pages is empty.
        refreshMessages(pMessagesPerPage,0,0,pViewUpdaterCallback);
    }

    /**
     * Fetch the most recent messages
     *
     * @param pMessagesPerPage   Number of messages to request
     * @param pViewUpdaterCallback Used to get what's the result
     */
    public void requestNewestMessages(int pMessagesPerPage, final MessageViewUpdaterCallback pViewUpdaterCallback) {
        if(mPages.isEmpty()){
            requestMessages(pMessagesPerPage,pViewUpdaterCallback);
            return;
        }
        // Asks for messages since the stored anchor, with untilDate zero.
        refreshMessages(pMessagesPerPage,lastRefreshMessageDate,0,pViewUpdaterCallback);
    }

    /**
     * Fetch the messages older than the first known message
     *
     * @param pMessagesPerPage   Number of messages to request
     * @param pViewUpdaterCallback Used to get what's the result
     */
    public void requestOldestMessages(int pMessagesPerPage, final MessageViewUpdaterCallback pViewUpdaterCallback) {
        if(mPages.isEmpty()){
            requestMessages(pMessagesPerPage,pViewUpdaterCallback);
            return;
        }
        // Uses the date of the first message held in Pages as untilDate, with sinceDate zero.
        refreshMessages(pMessagesPerPage,0,mPages.getFirstMessage().date,pViewUpdaterCallback);
    }

    public void requestStatus(final ViewUpdaterCallback<Integer> pViewUpdaterCallback) {
        mConnection.getStatus(new MitanixConnection.ConnectionCallback<JSONObject>() {
            @Override
            public void onPostExecuteError(MitanixConnection.MitanixError pError) {
                pViewUpdaterCallback.onError(pError);
            }

            @Override
            public void onPreExecute() {
                pViewUpdaterCallback.onPreExecute();
            }

            @Override
            public void onTaskStartWaiting() {
                pViewUpdaterCallback.onStartWaiting();
            }

            @Override
            public void onPostExecute(JSONObject pJSON) {
                // The unread count is updated from the response before it is read back for the
                // callback.
                getUserDatas().updateNumberMessageUnread(pJSON, Mitanix.getInstance().getUnreadCountChangeCallback());
                pViewUpdaterCallback.onSuccess(mUserDatas.getNumberMessageUnread());
            }
        });
    }

    void sendMessage(final Message pMessage, final AddMessageViewUpdaterCallback<Void> pViewUpdaterCallback) {
        mConnection.sendMessages(pMessage, new MitanixConnection.ConnectionCallback<JSONObject>() {
            @Override
            public void onPostExecuteError(MitanixConnection.MitanixError pError) {
                pViewUpdaterCallback.onError(pMessage,pError);
            }

            @Override
            public void onPreExecute() {
                pViewUpdaterCallback.onPreExecute();
            }

            @Override
            public void onTaskStartWaiting() {
                pViewUpdaterCallback.onTaskStartWaiting();
            }

            @Override
            public void onPostExecute(JSONObject pJson) {
                // A successful send only refreshes the unread count, and onSuccess receives null.
                // The message's synced state is not touched in this method.
                getUserDatas().updateNumberMessageUnread(pJson, Mitanix.getInstance().getUnreadCountChangeCallback());
                pViewUpdaterCallback.onSuccess(null);
            }
        });
    }

    void takeCareOfMessagesWaitingForSync() {
        // Each pass sends only the first unsynced message. The loop ends only when Pages returns
        // an empty list, so progress depends on Pages dropping messages from that list.
        List<Message> unsyncedMessages = mPages.getUnsyncMessages();
        if(unsyncedMessages.isEmpty()){
            return;
        }
        sendMessage(unsyncedMessages.get(0), new AddMessageViewUpdaterCallback<Void>() {
            @Override
            public void onError(Message message, MitanixConnection.MitanixError pError) {
                // A send error starts the next pass at once, with no delay between attempts.
                takeCareOfMessagesWaitingForSync();
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onTaskStartWaiting() {
            }

            @Override
            public void onSuccess(Void aVoid) {
                //Recursively loop
                refreshMessages(10, lastRefreshMessageDate, 0, new MessageViewUpdaterCallback() {
                    @Override
                    public void onError(MitanixConnection.MitanixError pError) {
                        takeCareOfMessagesWaitingForSync();
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onStartWaiting() {
                    }

                    @Override
                    public void onSuccess(List<Message> pMessages, long sinceDate, long untilDate, boolean hasMore) {
                        takeCareOfMessagesWaitingForSync();
                    }
                });
            }
        });
    }

    public String addMessage(ImageData pImagedata,String pBody,AddMessageViewUpdaterCallback<Void> pViewUpdaterCallback) {
        // Returns the uuid of the message's first attachment rather than of the message; get(0)
        // throws if the message has no attachment.
        return addMessage(null,pImagedata,pBody,null,pViewUpdaterCallback).attachments.getList().get(0).uuid;
    }

    public String addMessage(String pBody,AddMessageViewUpdaterCallback<Void> pViewUpdaterCallback) {
        return addMessage(pBody, null, null,null,pViewUpdaterCallback).uuid;
    }

    /**
     * Add new message to buffer
     *
     * @param pBody             Text for the new message
     * @param pViewUpdaterCallback callbacks to refresh views
     */
    private Message addMessage(String pBody,ImageData pImageData,String acceptType,Location pLocation,final AddMessageViewUpdaterCallback<Void> pViewUpdaterCallback) {
        // The message is added to Pages before sending, so it is held locally and returned to the
        // caller while the send runs through callbacks.
        Message message = new Message(pBody, pImageData,acceptType,pLocation);
        Pages pages = getMessages();
        pages.add(message);
        sendMessage(message, pViewUpdaterCallback);
        return message;
    }

    /**
     * Callbacks for sending a message; onError also receives the message whose send failed.
     */
    public interface AddMessageViewUpdaterCallback<T> {
        void onError(Message pMessage,MitanixConnection.MitanixError pError);

        void onPreExecute();

        void onSuccess(T aVoid);

        void onTaskStartWaiting();
    }

    public interface AttachmentViewUpdaterCallback {
        void onError(MitanixConnection.MitanixError pError);

        void onPreExecute();

        void onSuccess(ImageData newImage, boolean fromCache);

        void onTaskStartWaiting();
    }

    /**
     * onSuccess carries the messages Pages returned, the date bounds of the request, and whether
     * the server reported more messages.
     */
    public interface MessageViewUpdaterCallback {

        void onError(MitanixConnection.MitanixError pError);

        void onPreExecute();

        void onStartWaiting();

        void onSuccess(List<Message> pMessages,long sinceDate,long untilDate,boolean hasMore);
    }

    public interface ViewUpdaterCallback<T> {
        void onError(MitanixConnection.MitanixError pError);

        void onPreExecute();

        void onStartWaiting();

        void onSuccess(T pValue);
    }

    /**
     * Returned by hasFetchedMessages. It is set by a successful refreshMessages and cleared by
     * invalidateCacheFile.
     */
    private Boolean mHasFetchedMessages = false;

    private boolean isRequestingStatus = false;
}
