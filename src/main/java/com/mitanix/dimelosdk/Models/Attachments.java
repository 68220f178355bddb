/*
 * Keeps an ordered list of Attachment objects and converts the whole list to and from JSON arrays
 * by calling each attachment's own conversion. update appends to the list and does not replace it.
 */
package com.mitanix.dimelosdk.Models;

import com.mitanix.dimelosdk.helpers.Image.ImageData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Attachments {
	private final ArrayList<Attachment> attachments;
	
	
	
	public Attachments() {
		this.attachments = new ArrayList<Attachment>();
	}
	
	
	// ---Public Methods---
	
	public void addAttachment(ImageData data, String localImagePath) {
        this.attachments.add(new Attachment(data, localImagePath));
	}
	
	/**
	 * Returns the live list, so changes made through it change this object.
	 */
	public ArrayList<Attachment> getList() {
		return this.attachments;
	}

	public int size() {
		return this.attachments.size();
	}
	
	public JSONArray toJSON() {
		JSONArray jsonArray = new JSONArray();
		
		for (Attachment a : this.attachments) {
			jsonArray.put(a.toJSON());
		}
		
		return jsonArray;
	}

	/**
	 * Appends, so calling it twice duplicates entries. The loop stops at the first element that is
	 * not an object, and later elements are skipped.
	 */
	public void update(JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				this.attachments.add(new Attachment(jsonArray.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
	}

    /**
     * Builds a uuid-only object for each attachment, in list order.
     */
    public JSONArray uuidsToJSON() {
        JSONArray jsonArray = new JSONArray();

        for (Attachment a : this.attachments) {
            jsonArray.put(a.uuidToJSON());
        }

        return jsonArray;
    }
}
