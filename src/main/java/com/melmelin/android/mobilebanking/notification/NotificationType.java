/*
 * Gives each notification kind a fixed ID for posting and cancelling, a priority and a group key,
 * all read by NotificationCreator.
 */
package com.melmelin.android.mobilebanking.notification;

public enum NotificationType {
    /**
     * Priority 1 is passed to setPriority, where it equals Notification.PRIORITY_HIGH.
     */
    CLOUDCARD(122332429, 1, "com.melmelin.android.mobilebanking.CLOUDCARD");

    private int notificationId;
    private int notificationPriority;
    private String notificationGroupKey;

    NotificationType(int id, int priority, String groupKey)
    {
        notificationId = id;
        notificationPriority = priority;
        notificationGroupKey = groupKey;
    }

    public String getNotificationGroupKey() {
        return notificationGroupKey;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getNotificationPriority() {
        return notificationPriority;
    }
}
