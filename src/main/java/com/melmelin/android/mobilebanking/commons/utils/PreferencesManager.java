package com.melmelin.android.mobilebanking.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.parsers.ParamMenu_Container;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

/**
 * Classe de gestion des SharedPreferences
 */
public class PreferencesManager {
  private static PreferencesManager instance;

  protected SharedPreferences preferences;

  /**
   * Constructeur protégé
   *
   * @param p_context
   *            le contexte qui appelle
   */
  protected PreferencesManager(Context p_context) {
    // When Constantes.ENABLED is set, values go through EncryptedSharedPreferences over the same
    // "CE-Preferences" file. If the crypto setup throws, the plain file is used instead, and
    // entries written encrypted are not found through it because they sit under encrypted names.
    if(!Constantes.ENABLED){
      this.preferences = p_context.getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE);
    }else {
      try {
        this.preferences = new EncryptedSharedPreferences(p_context,
            p_context.getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE), null);
      } catch (NoSuchAlgorithmException ex) {
        this.preferences = p_context.getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE);
      } catch (UnsupportedEncodingException ex) {
        this.preferences = p_context.getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE);
      } catch (InvalidKeySpecException ex) {
        this.preferences = p_context.getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE);
      } catch (NoSuchPaddingException ex) {
        this.preferences = p_context.getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE);
      }
    }
    // The WS settings outlive the process: SingletonWS, which HttpSoap reads, starts from them.
    if (getWsBad().length() > 0) SingletonWS.getInstance().setWsBad(getWsBad());
    if (getWsExterne().length() > 0) SingletonWS.getInstance().setWsExterne(getWsExterne());
    if (getEnvirName().length() > 0) SingletonWS.getInstance().setEnvir(getEnvirName());
  }

  /**
   * Methode static qui permet de recuperer un singleton
   *
   * @param p_context
   *            le contexte qui appelle
   * @return l'unique instance de cette classe
   */
  public synchronized static PreferencesManager getInstance(Context p_context) {
    // Built once from the application context; later calls ignore their context.
    if (PreferencesManager.instance == null) {
      PreferencesManager.instance = new PreferencesManager(p_context.getApplicationContext());
    }
    return PreferencesManager.instance;
  }

  private ArrayList<ParamMenu> parseParamMenus(String listParamMenu){
		// getBytes() uses the platform default charset.
		return ParamMenu_Container.parseParamMenu(
				new ByteArrayInputStream(listParamMenu.getBytes())
		).getListeParamMenu();
	}
	
	
  public String getIdNumCompteCe(){
	  return preferences.getString("ID_NUM_COMPTE_CE", "");
  }
  
  public String getIdNumComptePro(){
    return preferences.getString("ID_NUM_COMPTE_PRO", "");
  }
	  
  public boolean isPro(){
	  return preferences.getBoolean("IS_PRO", false);
  }
  
  public void setIdNumCompteCe(String id) {
	    Editor editor = this.preferences.edit();
	    editor.putString("ID_NUM_COMPTE_CE", id);
	    // apply() writes to disk asynchronously and reports no failure; the new value is readable
	    // from preferences at once.
	    editor.apply();
	  }
  
  public void setIdNumComptePro(String id) {
	    Editor editor = this.preferences.edit();
	    editor.putString("ID_NUM_COMPTE_PRO", id);
	    editor.apply();
	  }
  
  public String getNumUsager(){
	  return preferences.getString("NUM_USAGER", "");
  }
  
  public void setListeCaisseParams(String ListeCaisseParams) {
	    Editor editor = this.preferences.edit();
	    editor.putString("LISTE_CAISSE_PARAMS", ListeCaisseParams);
	    editor.apply();
  }  
  
  public String getUserIdent(){
	  return preferences.getString("USER_IDENT", "");
  }
  
  public void setLastDatePopupNow(){
    Editor editor = this.preferences.edit();
    editor.putString("LAST_DATE_POPUP", Dialogue.formatDate(new Date() ));
    editor.apply();
  }
  
  public void setWsExterne(String wsExterne) {
	    Editor editor = this.preferences.edit();
	    editor.putString("WS_EXTERNE", wsExterne);
	    editor.apply();
	     // Mirrors the new value into SingletonWS so in-memory readers see it without reading
	     // preferences.
	     SingletonWS.getInstance().setWsExterne(wsExterne);
	  }  
 
  public void setUserIdent(String userIdent) {
	    Editor editor = this.preferences.edit();
	    editor.putString("USER_IDENT", userIdent);
	    editor.apply();
  }
  
	public long getLongPref(String key) {
		return preferences.getLong(key, 0);
	}
  
  public void setCaisseSelect(String caisseSelect) {
	    Editor editor = this.preferences.edit();
	    editor.putString("CAISSE_SELECT", caisseSelect);
	    editor.apply();
	  }
  
  public void setEnvirName(String envirName) {
	    Editor editor = this.preferences.edit();
	    editor.putString("ENVIR_NAME", envirName);
	    editor.apply();
	    // Same mirroring for the environment name.
	    SingletonWS.getInstance().setEnvir(envirName);
	  }
  
  public void setListeCaisse(String listeCaisse) {
    // The list is replaced when no caisse is selected yet, or when the stored list does not
    // already contain the stored selection.
    String caisseSelect = preferences.getString("CAISSE_SELECT", "");
    if(caisseSelect.length() == 0 || !preferences.getString("LISTE_CAISSE", "").contains(caisseSelect)){
      Editor editor = this.preferences.edit();
      editor.putString("LISTE_CAISSE", listeCaisse);
      editor.apply();
    }   
  }
  
  public void setNumUsager(String numUsager) {
	    Editor editor = this.preferences.edit();
	    editor.putString("NUM_USAGER", numUsager);
	    editor.apply();
	  }
  
  public void setMemoIdAlreadyAsked(boolean memoIdAlreadyAsked) {
    Editor editor = this.preferences.edit();
    editor.putBoolean("MEMO_ID_ALREADY_ASKED", memoIdAlreadyAsked);
    editor.apply();
  }
  
  public void setIsPro(boolean isPro) {
	    Editor editor = this.preferences.edit();
	    editor.putBoolean("IS_PRO", isPro);
	    editor.apply();
	  }
  
  public String getListeCaisse(){
	  return preferences.getString("LISTE_CAISSE", "");
  }
  
  public boolean isMemoIdAlreadyAsked(){
	  return preferences.getBoolean("MEMO_ID_ALREADY_ASKED", false);
  }
  
  public String getWsBad(){
    return preferences.getString("WS_BAD", "");
  }

  public String getWsExterne(){
    return preferences.getString("WS_EXTERNE", "");
  }

  public String getEnvirName(){
    return preferences.getString("ENVIR_NAME", "");
  }

  /**
   * The developer tools screen and the start point the app at a WS through these three.
   */
  public void setWsBadUrl(String wsBadUrl) {
    setWsBad(wsBadUrl);
  }

  public void setWsExterneUrl(String wsExterneUrl) {
    setWsExterne(wsExterneUrl);
  }

  public void setWsEnvironment(String environment) {
    setEnvirName(environment);
  }

  /** Whether the WS chosen on the developer screen (ATestDash) is a REST one; false unless set. */
  public boolean isRestMode() {
    return preferences.getBoolean("REST_MODE", false);
  }

  public void setRestMode(boolean restMode) {
    preferences.edit().putBoolean("REST_MODE", restMode).apply();
  }

  /** The fingerprint option's status as the old settings screen (activities/AParametres) records it; "0" once turned off. */
  public void setFingerPrintStatus(String status) {
    preferences.edit().putString("FINGER_PRINT_STATUS", status).apply();
  }

  /** The agency and ATM locator: url_geoloc, unless a setting points it elsewhere, like the WS URLs. */
  public String getUrlGeoloc(Context context) {
    return preferences.getString("URL_GEOLOC", context.getString(com.melmelin.android.mobilebanking.R.string.url_geoloc));
  }

  public void setUrlGeoloc(String url) {
    preferences.edit().putString("URL_GEOLOC", url).apply();
  }

  /** The chat's server (host[:port]), set like the WS URLs; "" when none is set. */
  public String getMitanixHostname() {
    return preferences.getString("MITANIX_HOSTNAME", "");
  }

  public void setMitanixHostname(String hostname) {
    preferences.edit().putString("MITANIX_HOSTNAME", hostname).apply();
  }

  /**
   * The name of the chosen WS environment in lower case (e.g. "qpa_ip"); "" when none was chosen.
   */
  public String getServerEnvironment() {
    return getEnvirName().toLowerCase(java.util.Locale.ROOT);
  }

  public boolean getIsPro() {
    return isPro();
  }

  /**
   * The stored "enabled" flag, which blocks the profile from the menu header (AbstractActivityDelegate); false until
   * set. (Not whether the preferences are encrypted: that is always so, and would close the profile to everyone.)
   */
  public boolean isEnabled() {
    return preferences.getBoolean("enabled", false);
  }

  /**
   * The key of the last user, as the dashboard builds it when connected: user id, plus "PRO" for
   * a pro profile.
   */
  public String getLastUserKey() {
    return getUserIdent() + (isPro() ? "PRO" : "");
  }

  /**
   * Date of the last version check, or null before the first one.
   */
  public Date getDate() {
    long time = preferences.getLong("DATE_CONFIG_VERSION", 0);
    return time == 0 ? null : new Date(time);
  }

  public void setDate() {
    putLongPref("DATE_CONFIG_VERSION", new Date().getTime());
  }

  public void markConfigMsgChecked() {
    setDate();
  }

  /**
   * Connection keys ("codeCaisse;part" or "codeCaisse;pro") joined with "|"; null before the
   * first write. getListeCaissesCnx is the older name.
   */
  public String getParamMenuCodes() {
    return preferences.getString("LISTE_CAISSES_CNX", null);
  }

  public void setParamMenuCodes(String codes) {
    preferences.edit().putString("LISTE_CAISSES_CNX", codes).apply();
  }

  public String getListeCaissesCnx() {
    return getParamMenuCodes();
  }

  public void setListeCaissesCnx(String codes) {
    setParamMenuCodes(codes);
  }

  /**
   * The current connection key; null before the first write. getCurrentCaisseCnx is the older
   * name.
   */
  public String getMenuKey() {
    return preferences.getString("CURRENT_CAISSE_CNX", null);
  }

  public void setMenuKey(String menuKey) {
    preferences.edit().putString("CURRENT_CAISSE_CNX", menuKey).apply();
  }

  public String getCurrentCaisseCnx() {
    return getMenuKey();
  }

  public void setCurrentCaisseCnx(String menuKey) {
    setMenuKey(menuKey);
  }

  /**
   * Expiry of the menu stored for a connection key, in epoch milliseconds; 0 when none.
   */
  public long getParamMenuExpiry(String menuKey) {
    return getLongPref("DELAI_CAISSE_CNX_" + menuKey);
  }

  public void setParamMenuExpiry(String menuKey, long expiry) {
    putLongPref("DELAI_CAISSE_CNX_" + menuKey, expiry);
  }

  public long getDelaiCaisseCnx(String menuKey) {
    return getParamMenuExpiry(menuKey);
  }

  public void setDelaiCaisseCnx(String menuKey, long expiry) {
    setParamMenuExpiry(menuKey, expiry);
  }

  /**
   * Stores the GetParamMenu answer (all keys at once); getParamMenu reads one key from it.
   */
  public void saveParamMenus(String listeParamMenuXml) {
    setListeCaisseParams(listeParamMenuXml);
  }

  public void setListeCaissesParams(String listeParamMenuXml) {
    setListeCaisseParams(listeParamMenuXml);
  }

  public ParamMenu getCaisseParams(String menuKey) {
    return getParamMenu(menuKey);
  }
  
  public void setWsBad(String wsBad){
    Editor editor = this.preferences.edit();
    editor.putString("WS_BAD", wsBad);
    editor.apply();
     SingletonWS.getInstance().setWsBad(wsBad);
}
  

	
	public String getCaisseSelect(){
		return preferences.getString("CAISSE_SELECT", "");
	}
	
	
	
	public void putLongPref(String key, long value) {
		Editor edit = preferences.edit();
		edit.putLong(key, value);
		edit.apply();
	}

	
	private ParamMenu findParamMenu(String cacheTuple, ArrayList<ParamMenu> paramMenus){
		ParamMenu paramMenu = new ParamMenu();

		// cacheTuple must hold at least one ';', or index 1 throws ArrayIndexOutOfBoundsException.
		// Both parts compare case-insensitively, and with no match a new empty ParamMenu is
		// returned.
		String selectedCEType = cacheTuple.split(";")[0];
		String selectedCEBadge = cacheTuple.split(";")[1];
		
		for(ParamMenu mPramMenu : paramMenus){
			if(mPramMenu.getCodeCaisseAssocie().equalsIgnoreCase(selectedCEType) && 
             mPramMenu.getConnexionAssocie().equalsIgnoreCase(selectedCEBadge)){
				paramMenu = mPramMenu;
				break;
			}
		}
		
		return paramMenu;
	}
	
	
	public ParamMenu getParamMenu(String idCacheSelected){
		ParamMenu paramMenu = new ParamMenu();

		// Stored values of two characters or fewer are not parsed and give an empty ParamMenu.
		if(preferences.getString("LISTE_CAISSE_PARAMS", "").length() > 2){
			paramMenu = findParamMenu(idCacheSelected, parseParamMenus(preferences.getString("LISTE_CAISSE_PARAMS", "")));
		}
		
		return paramMenu;
	}

}
