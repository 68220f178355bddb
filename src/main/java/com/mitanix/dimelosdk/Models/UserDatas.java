/*
 * Saves the SDK settings and user identity through DataCacheManager and copies them back onto a
 * Mitanix instance, and tracks an unread message count read from JSON data. Each save method
 * stores one field taken from the instance; loadUserDatas restores them all in one pass.
 */
package com.mitanix.dimelosdk.Models;

import com.mitanix.dimelosdk.main.DataCacheManager;
import com.mitanix.dimelosdk.main.Mitanix;
import com.mitanix.dimelosdk.utilities.DMXData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDatas {

    /**
     * Reset to 0 by invalidateData and changed only by updateNumberMessageUnread; it is never
     * saved.
     */
    private int mNumberMessageUnread;
    private final DataCacheManager mDataCacheManager;

    public UserDatas(DataCacheManager inDataCacheManager) {
        mDataCacheManager = inDataCacheManager;
        invalidateData();
    }

    public int getNumberMessageUnread() {
        return mNumberMessageUnread;
    }

    public void invalidateData() {
        mNumberMessageUnread = 0;
    }

    public void loadUserDatas(Mitanix inMitanixInstance) {
        inMitanixInstance.setDeviceToken(mDataCacheManager.loadDeviceToken());
        inMitanixInstance.setApiKey(mDataCacheManager.loadApiKey());
        // Stored through DMXData.MitanixDataWithHexString and read back through
        // DMXData.MitanixHexStringFromData, so saveApiSecret and this step must stay paired.
        inMitanixInstance.setApiSecret(DMXData.MitanixHexStringFromData(mDataCacheManager.loadApiSecret()));
        inMitanixInstance.setDebug(mDataCacheManager.loadDebug());
        inMitanixInstance.setHostname(mDataCacheManager.loadHostname());
        try {
            String messageContextInfo = mDataCacheManager.loadMessageContextInfo();
            String authenticationInfo = mDataCacheManager.loadAuthenticationInfo();
            // An empty loaded string skips its setter. Invalid JSON leaves the try block, so a bad
            // context info also skips authentication info, while user identifier and name still
            // load.
            if (!messageContextInfo.equals("")) {
                inMitanixInstance.setMessageContextInfo(new JSONObject(messageContextInfo));
            }
            if (!authenticationInfo.equals("")) {
                inMitanixInstance.setAuthenticationInfo(new JSONObject(authenticationInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        inMitanixInstance.setUserIdentifier(mDataCacheManager.loadUserIdentifier());
        inMitanixInstance.setUserName(mDataCacheManager.loadUserName());
    }


    public void saveApiKey(Mitanix inMitanixInstance) {
        mDataCacheManager.saveApiKey(inMitanixInstance.getApiKey());
    }

    public void saveApiSecret(Mitanix inMitanixInstance) {
        mDataCacheManager.saveApiSecret(DMXData.MitanixDataWithHexString(inMitanixInstance.getApiSecret()));
    }

    public void saveAuthenticationInfo(Mitanix inMitanixInstance) {
        // Null info is not saved, so the value stored earlier stays; saveMessageContextInfo works
        // the same way.
        if (inMitanixInstance.getAuthenticationInfo() != null) {
            mDataCacheManager.saveAuthenticationInfo(inMitanixInstance.getAuthenticationInfo().toString());
        }
    }

    public void saveDebug(Mitanix inMitanixInstance) {
        mDataCacheManager.saveDebug(inMitanixInstance.getDebug());
    }

    public void saveDeviceToken(Mitanix inMitanixInstance) {
        mDataCacheManager.saveDeviceToken(inMitanixInstance.getDeviceToken());
    }

    public void saveHostname(Mitanix inMitanixInstance) {
        mDataCacheManager.saveHostname(inMitanixInstance.getHostname());
    }

    public void saveMessageContextInfo(Mitanix inMitanixInstance) {
        if (inMitanixInstance.getMessageContextInfo() != null) {
            mDataCacheManager.saveMessageContextInfo(inMitanixInstance.getMessageContextInfo().toString());
        }
    }

    public void saveUserIdentifier(Mitanix inMitanixInstance) {
        mDataCacheManager.saveUserIdentifier(inMitanixInstance.getUserIdentifier());
    }

    public void saveUserName(Mitanix inMitanixInstance) {
        mDataCacheManager.saveUserName(inMitanixInstance.getUserName());
    }

    /**
     * Reads "unreadCount", else the short "n" key; with neither, the count stays. The callback
     * runs only on change: 3 to 5 calls onChanged(5), 5 to 5 calls nothing. A non-integer value
     * throws before assignment, so the old count stays and the stack trace is printed.
     */
    public void updateNumberMessageUnread(JSONObject inData, Mitanix.UnreadCountChangedCallback inUnreadCountChangedCallback) {
        try {
            int oldValue = mNumberMessageUnread;
            if (inData.has(JSONField.UNREAD_COUNT)) {
                mNumberMessageUnread = inData.getInt(JSONField.UNREAD_COUNT);
            } else if (inData.has(JSONField.UNREAD_COUNT_SHORT)) {
                mNumberMessageUnread = inData.getInt(JSONField.UNREAD_COUNT_SHORT);
            }
            if (inUnreadCountChangedCallback != null && oldValue != mNumberMessageUnread) {
                inUnreadCountChangedCallback.onChanged(mNumberMessageUnread);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static class JSONField {
        private static final String UNREAD_COUNT = "unreadCount";
        private static final String UNREAD_COUNT_SHORT = "n";
    }
}
