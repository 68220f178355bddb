/*
 * setup builds the single instance with the application context and a MitanixInternal holding one
 * MitanixConnection and one DataManager, which the SDK's classes reach through package access. The
 * host then sets the identity; changing the host name or the user identifier drops the cached data
 * file and resets the connection's register state. Chats are kept in a registration set, and
 * notification replies go through the DataManager. A connectivity receiver, once started, forwards
 * network up or down to the connection.
 */
package com.mitanix.dimelosdk.main;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Entry point of the chat SDK: one instance per process, set up with the chat server's host name
 * and the user's identity, giving the chat fragment and the data behind it.
 */
public class Mitanix {

    /** Listener of the chat's life and network activity. */
    public interface MitanixListener {
        void onOpen(Mitanix mitanix);

        void onClose(Mitanix mitanix);

        void mitanixChatDidSendMessage();

        void mitanixChatDidReceiveNewMessages();

        void mitanixChatMessageSendFail(MitanixConnection.MitanixError error);

        void mitanixDidBeginNetworkActivity(Mitanix mitanix);

        void mitanixDidEndNetworkActivity(Mitanix mitanix);
    }

    /** Told when the number of unread messages changes. */
    public interface UnreadCountChangedCallback {
        void onChanged(int unreadCount);
    }

    /** Notifications of new messages, answered inline. */
    public static class BasicNotificationDisplayer {
        public static final String KEY_INLINE_REPLY = "mitanix_key_inline_reply";
        /**
         * The reply callback cancels notifications with this id only.
         */
        public static final int NOTIFICATION_ID = 0x4d58;
    }

    /** What the SDK's own classes share: the connection, the data, the app's name and version. */
    public static class MitanixInternal {
        public final MitanixConnection connection;
        public final DataManager dataManager;
        public final String packageName;
        public final String appVersion;

        /**
         * Built in this order, the connection receives this object in initWithAPI before
         * dataManager is assigned, so dataManager is still null inside that call.
         */
        MitanixInternal(Context context, Mitanix api) {
            packageName = context.getPackageName();
            String version = "";
            try {
                version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // unknown version: sent empty
            }
            // versionName may be null in the package info; both that and a missing package end up
            // as "".
            appVersion = version == null ? "" : version;
            connection = new MitanixConnection(context);
            connection.initWithAPI(api, this);
            dataManager = new DataManager(context, this);
        }
    }

    /**
     * Written only inside the synchronized setup; getInstance reads it without the lock.
     */
    private static Mitanix sInstance;

    MitanixInternal mMitanixInternal;
    /**
     * Registration order is kept, and a chat registered twice is held once.
     */
    private final Set<Chat> mRegisteredChats = new LinkedHashSet<>();
    private MitanixListener mMitanixListener;
    private UnreadCountChangedCallback mUnreadCountChangeCallback;
    private BroadcastReceiver mConnectionStateReceiver;
    private boolean mNotificationConsumptionAllowed = true;
    private String mHostname;
    private String mJwt;
    private String mApiKey;
    private String mApiSecret;
    private String mUserIdentifier;
    /**
     * Never null: the setters turn null into "" for this field and for the device token.
     */
    private String mUserName = "";
    private String mDeviceToken = "";
    private boolean mDebug;
    private JSONObject mAuthenticationInfo;
    private JSONObject mMessageContextInfo;

    private Mitanix() {
    }

    /** Sets the SDK up once for the process (later calls give the same instance). */
    public static synchronized Mitanix setup(Context context) {
        // Only the first call creates the instance; later calls ignore their context and return
        // the same object.
        if (sInstance == null) {
            sInstance = new Mitanix();
            // The application context is kept rather than the caller's activity, so the instance
            // does not hold a screen alive.
            sInstance.mMitanixInternal = new MitanixInternal(context.getApplicationContext(), sInstance);
        }
        return sInstance;
    }

    /** The instance, or null before {@link #setup(Context)}. */
    public static Mitanix getInstance() {
        return sInstance;
    }

    /**
     * Unlike getInstance, this creates the instance on first use.
     */
    static Mitanix getInstancePrivate(Context context) {
        return setup(context);
    }

    public static boolean isInstantiated() {
        return sInstance != null;
    }

    public Chat newChatFragment() {
        return new Chat();
    }

    // ---- identity: changing it selects the data of the new identity

    private void identityChanged() {
        // Guards calls made before setup has stored the internal object in the instance.
        if (mMitanixInternal != null) {
            mMitanixInternal.dataManager.invalidateCacheFile();
            mMitanixInternal.connection.setmRegisterState(0);
        }
    }

