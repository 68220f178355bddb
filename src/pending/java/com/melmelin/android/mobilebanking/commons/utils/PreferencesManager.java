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
		).getParamMenus();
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
    // The list is replaced only when the stored list does not already contain the stored
    // selection. Every string contains "", so nothing is written while CAISSE_SELECT is empty or
    // unset.
    if(!preferences.getString("LISTE_CAISSE", "").contains(preferences.getString("CAISSE_SELECT", ""))){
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
