/*
 * Describes each notification channel as string resource IDs for its ID and visible name, plus
 * importance, light and vibration settings. NotificationCreator resolves the strings and uses them
 * both to create the channel and to tag each notification with it.
 */
package com.melmelin.android.mobilebanking.notification;

import android.app.NotificationManager;

import com.melmelin.android.mobilebanking.R;

public enum NotificationChannelType {
    CLOUDCARD(R.string.channel_notification_id_cloudcard, R.string.channel_notification_name_cloudcard, NotificationManager.IMPORTANCE_HIGH, true, true),
    /**
     * DEFAULT carries the same resources and settings as CLOUDCARD, so both resolve to the same
     * channel ID string.
     */
    DEFAULT(R.string.channel_notification_id_cloudcard, R.string.channel_notification_name_cloudcard, NotificationManager.IMPORTANCE_HIGH, true, true);


    /**
     * Holds an R.string ID, not the text; the string resolved from it is the key that
     * createChannel and showNotification must share.
     */
    private final int resourcesChannelId;
    private final int resourcesChannelName;
    private final int channelImportance;
    private final boolean channelLight;
    private final boolean channelVibration;


    NotificationChannelType(int resourcesChannelId, int channelName, int channelImportance, boolean channelLight, boolean channelVibration) {
        this.resourcesChannelId = resourcesChannelId;
        this.resourcesChannelName = channelName;
        this.channelImportance = channelImportance;
        this.channelLight = channelLight;
        this.channelVibration = channelVibration;
    }

    public int getResourcesChannelId() {
        return resourcesChannelId;
    }

    public int getChannelImportance() {
        return channelImportance;
    }

    public boolean isChannelLight() {
        return channelLight;
    }

    public int getResourcesChannelName() {
        return resourcesChannelName;
    }

    public boolean isChannelVibration() {
        return channelVibration;
    }
}
