/*
 * For each server URL, keeps the list of keyring ids registered on this device, together with the
 * set of known server URLs. Both are loaded once from shared preferences when the single instance
 * is built. On each change they are written back with commit. The map is stored as JSON under one
 * key and the URL set as a string set under another. Read methods return copies, and all instance
 * methods are synchronized on the one shared object.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.utils.CESharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudCardPersistData {

  private static CloudCardPersistData instance;
  private HashMap<String, List<String>> keyringMap;
  private SharedPreferences prefs;
  private Set<String> serverUrls;

  private CloudCardPersistData(Context context) {
    this.prefs = new CESharedPreferences().getPreferences(context);
    serverUrls = this.prefs.getStringSet("CloudCardServerURL", new HashSet<>());
    String response = this.prefs.getString("CoudCardKeyringId", "");

    // An empty stored string means nothing has been saved yet, so the map starts empty instead of
    // being parsed.
    if (response.equals("")) {
      keyringMap = new HashMap<>();
    } else {
      // The TypeToken makes Gson build ArrayList values, which the ArrayList casts in getKeyrings
      // and addKeyring depend on.
      Type type = new TypeToken<HashMap<String, ArrayList<String>>>() {}.getType();
      Gson gson = new Gson();
      keyringMap = gson.fromJson(response, type);
    }
  }

  public static CloudCardPersistData getInstance(Context context) {
    if (instance == null) {
      instance = new CloudCardPersistData(context);
    }

    return instance;
  }

  public synchronized List<String> getKeyrings(String geronimoUrl) {
    ArrayList<String> keyrings = (ArrayList<String>) keyringMap.get(geronimoUrl);
    if (keyrings != null) {
      return new ArrayList<>(keyrings);
    }
    return new ArrayList<>();
  }

  public synchronized void addKeyring(String geronimoUrl, String keyringId) {
    ArrayList<String> keyrings = (ArrayList<String>) keyringMap.get(geronimoUrl);

    if (keyrings == null) {
      keyrings = new ArrayList<>();
    }

    // Duplicates are skipped. With u mapped to [k1], adding k1 changes nothing and registers no
    // SecurPass, while adding k2 gives [k1, k2] and registers a SecurPass for k2 only.
    if (!keyrings.contains(keyringId)) {
      keyrings.add(keyringId);
      PulsarInitManager.instance.getSecurPassDao().addSecurPass(keyringId, geronimoUrl, null, null).subscribe();
    }

    keyringMap.put(geronimoUrl, keyrings);
    // A new URL is saved to the set at once, and the keyring map is written on every call, even
    // when nothing changed.
    if (!serverUrls.contains(geronimoUrl)) {
      serverUrls.add(geronimoUrl);
      saveServerUrls(serverUrls);
    }
    saveKeyringMap(keyringMap);
  }

  public synchronized Set<String> getServerUrls() {
    return new HashSet<>(serverUrls);
  }

  public synchronized void saveKeyringMap(HashMap<String, List<String>> map) {
    this.keyringMap = map;
    Gson gson = new Gson();
    String json = gson.toJson(this.keyringMap);
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("CoudCardKeyringId", json);
    editor.commit();
  }

  public synchronized void saveServerUrls(Set<String> urls) {
    this.serverUrls = urls;
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putStringSet("CloudCardServerURL", this.serverUrls);
    editor.commit();
  }

  public synchronized String getFirstKeyring(String geronimoUrl) {
    // Returns the first id stored for the URL, or null when the URL has no keyrings or is unknown.
    if (!getKeyrings(geronimoUrl).isEmpty()) {
      return keyringMap.get(geronimoUrl).get(0);
    }
    return null;
  }

}
