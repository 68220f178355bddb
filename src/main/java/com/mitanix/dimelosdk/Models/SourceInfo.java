/*
 * Holds the welcome message text, read from DataCacheManager at construction, and pushes each
 * change to registered observers after saving it. updateFromJson reads an optional
 * "welcomeMessage" key, where an explicit JSON null clears the text.
 */
package com.mitanix.dimelosdk.Models;

import com.mitanix.dimelosdk.main.DataCacheManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceInfo {

    private final DataCacheManager mDataCacheManager;
    private String mWelcomeMessage;
    private final ArrayList<SourceInfoObserver> mObserver;

    public SourceInfo(DataCacheManager inDataCacheManager) {
        mDataCacheManager = inDataCacheManager;
        mObserver = new ArrayList<SourceInfo.SourceInfoObserver>();
        // Sets the text to null, which loadPrefs replaces right after.
        invalidateData();
        loadPrefs();
    }

    private void loadPrefs() {
        mWelcomeMessage = mDataCacheManager.loadWelcomeMessage();
    }

    public String getWelcomeMessage() {
        return mWelcomeMessage;
    }

    public void invalidateData() {
        mWelcomeMessage = null;
    }

    public void registerForDataChanges(SourceInfoObserver inSourceInfoObserver) {
        mObserver.add(inSourceInfoObserver);
    }

    public void unregisterForDataChanges(SourceInfoObserver inSourceInfoObserver) {
        mObserver.remove(inSourceInfoObserver);
    }

    /**
     * A missing key leaves the text unchanged; a JSON null is passed on as null.
     */
    public void updateFromJson(final JSONObject inData) throws JSONException {
        if (inData.has("welcomeMessage")) {
            String welcomeMessage = null;
            if (!inData.isNull("welcomeMessage")) {
                welcomeMessage = inData.getString("welcomeMessage");
            }
            updateWelcomeMessage(welcomeMessage);
        }
    }


    public void updateWelcomeMessage(String inWelcomeMessage) {
        // Skips saving and notifying when the text is unchanged; a stored null always counts as a
        // change, so setting null twice notifies twice.
        if (mWelcomeMessage == null || !mWelcomeMessage.equals(inWelcomeMessage)) {
            mWelcomeMessage = inWelcomeMessage;
            mDataCacheManager.saveWelcomeMessage(mWelcomeMessage);
            for (SourceInfoObserver sourceInfoObserver : mObserver) {
                sourceInfoObserver.onWelcomeMessageChanged(mWelcomeMessage);
            }
        }
    }


    public interface SourceInfoObserver {
        /**
         * Notify changes to this source info object.
         */
        public void onWelcomeMessageChanged(String mWelcomeMessage);
    }
}