    /**
     * Null-aware equality: same(null, null) is true, so setting null again does not count as a
     * change.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getHostname() {
        return mHostname;
    }

    public void setHostname(String hostname) {
        // Only a real change resets: calling setHostname("h") twice in a row clears the cache
        // once.
        if (!same(mHostname, hostname)) {
            mHostname = hostname;
            identityChanged();
        }
    }

    public String getJwt() {
        return mJwt;
    }

    public String getUserIdentifier() {
        return mUserIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        if (!same(mUserIdentifier, userIdentifier)) {
            mUserIdentifier = userIdentifier;
            identityChanged();
        }
    }

    public String getApiKey() {
        return mApiKey;
    }

    public void setApiKey(String apiKey) {
        // Key and secret changes do not reset the cached data, unlike changes to the host name and
        // user identifier.
        mApiKey = apiKey;
    }

    public String getApiSecret() {
        return mApiSecret;
    }

    public void setApiSecret(String apiSecret) {
        mApiSecret = apiSecret;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName == null ? "" : userName;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken == null ? "" : deviceToken;
    }

    public boolean getDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public JSONObject getAuthenticationInfo() {
        return mAuthenticationInfo;
    }

    public void setAuthenticationInfo(JSONObject authenticationInfo) {
        mAuthenticationInfo = authenticationInfo;
    }

    public JSONObject getMessageContextInfo() {
        return mMessageContextInfo;
    }

    public void setMessageContextInfo(JSONObject messageContextInfo) {
        mMessageContextInfo = messageContextInfo;
    }

    public MitanixListener getMitanixListener() {
        return mMitanixListener;
    }

    public void setMitanixListener(MitanixListener mitanixListener) {
        mMitanixListener = mitanixListener;
    }

    public UnreadCountChangedCallback getUnreadCountChangeCallback() {
        return mUnreadCountChangeCallback;
    }

    // ---- chats on screen and notifications

    void registerChat(Chat chat, String from) {
        // A set, so registering the same chat twice keeps one entry, and one unRegisterChat
        // removes it.
        mRegisteredChats.add(chat);
    }

    void unRegisterChat(Chat chat, String from) {
        mRegisteredChats.remove(chat);
    }

    void allowNotificationConsumption() {
        mNotificationConsumptionAllowed = true;
    }

    void preventNotificationConsumption() {
        mNotificationConsumptionAllowed = false;
    }

    /**
     * The chat activity's look: the host app sets none here, so the chat keeps the look that its
     * customization reads from the app's resources.
     */
    void setupActivityAppearance(Chat.Customization customization) {
    }

    /** Sends a message typed in a notification's inline reply. */
    void sendReplyMessage(String text, DataManager.AddMessageViewUpdaterCallback<Void> callback) {
        // Null, empty or blank text such as "  " sends nothing, and the callback is never called.
        if (text != null && !text.trim().isEmpty()) {
            // Needs setup to have run, since mMitanixInternal is read without a check.
            mMitanixInternal.dataManager.addMessage(text, callback);
        }
    }

    /** Removes the replied notification once the reply is sent. */
    DataManager.AddMessageViewUpdaterCallback<Void> addMessageViewUpdaterCallback(final NotificationManager manager) {
        return new DataManager.AddMessageViewUpdaterCallback<Void>() {
            @Override
            public void onError(com.mitanix.dimelosdk.Models.Message message, MitanixConnection.MitanixError error) {
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Only success removes the notification; on error it stays posted.
                manager.cancel(BasicNotificationDisplayer.NOTIFICATION_ID);
            }

            @Override
            public void onTaskStartWaiting() {
            }
        };
    }

    // ---- connectivity

    void startConnectionStateReceiver(Context context) {
        // At most one receiver is registered; a second start does nothing until stop clears the
        // field.
        if (mConnectionStateReceiver != null) {
            return;
        }
        mConnectionStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo gives null when there is no network, and that is reported
                // as disconnected.
                NetworkInfo info = cm.getActiveNetworkInfo();
                mMitanixInternal.connection.connectionStateChanged(info != null && info.isConnected());
            }
        };
        context.registerReceiver(mConnectionStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    void stopConnectionStateReceiver(Context context) {
        if (mConnectionStateReceiver != null) {
            // Should get the context that registered the receiver; Android rejects unregistering
            // through another context with an IllegalArgumentException.
            context.unregisterReceiver(mConnectionStateReceiver);
            // Cleared so that a later start registers a fresh receiver.
            mConnectionStateReceiver = null;
        }
    }
}
