/*
 * Process-wide store for app settings, backed by one private SharedPreferences file and reached
 * through a lazily created singleton. Each setter opens an editor, writes one key or set and calls
 * apply, so the new value can be read at once while the disk write happens in the background.
 * Getters supply fixed defaults, string resources or static empty sets when a key is absent.
 * Set-valued keys are read, copied, changed and written back whole; release flags use the string
 * of a ReferencesRelease value as their key. A group of methods at the end only forwards to
 * earlier ones under other names.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmelin.android.mobilebanking.R;

import java.util.HashSet;
import java.util.Set;

public class PrefsManager {
    /**
     * Static sets used as getStringSet defaults when a key is absent; getStringSet then returns
     * the default object itself, so callers must treat returned sets as read-only, which is why
     * the add and remove methods copy before changing anything.
     */
    private static final Set<String> blockedKeyrings= new HashSet<>();
    private static final Set<String> emptySet= new HashSet<>();
    private static final Set<String> cloudIds= new HashSet<>();
    private static final Set<String> migrationIds= new HashSet<>();
    private static final Set<String> selectedAccountPages = new HashSet<>();
    private static final Set<String> keyringSecurpassFingerprints = new HashSet<>();

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static PrefsManager instance;

    private SharedPreferences preferences;
    private Context context;


    protected PrefsManager(Context context) {
        // MODE_PRIVATE keeps the CE-Prefs file readable only by this app.
        preferences = context.getSharedPreferences("CE-Prefs", Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * synchronized stops two threads from each creating an instance. Only the first caller's
     * context is used, and only as its application context, so the singleton keeps no Activity
     * alive; the context passed on later calls is ignored.
     */
    public static synchronized PrefsManager getInstance(Context context) {
        if (null == instance) {
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }


    public Boolean getPulsarLogin(){
        return preferences.getBoolean("pulsar_login", false);
    }

    public Boolean getUsePulsarSettings(){
        return preferences.getBoolean("USE_PULSAR_SETTINGS", false);
    }

    public String getContactTel() {
        // Until setContactTel stores a number, the contact_number_pref resource is returned, so
        // the default comes from resources rather than code.
        return preferences.getString("CONTACT_TEL", context.getString(R.string.contact_number_pref));
    }

    public String getContactTelCourt() {
        return preferences.getString("CONTACT_TEL_COURT", context.getString(R.string.contact_number_court_pref));
    }

    public String getContactTelTarif() {
        return preferences.getString("CONTACT_TEL_TARIF", context.getString(R.string.contact_tarif_pref));
    }

    public String getContactTelTarifCourt() {
        return preferences.getString("CONTACT_TEL_TARIF_COURT", context.getString(R.string.contact_tarif_court_pref));
    }

    public void setDiddyDateDispo(String dateDispo) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DIDDY_DATE_DISPO", dateDispo);
        editor.apply();
    }

    public void setDiddyAvailable(boolean available) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("DIDDY_ISDISPONIBLE", available);
        editor.apply();
    }

    public void setEdocDateDispo(String dateDispo) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("EDOC_DATE_DISPO", dateDispo);
        editor.apply();
    }

    public void setEdocAvailable(boolean available) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("EDOC_ISDISPONIBLE", available);
        editor.apply();
    }


    public void setMessageDispoFuture(String messageDispoFuture) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MESSAGE_DISPO_FUTURE", messageDispoFuture);
        editor.apply();
    }

    public void setMessageFerme(String messageFerme) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MESSAGE_FERME", messageFerme);
        editor.apply();
    }

    /**
     * An empty string means no message has been stored.
     */
    public String getMessageDispoFuture() {
        return preferences.getString("MESSAGE_DISPO_FUTURE", "");
    }

    public String getMessageFerme() {
        return preferences.getString("MESSAGE_FERME", "");
    }

    public boolean isMockPulsarActivated(){
        return preferences.getBoolean("MOCK_PULSAR_ACTIVATED", false);
    }


    public String getUrlFrontProd(){
        // Read from resources on each call, not from preferences, so it cannot be changed at
        // runtime.
        return  this.context.getString(R.string.url_front_prod);
    }

    public boolean isDiddyAvailable() {
        return preferences.getBoolean("DIDDY_ISDISPONIBLE", false);
    }
    public String getDiddyDateDispo() {
        return preferences.getString("DIDDY_DATE_DISPO", "");
    }

    public void setMitanixAvailable(boolean available) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("MITANIX_ISDISPONIBLE", available);
        editor.apply();
    }

    public boolean isAssurancesWebviewVisible(){
        // Defaults to true, unlike most visibility values here, so the insurance web view shows
        // until it is explicitly switched off.
        return preferences.getBoolean("ASSURANCES_WEBVIEW_VISIBLE", true);
    }

    public boolean isAssurancesWebviewProgresVisible() {
        return preferences.getBoolean("ASSURANCES_WEBVIEW_PROGRES_VISIBLE", false);
    }

    public int getAssurancesWebviewDureeSession() {
        // Returns 5 when nothing is stored; no setter in this class writes this key.
        return preferences.getInt("ASSURANCES_WEBVIEW_DUREE_SESSION", 5);
    }


    public void setAssurancesWebviewVisible(boolean visible) {
        preferences.edit().putBoolean("ASSURANCES_WEBVIEW_VISIBLE", visible).apply();
    }

    public void setAssurancesWebviewProgresVisible(boolean visible) {
        preferences.edit().putBoolean("ASSURANCES_WEBVIEW_PROGRES_VISIBLE", visible).apply();
    }

    /**
     * The developer screen's (ATestDash) other switches: the IziCash entry, the securities web
     * view and its progress bar, and which of four urls the securities, insurance and appointment
     * pages use (1 unless set).
     */
    public boolean isIziVisible() {
        return preferences.getBoolean("IZI_VISIBLE", true);
    }

    public void setIziVisible(boolean visible) {
        preferences.edit().putBoolean("IZI_VISIBLE", visible).apply();
    }

    public boolean isTitresWebViewVisible() {
        return preferences.getBoolean("TITRES_WEBVIEW_VISIBLE", true);
    }

    public void setTitresWebViewVisible(boolean visible) {
        preferences.edit().putBoolean("TITRES_WEBVIEW_VISIBLE", visible).apply();
    }

    public boolean isTitresWebViewProgressVisible() {
        return preferences.getBoolean("TITRES_WEBVIEW_PROGRES_VISIBLE", false);
    }

    public void setTitresWebViewProgressVisible(boolean visible) {
        preferences.edit().putBoolean("TITRES_WEBVIEW_PROGRES_VISIBLE", visible).apply();
    }

    public int getTitresUrlMode() {
        // Mode 1 applies when nothing is stored; values are saved as given, with no range check.
        return preferences.getInt("TITRES_URL_MODE", 1);
    }

    public void setTitresUrlMode(int mode) {
        preferences.edit().putInt("TITRES_URL_MODE", mode).apply();
    }

    public int getAssurancesUrlMode() {
        return preferences.getInt("ASSURANCES_URL_MODE", 1);
    }

    public void setAssurancesUrlMode(int mode) {
        preferences.edit().putInt("ASSURANCES_URL_MODE", mode).apply();
    }

    public int getDiddyUrlMode() {
        return preferences.getInt("DIDDY_URL_MODE", 1);
    }

    public void setDiddyUrlMode(int mode) {
        preferences.edit().putInt("DIDDY_URL_MODE", mode).apply();
    }

    //Gestion de l'affichage des cartes pulsar
    public boolean isPulsarCarteVisible() {
        // The Pulsar card, VAD, transfer and international-option entries stay hidden until
        // applyItemMenuConfig stores true for them.
        return preferences.getBoolean("PULSAR_CARTE_VISIBLE", false);
    }

    public void setPulsarCarteVisible(boolean visible) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("PULSAR_CARTE_VISIBLE", visible);
        editor.apply();

    }
    public boolean isVadPulsarVisible() {
        return preferences.getBoolean("VAD_PULSAR_VISIBLE", false);
    }

    public void setVadPulsarVisible(boolean visible) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("VAD_PULSAR_VISIBLE", visible);
        editor.apply();

    }

