/*
 * Models a chat message that is built from a push notification Bundle, composed on the device, or
 * restored from stored JSON. toJSONForPref and update mirror each other for storage.
 * mHasAttachments is kept apart from the attachment list: a push message takes it from a flag
 * while its list stays empty, and the other paths derive it from whether an attachment was added.
 */
package com.mitanix.dimelosdk.Models;

import android.os.Bundle;

import com.mitanix.dimelosdk.helpers.DimeLog;
import com.mitanix.dimelosdk.helpers.Image.ImageData;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    public static final String USER = "user";
    public static final String AGENT = "agent";
    public static final String SYSTEM = "system";
    /**
     * For push messages this reflects the "a" flag while attachments is empty; in the other paths
     * it follows the list.
     */
    private boolean mHasAttachments;

	// ---Members---
    public String uuid;
    public String sender;
    /**
     * Seconds since the epoch; locally built messages divide milliseconds by 1000, so 12345 ms
     * becomes 12.
     */
    public Long date;
    public String text;
    public String userName;
    public Attachments attachments;
    public boolean isRead;
    /**
     * Set only from the push "tr" field; false otherwise.
     */
    public boolean isTruncated;
    public Location location;
    public boolean syncedWithServer;

	private static class JSONField {
		private static final String UUID = "uuid";
		private static final String SENDER = "sender";
		private static final String DATE = "date";
		private static final String TEXT = "text";
		private static final String USERNAME = "userName";
		private static final String ATTACHMENTS = "attachments";
        private static final String IS_READ = "local_is_read";
        private static final String SYNCED_WITH_SERVER = "synced_with_server";
        private static final String LOCATION = "location";
	}



    /**
     * attachments must exist before update, because update appends into it.
     */
    Message(JSONObject json) {
        this.attachments = new Attachments();
        update(json);
    }


    /*
     * Build object from push notification
     */
	public Message(Bundle b) {
        // Every early return comes before uuid is assigned, leaving uuid and attachments null. A
        // JSONException after uuid is set can still leave attachments and date null.
        String appDataString = b.getString("appdata");
        DimeLog.d("appDataString: " + appDataString + (b.containsKey("alert") ? " and alert: " + b.getString("alert") : ""));
        try {
			JSONObject j = new JSONObject(appDataString);

            // A missing "t" throws and is caught, so the message is rejected just like when "t" is
            // not "m".
            if (j.getString("t").equals("m") == false)
            	return;

            if (j.has("uuid") == false)
                return;

            // A missing "s" counts as agent, and an unknown code rejects the message.
            String senderCode = j.has("s") ? j.getString("s") : "a";

            switch (senderCode) { // "a" is the default sender code
                case "u": // user
                    this.sender = USER;
                    break;
                case "a": // agent
                    this.sender = AGENT;
                    break;
                case "s": // system
                    this.sender = SYSTEM;
                    break;
                default:
                    return;
            }

            if (j.has("u")) {
                this.userName = j.getString("u");
            }

			this.uuid = j.getString("uuid");

            // The text comes from the Bundle's "alert", then from "alert" inside the "aps" JSON,
            // and otherwise is "".
            if (b.containsKey("alert")) {
                this.text = b.getString("alert");
            } else if (b.containsKey("aps")) {
                JSONObject apsJson = new JSONObject(b.getString("aps"));
                this.text = apsJson.optString("alert", "");
            } else {
                this.text = "";
            }

            // "tr" and "d" are required; a missing one throws, and the fields after it stay unset.
            this.isTruncated = j.getBoolean("tr");
            this.date = j.getLong("d");
            // Optional; mHasAttachments stays false when it is missing.
            if (j.has("a"))
            	this.mHasAttachments = j.getBoolean("a");
            this.attachments = new Attachments();

            this.syncedWithServer = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // Runs after a caught JSONException too, but not after an early return.
        this.isRead = false;
	}
	
	public Message(String text, ImageData imgData, String localImagePath, Location location) {
        this(text, imgData, localImagePath, location, USER);
    }
    public Message(String text, ImageData imgData, String localImagePath, Location location, String sender) {
        // Creating a random uuid
        this.uuid = UUID.randomUUID().toString();

        this.sender = sender;

        if (text == null)
            text = "";
        this.text = text;
        this.date = new Date().getTime() / 1000;
        this.userName = "";
        this.attachments = new Attachments();
        // The attachment and localImagePath are used only when imgData carries an image.
        if (imgData != null && imgData.hasImage()) {
            this.attachments.addAttachment(imgData, localImagePath);
            this.mHasAttachments = true;
        } else {
            this.mHasAttachments = false;
        }
        if (location != null) {
            this.location = location;
        }

        // Messages built on the device start as read, while push messages start unread.
        this.isRead = true;
        this.syncedWithServer = false;
    }

    public boolean hasAttachments() { return (this.mHasAttachments); }
    public boolean hasLocation() { return (this.location != null); }

    /**
     * Compares text, uuid, sender, userName, sync flag and date, and ignores attachments, location
     * and isRead. Each of those fields must be non-null on the argument.
     */
    public boolean isEquals(Message msg) {
        return msg.text.equals(this.text) &&
                msg.uuid.equals(this.uuid) &&
                msg.sender.equals(this.sender) &&
                msg.userName.equals(this.userName) &&
                msg.syncedWithServer == this.syncedWithServer &&
                msg.date.equals(this.date);
    }

    public boolean isSenderUser() {
        return (this.sender.equals(USER));
    }
    public boolean isTruncated() { return this.isTruncated; }

	/**
	 * Attachments are written in full, including their Base64 data; location is written only when
	 * present.
	 */
	public JSONObject toJSONForPref() {
		JSONObject json = new JSONObject();

        try {
            json.put(JSONField.UUID, this.uuid);
            json.put(JSONField.SENDER, this.sender);
            json.put(JSONField.DATE, this.date);
            json.put(JSONField.TEXT, this.text);
            json.put(JSONField.USERNAME, this.userName);
            json.put(JSONField.ATTACHMENTS, this.attachments.toJSON());
            if (this.location != null)
                json.put(JSONField.LOCATION, this.location.toJSONForPref());
            json.put(JSONField.IS_READ, this.isRead);
            json.put(JSONField.SYNCED_WITH_SERVER, this.syncedWithServer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

		return json;
	}

	private void update(JSONObject jsonMessage) {
        JSONObject json = jsonMessage;

        try {
            if (json.has(JSONField.UUID))
                this.uuid = json.getString(JSONField.UUID);

            if (json.has(JSONField.SENDER))
                this.sender = json.getString(JSONField.SENDER);

            if (json.has(JSONField.DATE))
                this.date = json.getLong(JSONField.DATE);

            if (json.has(JSONField.TEXT) && json.isNull(JSONField.TEXT) == false) {
                String txt = json.getString(JSONField.TEXT);
                // Re-decodes the string's bytes, taken in the platform default charset, as UTF-8.
                this.text = new String(txt.getBytes(), "UTF-8");
            } else {
                this.text = "";
            }

            if (json.has(JSONField.USERNAME))
                this.userName = json.getString(JSONField.USERNAME);

            if (json.has(JSONField.LOCATION) && (json.isNull(JSONField.LOCATION) == false))
                this.location = new Location(json.getJSONObject(JSONField.LOCATION));

            if (json.has(JSONField.ATTACHMENTS)) {
                JSONArray jsonArray = json.getJSONArray(JSONField.ATTACHMENTS);
                // Appends into the existing list, and mHasAttachments then follows the resulting
                // count.
                this.attachments.update(jsonArray);
                this.mHasAttachments = (this.attachments.size() > 0);
            } else {
                this.mHasAttachments = false;
            }

            // A missing read flag means unread, while a missing sync flag means synced; for
            // example, {} gives isRead false and syncedWithServer true.
            this.isRead = (json.has(JSONField.IS_READ) && json.getBoolean(JSONField.IS_READ));
            this.syncedWithServer = (json.has(JSONField.SYNCED_WITH_SERVER) == false || json.getBoolean(JSONField.SYNCED_WITH_SERVER) == true);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Both lists must be non-empty or get(0) throws IndexOutOfBoundsException; entries after the
	 * first are ignored.
	 */
	public void updateAttachments(Attachments attachments) {
        // Copies thumbnail and data of the first given attachment into the first own attachment
		this.attachments.getList().get(0).thumbnail = attachments.getList().get(0).thumbnail;
		this.attachments.getList().get(0).data = attachments.getList().get(0).data;
	}
}
