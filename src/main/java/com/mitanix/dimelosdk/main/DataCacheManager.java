/*
 * Keeps SDK values in a SharedPreferences file whose name is derived from the Mitanix singleton's
 * token, user identifier and hostname. Typed getters read them back and fall back to fixed
 * defaults when a key is missing. The constructor picks that file and then empties it, so each new
 * instance starts with no stored values. DataManager calls udpatePrefFile again from
 * invalidateCacheFile, after which every getter reads from the newly chosen file.
 */
package com.mitanix.dimelosdk.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class DataCacheManager {

	private final Context mContext;
	/**
	 * Replaced on each udpatePrefFile call; every load method reads whichever file was selected
	 * last.
	 */
	private SharedPreferences mSharedPreferences;

	public DataCacheManager(Context pContext){
		mContext = pContext;
		// Order matters here: the file must be chosen before removePrefs, which clears only the
		// currently selected file.
		udpatePrefFile();
		removePrefs();
	}

	private void removePrefs() {
		if(mSharedPreferences!=null) {
			mSharedPreferences.edit().clear().apply();
		}
	}

    /**
     * Key names shared by the getters, so each value is always read under one fixed string.
     */
    private static class DataKey{
        private static final String JWT = "jwt";
        private static final String API_KEY = "api_key";
        private static final String API_SECRET = "api_secret";
        private static final String HOSTNAME = "hostname";
        private static final String USER_IDENTIFIER = "user_identifier";
        private static final String AUTHENTICATION_INFO = "authentication_info";
        private static final String MESSAGE = "message";
        private static final String MESSAGE_CONTEXT_INFO = "message_context_info";
        private static final String WELCOME_MESSAGE = "welcome_message";
        private static final String MESSAGE_PAGE = "message_page_";
        private static final String DEVICE_TOKEN = "device_token";
        private static final String MESSAGE_PAGE_COUNT = "message_page_number";
        private static final String DEBUG = "debug";
		private static final String USER_NAME = "user_name";
	}

	/**
	 * A token is used only when no API secret is set, and it is cut to its first 150 characters.
	 * Otherwise the user identifier is used, if set. The hostname is appended in either case.
	 * Example: a 200-character token with hostname h gives the token's first 150 characters
	 * followed by h.
	 */
	public void udpatePrefFile(){

		String name = "";
		Mitanix mMitanix = Mitanix.getInstance();
		if(mMitanix.getJwt()!=null && mMitanix.getApiSecret()==null){
			name += mMitanix.getJwt();
			if(name.length() > 150) name = name.substring(0, 150);
		}else{
			if(mMitanix.getUserIdentifier()!=null) name += mMitanix.getUserIdentifier();
		}

		if(mMitanix.getHostname()!=null) name += mMitanix.getHostname();
        mSharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);

	}

	public void saveApiKey(String pApiKey){}

	public void saveApiSecret(byte[] pApiSecret){}

	public void saveHostname(String pHostname){}

	public void saveUserIdentifier(String pUserIdentifier){}

	public void saveUserName(String pUserName){}

	public void saveAuthenticationInfo(String pInfo){}

	public void saveMessageContextInfo(String pInfo){}

	public void saveWelcomeMessage(String pMessage){}

	public void saveMessages(String pPageContent, int pPageNumber){}

	public void saveMessages(String pPageContent){}

	public void saveDeviceToken(String pToken){}

	public void saveDebug(boolean pFlag){}

	public void saveMessagesPageCount(int pCount){}

	public String loadApiKey(){
		return mSharedPreferences.getString(DataKey.API_KEY, "");
	}

	public byte[] loadApiSecret(){
		// A stored secret must be Base64 text, because it is passed through Base64.decode with
		// DEFAULT flags before being returned.
		String string = mSharedPreferences.getString(DataKey.API_SECRET, "");
		return Base64.decode(string, Base64.DEFAULT);
	}

	public String loadHostname(){
		return mSharedPreferences.getString(DataKey.HOSTNAME, "");
	}

	public String loadUserIdentifier(){
		return mSharedPreferences.getString(DataKey.USER_IDENTIFIER, "");
	}

	public String loadUserName(){
		return mSharedPreferences.getString(DataKey.USER_NAME, "");
	}

	public String loadAuthenticationInfo(){
		return mSharedPreferences.getString(DataKey.AUTHENTICATION_INFO, "");
	}

	public String loadMessageContextInfo(){
		return mSharedPreferences.getString(DataKey.MESSAGE_CONTEXT_INFO, "");
	}

	public String loadWelcomeMessage(){
		// Unlike the other string getters, a missing welcome message returns null rather than a
		// default string, so callers can tell an absent value apart.
		return mSharedPreferences.getString(DataKey.WELCOME_MESSAGE, null);
	}

	public String loadMessages(int pPageNumber){
		return "";
	}

	public String loadMessages(){
		return mSharedPreferences.getString(DataKey.MESSAGE, "");
	}

	public String loadDeviceToken(){
		return mSharedPreferences.getString(DataKey.DEVICE_TOKEN, "");
	}

	public boolean loadDebug(){
		return mSharedPreferences.getBoolean(DataKey.DEBUG, false);
	}

	public int loadMessagesPageCount() {
		// Defaults to 1, not 0, when no count has been stored.
		return mSharedPreferences.getInt(DataKey.MESSAGE_PAGE_COUNT, 1);
	}
}