//    Gestion de l'affichage Virement
    public boolean isPulsarVirementsVisible() {
        return preferences.getBoolean("PULSAR_VIREMENTS_VISIBLE", false);
    }

    public void setPulsarVirementsVisible(boolean visible) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("PULSAR_VIREMENTS_VISIBLE", visible);
        editor.apply();

    }
    public boolean isOptionInterVisible() {
        return preferences.getBoolean("OPTION_INTER_VISIBLE", false);
    }

    public void setOptionInterVisible(boolean visible) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("OPTION_INTER_VISIBLE", visible);
        editor.apply();

    }

    public boolean isSelectedPulsarAccountPage(String id){
        // A null id is answered false without reading preferences.
        if (id == null)
            return false;
        return getSelectedPulsarAccountPages().contains(id);
    }

    public Set<String> getSelectedPulsarAccountPages(){
        // When the key is absent this is the shared static selectedAccountPages set itself, so the
        // result must not be modified.
        return preferences.getStringSet("ID_SELECTED_PULSAR_ACCOUNT_PAGE", selectedAccountPages);
    }

    public void addSelectedPulsarAccountPage(String id){
        // The stored set is copied before adding because the instance returned by getStringSet
        // must not be changed; adding an id that is already present leaves the set unchanged but
        // still rewrites it.
        Set<String> ids = new HashSet<>(getSelectedPulsarAccountPages());

        ids.add(id);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("ID_SELECTED_PULSAR_ACCOUNT_PAGE", ids);
        editor.apply();
    }

    public void removeSelectedPulsarAccountPage(String id){
        // Removing an id that is not present still rewrites the same set.
        Set<String> ids = new HashSet<>(getSelectedPulsarAccountPages());

        ids.remove(id);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("ID_SELECTED_PULSAR_ACCOUNT_PAGE", ids);
        editor.apply();
    }

    public boolean isDeiCloudcardDigitalMarketing() {
        return preferences.getBoolean("DEI_CLOUDCARD_DIGITAL_MARKETING", false);
    }

    public void setDeiCloudcardDigitalMarketing(boolean on) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("DEI_CLOUDCARD_DIGITAL_MARKETING", on);
        editor.apply();
    }

    public void setContactTel(String phone) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CONTACT_TEL", phone);
        editor.apply();
    }

    public void setContactTelTarif(String phone) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CONTACT_TEL_TARIF", phone);
        editor.apply();
    }

    public void setEnrolSecurpVisible(boolean isEnrolVisible) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ENROLSECURP_VISIBLE", isEnrolVisible);
        editor.apply();
    }
    public void setConsultSecurpVisible(boolean isConsultVisible) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("CONSULTSECURP_VISIBLE", isConsultVisible);
        editor.apply();
    }
    public void setFingerprintSecurp(boolean isFingerprint) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FINGERPRINTSECURP", isFingerprint);
        editor.apply();
    }
    public boolean isEnrolSecurpVisible() {
        return preferences.getBoolean("ENROLSECURP_VISIBLE", false);
    }
    public boolean isConsultSecurpVisible() {
        return preferences.getBoolean("CONSULTSECURP_VISIBLE", false);
    }
    public boolean isFingerprintSecurp() {
        return preferences.getBoolean("FINGERPRINTSECURP", false);
    }
    public boolean isCloudcardDigitalMarketing() {
        return preferences.getBoolean("CLOUDCARD_DIGITAL_MARKETING", false);
    }
    public void setCloudcardDigitalMarketing(boolean isEnable) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("CLOUDCARD_DIGITAL_MARKETING", isEnable);
        editor.apply();
    }

    public Set<String> getCloudcardIdInband() {
        return preferences.getStringSet("CLOUDCARD_ID_INBAND", cloudIds);
    }
    public String getDisplayedCloudcardDigitalSession() {
        return preferences.getString("DISPLAYED_CLOUDCARD_DIGITAL_SESSION", "");
    }
    /**
     * An absent key returns the shared static emptySet, which must not be modified; saveStringSet
     * writes the other side, replacing any set under that key.
     */
    public Set<String> getStringSetByKey(String key) {
        return preferences.getStringSet(key, emptySet);
    }
    public void setDisplayedCloudcardDigitalSession(String dateDispo) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DISPLAYED_CLOUDCARD_DIGITAL_SESSION", dateDispo);
        editor.apply();
    }
    public void addCloudcardIdInband(String id) {
        Set<String> cloudcards = preferences.getStringSet("CLOUDCARD_ID_INBAND", cloudIds);
        Set<String> ids;
        // Limits growth: once more than 100 ids are stored, the old ids are dropped and only the
        // new one is kept. With 100 stored, a call copies them and adds one, giving 101; the next
        // call sees 101 > 100 and stores a set holding only its own id.
        if(cloudcards.size()>100)
        {
            ids = new HashSet<>();
        }
        else
            {
            ids=new HashSet<>(cloudcards);
            }
        ids.add(id);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("CLOUDCARD_ID_INBAND", ids);
        editor.apply();
    }

    public void addMigrationId(String id){
        Set<String> migration = preferences.getStringSet("CLOUDCARD_MIGRATION_ID", migrationIds);
        // Copied for the same reason as in addSelectedPulsarAccountPage; unlike
        // addCloudcardIdInband, no size limit is applied.
        Set<String> ids=new HashSet<>(migration);;
        ids.add(id);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("CLOUDCARD_MIGRATION_ID", ids);
        editor.apply();
    }

    public String getAuthenticationPublicKey() {
        return preferences.getString("AUTHENTICATION_PUBLIC_KEY", "");
    }

    public void setAuthenticationPublicKey(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AUTHENTICATION_PUBLIC_KEY", key);
        editor.apply();
    }

    public boolean isMigrationId(String id) {
        // The local variable shadows the static field of the same name, hence the PrefsManager
        // prefix on the default; a null id then returns false.
        Set<String> migrationIds = preferences.getStringSet("CLOUDCARD_MIGRATION_ID", PrefsManager.migrationIds);
        if(id==null)
            return false;
        else
        return migrationIds.contains(id);
    }

    public void saveStringSet(String key, Set<String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, values);
        editor.apply();
    }

    public boolean isKeyringBlocked(String keyring) {
        if(keyring==null)
            return false;
        else
        {
            // Again a local that shadows the static default, which is why the default is
            // qualified; a null keyring returned false above without reading preferences.
            Set<String> blockedKeyrings= preferences.getStringSet("CLOUDCARD_KEYRINGS_BLOCKED", PrefsManager.blockedKeyrings);
            return blockedKeyrings.contains(keyring);
        }
    }

    public void addBlockedKeyring(String keyring) {
        // Blocking a keyring that is already blocked leaves the set unchanged; no method in this
        // class removes a keyring from it.
        Set<String> migration = preferences.getStringSet("CLOUDCARD_KEYRINGS_BLOCKED", blockedKeyrings);
        Set<String> ids=new HashSet<>(migration);;
        ids.add(keyring);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("CLOUDCARD_KEYRINGS_BLOCKED", ids);
        editor.apply();
    }

    /**
     * A null Boolean throws NullPointerException when unboxed for putBoolean, as it does in
     * setPulsarLogin and setMigrateDsp2Login.
     */
    public void setUsePulsarSettings(Boolean usePulsarSettings){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("USE_PULSAR_SETTINGS", usePulsarSettings);
        editor.apply();
    }

    public void setPulsarLogin(Boolean isPulsar) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pulsar_login", isPulsar);
        editor.apply();
    }

    /**
     * Enabling adds the fingerprint to the set. Disabling removes it and also clears
     * KEYRING_SECURPASS_FINGERPRINT when that key holds the same value; an absent key reads as
     * null, and equals on null is false. fingerprint must be non-null when disabling, because
     * equals is called on it.
     */
    public void setKeyringFingerprintEnabled(boolean isEnabled, String fingerprint) {
        Set<String> IDs=preferences.getStringSet("ALL_KEYRING_SECURPASS_FINGERPRINT", keyringSecurpassFingerprints);
        IDs=new HashSet<>(IDs);
        // One editor carries both the set update and the removal, so both reach preferences in the
        // same apply.
        SharedPreferences.Editor editor = preferences.edit();
        if(isEnabled){
            IDs.add(fingerprint);
        }else {
            IDs.remove(fingerprint);

            String activefingerprint=preferences.getString("KEYRING_SECURPASS_FINGERPRINT",null);
            if(fingerprint.equals(activefingerprint)) {
                editor.remove("KEYRING_SECURPASS_FINGERPRINT");
            }
        }
        editor.putStringSet("ALL_KEYRING_SECURPASS_FINGERPRINT", IDs);
        editor.apply();
    }

    public boolean isKeyringSecurpassFingerprint(String fingerprint) {
        if(fingerprint==null)
            return false;
        else
        {
            String securpassfingerprint=preferences.getString("KEYRING_SECURPASS_FINGERPRINT",null);
            Set<String> IDs=preferences.getStringSet("ALL_KEYRING_SECURPASS_FINGERPRINT", keyringSecurpassFingerprints);
            // A fingerprint counts as enabled if it matches the single stored value or is in the
            // set, so it stays enabled unless it is absent from both.
            return fingerprint.equals(securpassfingerprint) || IDs.contains(fingerprint);
        }
    }

    public void setReleaseFlag(ReferencesRelease ref, boolean value){
        // DEFAULT stands for a function with no flag, so nothing is written for it.
        if(ref != ReferencesRelease.DEFAULT){
            SharedPreferences.Editor editor = preferences.edit();
            // Flags are stored under the toString of each ReferencesRelease value, so a change to
            // that string leaves earlier values unreadable.
            editor.putBoolean(ref.toString(), value);
            editor.apply();
        }
    }

    public boolean getReleaseFlag(ReferencesRelease ref){
        // A flag that was never written reads false, and that includes DEFAULT, which
        // setReleaseFlag refuses to store.
        return preferences.getBoolean(ref.toString(), false);
    }

    public void setMigrateDsp2Login(Boolean migrateDsp2Login) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("MIGRATE_DSP2_LOGIN", migrateDsp2Login);
        editor.apply();
    }

    public Boolean getMigrateDsp2Login(){
        // Defaults to true, the same value resetDefaults restores.
        return preferences.getBoolean("MIGRATE_DSP2_LOGIN", true);
    }

    /**
     * Restores the three login values to the getters' own defaults (false, false and true) through
     * three separate applies; all other keys are left as they are.
     */
    public void resetDefaults() {
        setPulsarLogin(false);
        setUsePulsarSettings(false);
        setMigrateDsp2Login(true);
    }

    /**
     * The settings above under the names that the insurance, Securpass and campaign screens use.
     */
    public boolean isAuthenticated() {
        // The result is the ASSURANCES_WEBVIEW_VISIBLE value, true when never stored, whatever the
        // method name suggests.
        return isAssurancesWebviewVisible();
    }

    public boolean isProgressSessionVisible() {
        return isAssurancesWebviewProgresVisible();
    }

    public int getProgressSessionTime() {
        return getAssurancesWebviewDureeSession();
    }

    public boolean isFingerprintEnabled(String fingerprint) {
        return isKeyringSecurpassFingerprint(fingerprint);
    }

    public void setFingerprintEnabled(boolean isEnabled, String fingerprint) {
        setKeyringFingerprintEnabled(isEnabled, fingerprint);
    }

    public Set<String> getStringSet(String key) {
        return getStringSetByKey(key);
    }

    public void putStringSet(String key, Set<String> values) {
        saveStringSet(key, values);
    }

    public String getLastCampaign() {
        return getDisplayedCloudcardDigitalSession();
    }

    public void setLastCampaign(String campaign) {
        setDisplayedCloudcardDigitalSession(campaign);
    }
}
