/*
 * Shows one bank agency or cash machine, optionally together with the signed-in client's adviser,
 * and lets the user call, email, get directions or store the place in the device contacts. When
 * opened with an item, the activity draws it at once. When opened for contact details, it chains
 * three background requests whose handlers run in turn: client info, then the client's agency by
 * id, then premium eligibility, whose handler finally calls refreshControls. refreshControls fills
 * the views and, for agencies, runs the Monday-to-Saturday chain, which both lays out the opening
 * hours and builds scheduleNotes, the text later written as a contact note. The user position
 * comes from an intent extra, a first location fix or the last known location, and feeds the
 * itinerary URL; contact saving goes through a permission answer, onPermissionsChecked, which
 * calls addToContacts.
 */
package com.melmelin.android.mobilebanking.activities.agence;

import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Tag;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.RechercherEligibiliteExtensionPremium;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.SearchItemsSchedules;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the dialog key listener, the click listener and the location listener, so
 * one instance handles the back key during loading, the four call and mail buttons, and position
 * updates. The three Handler fields are built along with the instance, on the thread that creates
 * the activity, so their callbacks touch the views on that same thread.
 */
@Tag(name = "MonAgence")
public class AAgenceDetails extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener, LocationListener {

    // 0 when opened on an agency item, 1 when opened on the client's contact details
    private int origin;
    /**
     * The agency or cash machine on screen, taken from the intent or from the first search result.
     * refreshControls does nothing while it is null, and every call, map and contact action reads
     * it.
     */
    private SearchItem searchItem;
    /**
     * Holds the client-info request so that onKey can interrupt it and onRestoreInstanceState can
     * tell that one has already been started.
     */
    private Thread requestThread;
    /**
     * Non-null only on the contact-details path. While it is set, refreshControls shows the
     * adviser block instead of the plain agency phone row, and insertContact adds an email row.
     */
    private InfoClient infoClient;
    /**
     * Built by the day methods as one "label : hours" line per day, Monday first, with no trailing
     * newline after Saturday. insertContact and updateExistingContact store it as the contact
     * note.
     */
    private String scheduleNotes;
    /**
     * Set in onResume or openItinerary; onPause checks it for null because neither of them may
     * have run.
     */
    private LocationManager locationManager;
    /**
     * Format string that takes the item name as its only argument. It stays empty for a type other
     * than agency or cash machine, and String.format of an empty format gives an empty name row.
     */
    private String titleFormat = "";
    /**
     * Set only when the screen is opened for contact details; onPrepareOptionsMenu shows the first
     * menu item only in that case.
     */
    private boolean fromContactDetails = false;
    /**
     * Set by addToContacts before saving; saveContact reads it, together with addingAgence, to
     * choose the confirmation toast after an insert.
     */
    private boolean addingConseiller = false;
    private boolean addingAgence = false;
    /**
     * Start point of the itinerary. Once it is set, onLocationChanged ignores further fixes and
     * openItinerary skips its last-known-location lookup.
     */
    private LatLng userPosition = null;
    /**
     * Makes saveContact ask for the contacts permission only once; a later failed query shows an
     * error toast instead.
     */
    private boolean permissionRequested = false;
    /**
     * Passed to requestAppPermissions, and set when onPermissionsChecked sees every permission
     * granted.
     */
    private boolean permissionGranted = false;
    /**
     * Premium adviser number from the eligibility answer; callPremiumAccess does nothing while it
     * is empty.
     */
    private String premiumPhone = "";
    // This screen, set in onCreate; the tags and the contact menu take it as their context.
    private Context currentActivity;
    /**
     * Second step of the contact-details chain: receives the agency looked up by id, under the key
     * "KSEARCH". A result with items keeps the first item and starts the premium eligibility
     * request. A null or empty result shows a technical-error toast, sends a tracking event and
     * closes the screen.
     */
    private Handler searchHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            Bundle data = message.getData();

            Search search = (Search) data.getSerializable("KSEARCH");
            if (search != null) {
                if (search.getItems() != null && !search.getItems().isEmpty()) {
                    // The search was made with the client's main agency id, so only the first item
                    // is used. The views are not filled yet; that waits for eligibilityHandler.
                    AAgenceDetails.this.searchItem = search.getItems().get(0);
                    // Third request, run on a new thread with the current session id; its answer
                    // arrives in eligibilityHandler.
                    new Thread(new Dialogue.threadRechercherEligibiliteExtensionPremium(AAgenceDetails.this.eligibilityHandler, AAgenceDetails.this.authent.getSessionId())).start();
                } else {
                    Toast.makeText(AAgenceDetails.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", AAgenceDetails.this.currentActivity);
                    // finish() does not stop this method, so hideProgress below still runs on the
                    // error paths.
                    AAgenceDetails.this.finish();
                }
            } else {
                Toast.makeText(AAgenceDetails.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", AAgenceDetails.this.currentActivity);
                AAgenceDetails.this.finish();
            }

            // Reached on every outcome of this step, so the progress opened in onCreate or
            // onRestoreInstanceState closes here, even while the eligibility request is still
            // running.
            AAgenceDetails.this.hideProgress();
            return true;
        }
    });
    /**
     * Last step of the chain. A null answer ends the screen with a technical-error toast. Any
     * other answer leads to refreshControls, whatever its return code, so the agency still shows
     * when the premium check fails.
     */
    private Handler eligibilityHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            Bundle data = message.getData();
            RechercherEligibiliteExtensionPremium rechercherEligibiliteExtensionPremium = (RechercherEligibiliteExtensionPremium) data.getSerializable("KEligibiliteExtensionPremium");
            if (rechercherEligibiliteExtensionPremium != null) {
                // Only "0000", compared ignoring case, counts as success. Other codes are only
                // logged and leave the premium button as the layout defines it.
                if (!rechercherEligibiliteExtensionPremium.getCodeRetour().equalsIgnoreCase("0000")) {
                    Log.d("DetailAg", "DetailAg erreur WS");
                } else if (rechercherEligibiliteExtensionPremium.isExtensionPremium()) {
                    // An eligible client sees the premium button, enabled only when the adviser
                    // can be reached, and its number is kept for callPremiumAccess.
                    findViewById(R.id.buttonTelConsPremium).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttonTelConsPremium).setEnabled(rechercherEligibiliteExtensionPremium.isConseillerJoignable());
                    AAgenceDetails.this.premiumPhone = rechercherEligibiliteExtensionPremium.getTelConseillerPremium();
                } else {
                    // For a client who is not eligible, the button is removed from the layout
                    // rather than just hidden, so it takes no space.
                    findViewById(R.id.buttonTelConsPremium).setVisibility(View.GONE);
                }
                // Runs for both the success case and the logged-error case, after premiumPhone has
                // been set, so the full layout is drawn once the chain ends.
                AAgenceDetails.this.refreshControls();
            } else {
                Toast.makeText(AAgenceDetails.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", AAgenceDetails.this.currentActivity);
                AAgenceDetails.this.finish();
            }
            return true;
        }
    });
    /**
     * First step of the contact-details chain, fed by the client-info thread started in onCreate
     * or onRestoreInstanceState. The answer is kept in infoClient even when its code is an error.
     * Only "0000" continues the chain; each other outcome shows its own message, closes the screen
     * or calls startPulsar.
     */
    private Handler infoClientHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            Bundle data = message.getData();
            AAgenceDetails.this.infoClient = (InfoClient) data.getSerializable("KInfoClient");
            if (AAgenceDetails.this.infoClient != null) {

                if (AAgenceDetails.this.infoClient.getCodeRetour().equalsIgnoreCase("0000")) {
                    // origin 1 makes callAgence send the contact-screen event instead of the
                    // agency-screen one.
                    AAgenceDetails.this.origin = 1;
                    com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_Contact_depuis_Agence", AAgenceDetails.this.currentActivity);
                    // Looks up the agency by the client's main agency id, using the geolocation
                    // URL from the preferences and the app name; the answer arrives in
                    // searchHandler.
                    new Thread(new Dialogue.thread_getAgences(AAgenceDetails.this.searchHandler, AAgenceDetails.this.infoClient.getIdAgPri(), Constantes.TypeRequeteAgences.AGENCEID, AAgenceDetails.this.authent, AAgenceDetails.this.getString(R.string.app_name), PreferencesManager.getInstance(AAgenceDetails.this).getUrlGeoloc(AAgenceDetails.this))).start();
                } else if (AAgenceDetails.this.infoClient.getCodeRetour().equalsIgnoreCase("8888")) {
                    // "8888" is handled as a server timeout: a timeout toast, its tracking event,
                    // and the screen closes.
                    Toast.makeText(AAgenceDetails.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
                    com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Temps_de_serveur_trop_long", AAgenceDetails.this.currentActivity);
                    AAgenceDetails.this.finish();
                } else if (Integer.parseInt(AAgenceDetails.this.infoClient.getCodeRetour()) == 9998) {
                    AAgenceDetails.this.startPulsar();
                } else {
                    // Any other code shows the server's own label as the message and closes the
                    // screen.
                    Toast.makeText(AAgenceDetails.this, AAgenceDetails.this.infoClient.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    AAgenceDetails.this.finish();
                }
            } else {
                Toast.makeText(AAgenceDetails.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", AAgenceDetails.this.currentActivity);
                AAgenceDetails.this.finish();
            }
            return true;
        }
    });

    /**
     * Layout resource handed to the base class; every findViewById in this class looks up ids from
     * it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.agence_details;
    }

    /**
     * Chooses the entry mode from the intent. An item extra draws the item at once, with origin 0.
     * A contact-details extra with an open session starts the client-info request behind a
     * progress indicator. With neither extra, or with the contact extra but no session id, nothing
     * is loaded and the layout stays as inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Set before any tracking call below, because the tracker and the later handlers take it
        // as their context.
        currentActivity = this;
        if (intent != null) {
            if (intent.getSerializableExtra("KItemAgence") != null) {
                this.searchItem = (SearchItem) getIntent().getSerializableExtra("KItemAgence");
                this.origin = 0;
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_Page_Agence", currentActivity);

                // The screen name is reported only when Constants.enabledCopy is on.
                if (Constants.enabledCopy) {
                    A4S.get(currentActivity).setView("MonAgence");
                }

                // No network step on this path: premium eligibility is never checked, so the
                // premium button keeps its layout state.
                refreshControls();
            } else if (intent.getStringExtra("KDetailsContact") != null && authent.getSessionId() != null) {
                fromContactDetails = true;
                showProgress(this);
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("GeollocDetail", currentActivity);

                // Kept in requestThread so that back-key handling and state restore can see it.
                this.requestThread = new Thread(new Dialogue.thread_getInfoClient(this.infoClientHandler, authent));

                this.requestThread.start();
            }
        }
    }

    /**
     * Routes the four buttons by id; a click from any other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonTelCons) {
            this.callConseiller();
        } else if (view.getId() == R.id.buttonTelAgence) {
            this.callAgence();
        } else if (view.getId() == R.id.buttonMailCons) {
            this.openContactMessage();
        } else if (view.getId() == R.id.buttonTelConsPremium) {
            this.callPremiumAccess();
        }

    }

    /**
     * Only the first usable fix is kept: it sets userPosition and unregisters this listener, so
     * the position does not follow the user afterwards.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (this.userPosition == null && location != null) {
            this.updateLocation(location);
            this.locationManager.removeUpdates(this);
        }

    }

    /**
     * Required by LocationListener; provider changes need no handling here, because onResume picks
     * a provider again each time.
     */
    @Override
    public void onProviderDisabled(String s) {
    }

    /**
     * Nothing to do here; a newly enabled provider is picked up on the next onResume.
     */
    @Override
    public void onProviderEnabled(String s) {
    }

    /**
     * Acts only when the marker written by onSaveInstanceState is present. With no item and no
     * request started, the client-info request is started again; otherwise the views are redrawn
     * from the fields already held.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getString("KAgenceDetailOnPause") != null) {
            // requestThread is non-null when onCreate has just started the same request for this
            // instance, and that check prevents a second request.
            if (searchItem == null && this.requestThread == null) {
                showProgress(this);
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("GeollocDetail", currentActivity);
                this.requestThread = new Thread(new Dialogue.thread_getInfoClient(this.infoClientHandler, authent));
                this.requestThread.start();
            } else {
                refreshControls();
            }

        }

    }

    /**
     * Sets up the itinerary start point before the base class resumes. A passed
     * "latitude,longitude" text takes priority. Otherwise location updates are asked from the best
     * enabled provider, with no accuracy requirement; when no provider is found, no updates are
     * asked.
     */
    @Override
    protected void onResume() {
        Intent intent = getIntent();
        if (intent != null) {
            String posForItineraire;
            if ((posForItineraire = intent.getStringExtra("KPositionForItinerary")) != null) {
                // The text is split at its first comma: "48.85,2.35" gives index 5, latitude 48.85
                // from "48.85" and longitude 2.35 from "2.35". The text has to hold a comma
                // between two decimal numbers.
                int indexoffset = posForItineraire.indexOf(',');
                double latitude = Double.parseDouble(posForItineraire.substring(0, indexoffset));
                double longitude = Double.parseDouble(posForItineraire.substring(indexoffset + 1, posForItineraire.length()));

                this.userPosition = new LatLng(latitude, longitude);
            } else {
                this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.NO_REQUIREMENT);

                // The true argument limits the choice to enabled providers, so null here means
                // that none is on.
                String provider = this.locationManager.getBestProvider(criteria, true);

                if (provider != null) {
                    // Asks for updates at most every 200 ms and only after a move of 1 metre.
                    // onLocationChanged unregisters after the first fix, and onPause unregisters
                    // in any case.
                    this.locationManager.requestLocationUpdates(provider, 200L, 1.0F, this);
                }
            }
        }

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates agences_menu; onPrepareOptionsMenu later adjusts its items by position.
        this.getMenuInflater().inflate(R.menu.agences_menu, menu);
        return true;
    }

    /**
     * On the first press of the back key while the client-info request is still alive, the thread
     * is interrupted, the progress closes and the screen finishes. Repeated presses, key-ups and
     * presses after the thread has ended are left alone, and returning false lets the dialog
     * handle the key as usual.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (requestThread != null && requestThread.isAlive()) {
                requestThread.interrupt();
                hideProgress();
                finish();
            }

        }

        return false;
    }

    /**
     * Maps menu ids to actions, and each listed item still falls through to the base class after
     * acting. Any other item finishes the screen and reports it as handled, but only when the
     * inherited redArrowBack flag is on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_agence_deconnect) {
            // goToLogin opens the login screen only when no session exists.
            goToLogin();
        } else if (item.getItemId() == R.id.menu_loc_maps) {
            openAgencesMap();
        } else if (item.getItemId() == R.id.menu_agence_maps) {
            openItinerary();
        } else if (item.getItemId() == R.id.menu_agence_contact) {
            // Opens the inherited contact menu with this screen as its context.
            openContactMenu(currentActivity, 3);
        } else if (item.getItemId() == R.id.menu_button_home) {
            Intent intent = new Intent(this, ADashBoard.class);
            // CLEAR_TOP closes the activities that sit above an existing dashboard in the task,
            // instead of stacking another dashboard on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (redArrowBack) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops location updates whenever the screen leaves the foreground; onResume registers them
     * again.
     */
    @Override
    protected void onPause() {
        if (locationManager != null) {
            this.locationManager.removeUpdates(this);
        }
        super.onPause();
    }

    /**
     * Works on item positions, not ids, so agences_menu has to keep at least seven items in the
     * order this code expects. Position 6 switches between the connect and disconnect labels
     * according to the session. Position 5 is always shown, position 0 only in contact mode, and
     * positions 1 and 2 are always hidden. Positions 3 and 4 are hidden when the device brand
     * contains "blackberry" in any case.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (Singleton.getInstance().getAuthent().getSessionId() == null) {
            menu.getItem(6).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(6).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(6).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(6).setIcon(this.getResources().getDrawable(R.drawable.btn_deconnecter));
        }

        menu.getItem(5).setVisible(true);

        if (fromContactDetails) {
            menu.getItem(0).setVisible(true);
        }

        menu.getItem(2).setVisible(false);
        menu.getItem(1).setVisible(false);

        if (Build.BRAND.toLowerCase().contains("blackberry")) {
            menu.getItem(4).setVisible(false);
            menu.getItem(3).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes a marker whose value does not matter; onRestoreInstanceState only checks that it
        // is there.
        outState.putString("KAgenceDetailOnPause", "KAgenceDetailOnPause");
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * Copies a fix into userPosition; used by both onLocationChanged and openItinerary.
     */
    private void updateLocation(Location location) {
        userPosition = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Builds a directions URL from start and end coordinates, each written with Double.toString
     * and joined by a comma. Start (48.85, 2.35) and end (45.76, 4.83) give saddr=48.85,2.35 and
     * daddr=45.76,4.83; the other query parameters are fixed.
     */
    public static String buildItineraryUrl(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        return "http://maps.google.com/maps?f=d&hl=en&saddr=" + Double.toString(fromLatitude) + "," + Double.toString(fromLongitude)
                + "&daddr=" + Double.toString(toLatitude) + "," + Double.toString(toLongitude) + "&ie=UTF8&0&om=0&output=kml";
    }

    /**
     * Draws the screen from searchItem and, when present, infoClient. It is called from onCreate
     * on the direct path, by eligibilityHandler after the request chain, and on restore, and it
     * does nothing while searchItem is null. The type is settled first, because the title, the
     * service block and the hours chain all branch on it.
     */
    private void refreshControls() {
        if (searchItem != null) {
            applyDefaultType();
            // A missing type is treated as an agency. updateTitleFormat and updateServiceDisplay
            // switch on the enum, and a switch on a null enum throws NullPointerException.
            if (searchItem.getType() == null) {
                searchItem.setType(SearchItem.TypeItem.TypeAgence);
            }
            updateTitleFormat();
            ((TextView) findViewById(R.id.titlebar)).setText(R.string.conselor_title);
            // On the contact-details path, the adviser block replaces the agency phone row.
            if (infoClient != null) {
                updateConseillerLayout();
            } else {
                // On the item path, the adviser buttons are removed and the agency number becomes
                // the text of its call button.
                findViewById(R.id.layout_cons_button).setVisibility(View.GONE);
                findViewById(R.id.layoutTelAgence).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.buttonTelAgence)).setText(searchItem.getPhone());
            }
            ((TextView) findViewById(R.id.agence_details_name)).setText(String.format(titleFormat, searchItem.getName()));
            ((TextView) findViewById(R.id.agence_details_address)).setText(searchItem.getAddress());
            ((TextView) findViewById(R.id.agence_details_address1)).setText(searchItem.getPostalCode() + " " + searchItem.getCity());
            // The distance row shows only when the item has a distance, with " Km" added to the
            // value as given, so "2.4" becomes "2.4 Km".
            if (searchItem.getDistance() != null) {
                findViewById(R.id.layout_agence_details_dist).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_dist)).setText(searchItem.getDistance() + " Km");
            }
            // Sets the type icon and the service rows before the hours are drawn; for a cash
            // machine it also hides the hours block.
            updateServiceDisplay();
            // The day chain below runs only for agencies, because && stops at the type check; for
            // an ATM no schedule is read and scheduleNotes stays empty. The days run Monday to
            // Saturday in that order, which matters: Monday's line starts scheduleNotes afresh and
            // every later day appends to it.
            scheduleNotes = "";
            // Each day method reads this object, so an agency item has to carry schedules.
            SearchItemsSchedules schedules = searchItem.getSchedules();
            // The appointment hint shows when at least one day has afternoon hours
            if (searchItem.getType() == SearchItem.TypeItem.TypeAgence
                    && displaySaturday(displayFriday(displayThursday(displayWednesday(displayTuesday(displayMonday(false, "ferm", schedules), "ferm", schedules), "ferm", schedules), "ferm", schedules), "ferm", schedules), "ferm", schedules)) {
                // The general appointment hint appears alongside the per-row icons that the day
                // methods show.
                findViewById(R.id.agence_img_rdv).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_txt_rdv).setVisibility(View.VISIBLE);
            }
            // The phone price shows only when it is non-empty; the text is parsed as HTML, with
            // the hors_surcout string appended.
            if (searchItem.getPhonePrice() != null && searchItem.getPhonePrice().length() > 0) {
                findViewById(R.id.text_prix_tel_agence).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.text_prix_tel_agence)).setText(Html.fromHtml(searchItem.getPhonePrice() + " " + getString(R.string.hors_surcout)));
            }
        }
    }

    /**
     * Called first by refreshControls. It can only set a type, never clear one, so the null check
     * that follows in refreshControls still applies.
     */
    private void applyDefaultType() {
        // Switch on a fixed key: neither case matches, so the type is left as it is
        int hashCode = "Aucun".hashCode();
        int index;
        if (hashCode != -1416391586 && hashCode == 63613288) {
            index = 2;
        } else {
            index = -1;
        }
        // Index 0 would force the agency type and index 1 the cash-machine type; the values 2 and
        // -1 computed above reach neither assignment.
        if (index != 0) {
            if (index == 1) {
                searchItem.setType(SearchItem.TypeItem.TypeDistributeur);
            }
        } else {
            searchItem.setType(SearchItem.TypeItem.TypeAgence);
        }
    }

    /**
     * Chooses the title format from the type; any other type leaves titleFormat as it was, which
     * is empty on the first call. The type has to be non-null, which refreshControls ensures.
     */
    private void updateTitleFormat() {
        switch (searchItem.getType()) {
            case TypeDistributeur:
                titleFormat = getString(R.string.distrib);
                break;
            case TypeAgence:
                titleFormat = getString(R.string.agence);
                break;
            default:
                break;
        }
    }

    /**
     * One link of the Monday-to-Saturday chain; showAppointment comes from the previous day and is
     * false for Monday. A day with a non-empty afternoon value goes through displayMondayHours,
     * which returns true on each of its paths. A day without one draws the morning value and
     * passes the incoming flag on unchanged. string is the lowercase closed marker, "ferm" as
     * refreshControls passes it.
     */
    private boolean displayMonday(boolean showAppointment, String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getMondayAfternoon() != null && searchitemsschedules.getMondayAfternoon().length() >= 1) {
            showAppointment = displayMondayHours(string, searchitemsschedules);
        } else {
            displayMondayMorning(string, searchitemsschedules);
        }
        return showAppointment;
    }

    /**
     * Used when the day has no afternoon value, and assumes the morning value is non-null. A value
     * "X Y" is split at its first space: X goes to the morning row and Y to the afternoon row. A
     * closed value ("Ferm&eacute;" in any case, or anything containing the passed text once
     * lowercased) is shown whole.
     */
    private void displayMondayMorning(String string, SearchItemsSchedules searchitemsschedules) {
        if (!searchitemsschedules.getMondayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getMondayMorning().toLowerCase().contains(string)) {
            int position = searchitemsschedules.getMondayMorning().indexOf(' ');
            if (position == -1) {
                ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(searchitemsschedules.getMondayMorning()));
            } else {
                String s1 = searchitemsschedules.getMondayMorning().substring(0, position);
                String s3 = searchitemsschedules.getMondayMorning().substring(searchitemsschedules.getMondayMorning().indexOf(' ') + 1, searchitemsschedules.getMondayMorning().length());
                ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(s1));
                ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(s3));
                findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);
            }
        } else {
            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(searchitemsschedules.getMondayMorning()));
        }
        // Monday assigns scheduleNotes rather than appending, so it starts the text that the later
        // days add to. The note keeps the morning value whole: "09:00-12:00 14:00-18:00" is one
        // note line even though the rows split it at the space.
        scheduleNotes = getString(R.string.agence_schedules_mo) + " : " + Html.fromHtml(searchitemsschedules.getMondayMorning()) + "\n";
    }

    /**
     * Lays out a day that has an afternoon value, and always returns true. With an open morning
     * that contains a space, the whole morning value fills the morning row and the afternoon value
     * is not shown. With an open morning and no space, the two values are ordered by their first
     * two characters read as hours. With a missing or closed morning, only the afternoon value is
     * shown, and only the first case writes the Monday line into scheduleNotes.
     */
    private boolean displayMondayHours(String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getMondayMorning() != null && searchitemsschedules.getMondayMorning().length() >= 1 && !searchitemsschedules.getMondayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getMondayMorning().toLowerCase().contains(string)) {
            if (searchitemsschedules.getMondayMorning().indexOf(' ') > -1) {
                ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(searchitemsschedules.getMondayMorning()));
                scheduleNotes = getString(R.string.agence_schedules_mo) + " : " + Html.fromHtml(searchitemsschedules.getMondayMorning()) + "\n";
                return true;
            }

            // Both values have to start with two digits. Morning "09:00-12:00" gives 9 and
            // afternoon "14:00-18:00" gives 14; since 9 < 14, each value stays in its own row and
            // the appointment icon marks the afternoon row.
            if (Integer.parseInt(searchitemsschedules.getMondayMorning().substring(0, 2)) < Integer.parseInt(searchitemsschedules.getMondayAfternoon().substring(0, 2))) {
                ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(searchitemsschedules.getMondayMorning()));
                findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_img_rdv_mo_aft).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(searchitemsschedules.getMondayAfternoon()));
                return true;
            }

            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(searchitemsschedules.getMondayAfternoon()));
            findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_mo_mor).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(searchitemsschedules.getMondayMorning()));
            return true;
        }

        // The morning is missing or closed. An afternoon value without a space fills the morning
        // row. One with a space is split like the morning values, first part on the top row and
        // the rest below, and the icon marks both rows.
        if (searchitemsschedules.getMondayAfternoon().indexOf(' ') == -1) {
            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(searchitemsschedules.getMondayAfternoon()));
            findViewById(R.id.agence_img_rdv_mo_mor).setVisibility(View.VISIBLE);
        } else {
            String s2 = searchitemsschedules.getMondayAfternoon().substring(0, searchitemsschedules.getMondayAfternoon().indexOf(' '));
            String s4 = searchitemsschedules.getMondayAfternoon().substring(searchitemsschedules.getMondayAfternoon().indexOf(' ') + 1, searchitemsschedules.getMondayAfternoon().length());
            findViewById(R.id.agence_img_rdv_mo_aft).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(s2));
            ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(s4));
            findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);
        }
        // Whichever branch ran, the top row shows afternoon hours, so its icon is on.
        findViewById(R.id.agence_img_rdv_mo_mor).setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Tuesday link of the chain, with the same rules as displayMonday: the incoming flag is
     * replaced only when Tuesday has a non-empty afternoon value.
     */
    private boolean displayTuesday(boolean showAppointment, String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getTuesdayAfternoon() != null && searchitemsschedules.getTuesdayAfternoon().length() >= 1) {
            showAppointment = displayTuesdayHours(string, searchitemsschedules);
        } else {
            displayTuesdayMorning(string, searchitemsschedules);
        }
        return showAppointment;
    }

    /**
     * Applies the same split and closed-value rules as displayMondayMorning to the Tuesday rows,
     * but appends its line to scheduleNotes after Monday's.
     */
    private void displayTuesdayMorning(String string, SearchItemsSchedules searchitemsschedules) {
        if (!searchitemsschedules.getTuesdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getTuesdayMorning().toLowerCase().contains(string)) {
            if (searchitemsschedules.getTuesdayMorning().indexOf(' ') == -1) {
                ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(searchitemsschedules.getTuesdayMorning()));
            } else {
                String s = searchitemsschedules.getTuesdayMorning().substring(0, searchitemsschedules.getTuesdayMorning().indexOf(' '));
                String s2 = searchitemsschedules.getTuesdayMorning().substring(searchitemsschedules.getTuesdayMorning().indexOf(' ') + 1, searchitemsschedules.getTuesdayMorning().length());
                ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(s));
                ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(s2));
                findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
            }

        } else {
            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(searchitemsschedules.getTuesdayMorning()));
        }
        scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_tu) + " : " + Html.fromHtml(searchitemsschedules.getTuesdayMorning()) + "\n";
    }

    /**
     * Tuesday counterpart of displayMondayHours. The branches and their row and icon choices match
     * it, and only the open-morning-with-space branch appends the Tuesday note.
     */
    private boolean displayTuesdayHours(String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getTuesdayMorning() != null && searchitemsschedules.getTuesdayMorning().length() >= 1 && !searchitemsschedules.getTuesdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getTuesdayMorning().toLowerCase().contains(string)) {
            if (searchitemsschedules.getTuesdayMorning().indexOf(' ') > -1) {
                ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(searchitemsschedules.getTuesdayMorning()));
                scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_tu) + " : " + Html.fromHtml(searchitemsschedules.getTuesdayMorning()) + "\n";
                return true;
            }

            // Hour comparison on the first two characters: "08" against "13" keeps the morning
            // first and marks the afternoon row.
            if (Integer.parseInt(searchitemsschedules.getTuesdayMorning().substring(0, 2)) < Integer.parseInt(searchitemsschedules.getTuesdayAfternoon().substring(0, 2))) {
                ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(searchitemsschedules.getTuesdayMorning()));
                findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_img_rdv_tu_aft).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(searchitemsschedules.getTuesdayAfternoon()));
                return true;
            }

            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(searchitemsschedules.getTuesdayAfternoon()));
            findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_tu_mor).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(searchitemsschedules.getTuesdayMorning()));
            return true;
        }

        // Closed or missing morning; in the split case, both row icons are set here directly.
        if (searchitemsschedules.getTuesdayAfternoon().indexOf(' ') == -1) {
            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(searchitemsschedules.getTuesdayAfternoon()));
            findViewById(R.id.agence_img_rdv_tu_mor).setVisibility(View.VISIBLE);
        } else {
            String s = searchitemsschedules.getTuesdayAfternoon().substring(0, searchitemsschedules.getTuesdayAfternoon().indexOf(' '));
            String s2 = searchitemsschedules.getTuesdayAfternoon().substring(searchitemsschedules.getTuesdayAfternoon().indexOf(' ') + 1, searchitemsschedules.getTuesdayAfternoon().length());
            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(s));
            ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(s2));
            findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_tu_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_tu_mor).setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Wednesday link; the flag passes through unchanged when the Wednesday afternoon value is null
     * or empty.
     */
    private boolean displayWednesday(boolean showAppointment, String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getWednesdayAfternoon() != null && searchitemsschedules.getWednesdayAfternoon().length() >= 1) {
            showAppointment = displayWednesdayHours(string, searchitemsschedules);
        } else {
            displayWednesdayMorning(string, searchitemsschedules);
        }
        return showAppointment;
    }

    /**
     * Wednesday rows, with the same rules as Monday; its note line follows Tuesday's.
     */
    private void displayWednesdayMorning(String string, SearchItemsSchedules searchitemsschedules) {
        if (!searchitemsschedules.getWednesdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getWednesdayMorning().toLowerCase().contains(string)) {

            int position = searchitemsschedules.getWednesdayMorning().indexOf(' ');
            if (position == -1) {
                ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(searchitemsschedules.getWednesdayMorning()));
            } else {
                String s = searchitemsschedules.getWednesdayMorning().substring(0, position);
                String s2 = searchitemsschedules.getWednesdayMorning().substring(searchitemsschedules.getWednesdayMorning().indexOf(' ') + 1, searchitemsschedules.getWednesdayMorning().length());
                ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(s));
                ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(s2));
                findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
            }

        } else {
            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(searchitemsschedules.getWednesdayMorning()));
        }
        scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_we) + " : " + Html.fromHtml(searchitemsschedules.getWednesdayMorning()) + "\n";
    }

    /**
     * Wednesday counterpart of displayMondayHours, returning true on every path.
     */
    private boolean displayWednesdayHours(String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getWednesdayMorning() != null && searchitemsschedules.getWednesdayMorning().length() >= 1 && !searchitemsschedules.getWednesdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getWednesdayMorning().toLowerCase().contains(string)) {
            if (searchitemsschedules.getWednesdayMorning().indexOf(' ') > -1) {
                ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(searchitemsschedules.getWednesdayMorning()));
                scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_we) + " : " + Html.fromHtml(searchitemsschedules.getWednesdayMorning()) + "\n";
                return true;
            }

            // As on Monday, a morning "10" before an afternoon "14" keeps the order, while "14"
            // against "09" swaps the rows.
            if (Integer.parseInt(searchitemsschedules.getWednesdayMorning().substring(0, 2)) < Integer.parseInt(searchitemsschedules.getWednesdayAfternoon().substring(0, 2))) {
                ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(searchitemsschedules.getWednesdayMorning()));
                findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_img_rdv_we_aft).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(searchitemsschedules.getWednesdayAfternoon()));
                return true;
            }

            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(searchitemsschedules.getWednesdayAfternoon()));
            findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_we_mor).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(searchitemsschedules.getWednesdayMorning()));
            return true;
        }

        if (searchitemsschedules.getWednesdayAfternoon().indexOf(' ') == -1) {
            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(searchitemsschedules.getWednesdayAfternoon()));
            findViewById(R.id.agence_img_rdv_we_mor).setVisibility(View.VISIBLE);
        } else {
            String s = searchitemsschedules.getWednesdayAfternoon().substring(0, searchitemsschedules.getWednesdayAfternoon().indexOf(' '));
            String s2 = searchitemsschedules.getWednesdayAfternoon().substring(searchitemsschedules.getWednesdayAfternoon().indexOf(' ') + 1, searchitemsschedules.getWednesdayAfternoon().length());
            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(s));
            ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(s2));
            findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_we_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_we_mor).setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Thursday link of the chain.
     */
    private boolean displayThursday(boolean showAppointment, String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getThursdayAfternoon() != null && searchitemsschedules.getThursdayAfternoon().length() >= 1) {
            showAppointment = displayThursdayHours(string, searchitemsschedules);
        } else {
            displayThursdayMorning(string, searchitemsschedules);
        }
        return showAppointment;
    }

    /**
     * Thursday rows and the Thursday note line, appended after Wednesday's.
     */
    private void displayThursdayMorning(String string, SearchItemsSchedules searchitemsschedules) {
        if (!searchitemsschedules.getThursdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getThursdayMorning().toLowerCase().contains(string)) {

            int position = searchitemsschedules.getThursdayMorning().indexOf(' ');
            if (position == -1) {
                ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(searchitemsschedules.getThursdayMorning()));
            } else {
                String s = searchitemsschedules.getThursdayMorning().substring(0, position);
                String s2 = searchitemsschedules.getThursdayMorning().substring(searchitemsschedules.getThursdayMorning().indexOf(' ') + 1, searchitemsschedules.getThursdayMorning().length());
                ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(s));
                ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(s2));
                findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
            }

        } else {
            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(searchitemsschedules.getThursdayMorning()));
        }
        scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_th) + " : " + Html.fromHtml(searchitemsschedules.getThursdayMorning()) + "\n";
    }

    /**
     * Thursday counterpart of displayMondayHours. Here the note is appended before the row is set,
     * which changes nothing visible.
     */
    private boolean displayThursdayHours(String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getThursdayMorning() != null && searchitemsschedules.getThursdayMorning().length() >= 1 && !searchitemsschedules.getThursdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getThursdayMorning().toLowerCase().contains(string)) {
            if (searchitemsschedules.getThursdayMorning().indexOf(' ') > -1) {
                scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_th) + " : " + Html.fromHtml(searchitemsschedules.getThursdayMorning()) + "\n";
                ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(searchitemsschedules.getThursdayMorning()));
                return true;
            }

            // Two-digit hour comparison for Thursday, as on Monday.
            if (Integer.parseInt(searchitemsschedules.getThursdayMorning().substring(0, 2)) < Integer.parseInt(searchitemsschedules.getThursdayAfternoon().substring(0, 2))) {
                ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(searchitemsschedules.getThursdayMorning()));
                findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_img_rdv_th_aft).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(searchitemsschedules.getThursdayAfternoon()));
                return true;
            }

            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(searchitemsschedules.getThursdayAfternoon()));
            findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_th_mor).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(searchitemsschedules.getThursdayMorning()));
            return true;
        }

        if (searchitemsschedules.getThursdayAfternoon().indexOf(' ') == -1) {
            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(searchitemsschedules.getThursdayAfternoon()));
            findViewById(R.id.agence_img_rdv_th_mor).setVisibility(View.VISIBLE);
        } else {
            String s = searchitemsschedules.getThursdayAfternoon().substring(0, searchitemsschedules.getThursdayAfternoon().indexOf(' '));
            String s2 = searchitemsschedules.getThursdayAfternoon().substring(searchitemsschedules.getThursdayAfternoon().indexOf(' ') + 1, searchitemsschedules.getThursdayAfternoon().length());
            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(s));
            ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(s2));
            findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_th_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_th_mor).setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Friday link of the chain; its result is what Saturday receives as showAppointment.
     */
    private boolean displayFriday(boolean showAppointment, String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getFridayAfternoon() != null && searchitemsschedules.getFridayAfternoon().length() >= 1) {
            showAppointment = displayFridayHours(string, searchitemsschedules);
        } else {
            displayFridayMorning(string, searchitemsschedules);
        }
        return showAppointment;
    }

    /**
     * Friday rows and note line, appended after Thursday's with a trailing newline, so that
     * Saturday starts on a new line.
     */
    private void displayFridayMorning(String string, SearchItemsSchedules searchitemsschedules) {
        if (!searchitemsschedules.getFridayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getFridayMorning().toLowerCase().contains(string)) {
            int position = searchitemsschedules.getFridayMorning().indexOf(' ');
            if (position == -1) {
                ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(searchitemsschedules.getFridayMorning()));
            } else {
                String s = searchitemsschedules.getFridayMorning().substring(0, position);
                String s2 = searchitemsschedules.getFridayMorning().substring(searchitemsschedules.getFridayMorning().indexOf(' ') + 1, searchitemsschedules.getFridayMorning().length());
                ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(s));
                ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(s2));
                findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
            }
        } else {
            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(searchitemsschedules.getFridayMorning()));
        }
        scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_fr) + " : " + Html.fromHtml(searchitemsschedules.getFridayMorning()) + "\n";
    }

    /**
     * Friday counterpart of displayMondayHours.
     */
    private boolean displayFridayHours(String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getFridayMorning() != null && searchitemsschedules.getFridayMorning().length() >= 1 && !searchitemsschedules.getFridayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getFridayMorning().toLowerCase().contains(string)) {
            if (searchitemsschedules.getFridayMorning().indexOf(' ') > -1) {
                ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(searchitemsschedules.getFridayMorning()));
                scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_fr) + " : " + Html.fromHtml(searchitemsschedules.getFridayMorning()) + "\n";
                return true;
            }

            if (Integer.parseInt(searchitemsschedules.getFridayMorning().substring(0, 2)) < Integer.parseInt(searchitemsschedules.getFridayAfternoon().substring(0, 2))) {
                ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(searchitemsschedules.getFridayMorning()));
                findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_img_rdv_fr_aft).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(searchitemsschedules.getFridayAfternoon()));
                return true;
            }

            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(searchitemsschedules.getFridayAfternoon()));
            findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_fr_mor).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(searchitemsschedules.getFridayMorning()));
            return true;
        }

        if (searchitemsschedules.getFridayAfternoon().indexOf(' ') == -1) {
            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(searchitemsschedules.getFridayAfternoon()));
            findViewById(R.id.agence_img_rdv_fr_mor).setVisibility(View.VISIBLE);
        } else {
            String s1 = searchitemsschedules.getFridayAfternoon().substring(0, searchitemsschedules.getFridayAfternoon().indexOf(' '));
            String s3 = searchitemsschedules.getFridayAfternoon().substring(searchitemsschedules.getFridayAfternoon().indexOf(' ') + 1, searchitemsschedules.getFridayAfternoon().length());
            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(s1));
            ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(s3));
            findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_fr_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_fr_mor).setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Last link of the chain. Its return value is the one refreshControls tests for the
     * appointment hint: true when at least one day ran its Hours method.
     */
    private boolean displaySaturday(boolean showAppointment, String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getSaturdayAfternoon() != null && searchitemsschedules.getSaturdayAfternoon().length() >= 1) {
            showAppointment = displaySaturdayHours(string, searchitemsschedules);
        } else {
            displaySaturdayMorning(string, searchitemsschedules);
        }
        return showAppointment;
    }

    /**
     * Saturday rows. Its note line closes scheduleNotes and, unlike the other days, ends without a
     * newline.
     */
    private void displaySaturdayMorning(String string, SearchItemsSchedules searchitemsschedules) {
        if (!searchitemsschedules.getSaturdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getSaturdayMorning().toLowerCase().contains(string)) {

            int position = searchitemsschedules.getSaturdayMorning().indexOf(' ');
            if (position == -1) {
                ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(searchitemsschedules.getSaturdayMorning()));
            } else {
                String s = searchitemsschedules.getSaturdayMorning().substring(0, position);
                String s2 = searchitemsschedules.getSaturdayMorning().substring(searchitemsschedules.getSaturdayMorning().indexOf(' ') + 1, searchitemsschedules.getSaturdayMorning().length());
                ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(s));
                ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(s2));
                findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);
            }

        } else {
            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(searchitemsschedules.getSaturdayMorning()));
        }
        scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_sa) + " : " + Html.fromHtml(searchitemsschedules.getSaturdayMorning());
    }

    /**
     * Saturday counterpart of displayMondayHours; the note appended in its first branch also has
     * no trailing newline.
     */
    private boolean displaySaturdayHours(String string, SearchItemsSchedules searchitemsschedules) {
        if (searchitemsschedules.getSaturdayMorning() != null && searchitemsschedules.getSaturdayMorning().length() >= 1 && !searchitemsschedules.getSaturdayMorning().equalsIgnoreCase("Ferm&eacute;") && !searchitemsschedules.getSaturdayMorning().toLowerCase().contains(string)) {
            if (searchitemsschedules.getSaturdayMorning().indexOf(' ') > -1) {
                ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(searchitemsschedules.getSaturdayMorning()));
                scheduleNotes = scheduleNotes + getString(R.string.agence_schedules_sa) + " : " + Html.fromHtml(searchitemsschedules.getSaturdayMorning());
                return true;
            }

            if (Integer.parseInt(searchitemsschedules.getSaturdayMorning().substring(0, 2)) < Integer.parseInt(searchitemsschedules.getSaturdayAfternoon().substring(0, 2))) {
                ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(searchitemsschedules.getSaturdayMorning()));
                findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_img_rdv_sa_aft).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(searchitemsschedules.getSaturdayAfternoon()));
                return true;
            }

            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(searchitemsschedules.getSaturdayAfternoon()));
            findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_sa_mor).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(searchitemsschedules.getSaturdayMorning()));
            return true;
        }

        // Closed or missing Saturday morning. A split afternoon fills both rows and both icons are
        // set, in a different order from the other days but with the same result.
        if (searchitemsschedules.getSaturdayAfternoon().indexOf(' ') == -1) {
            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(searchitemsschedules.getSaturdayAfternoon()));
            findViewById(R.id.agence_img_rdv_sa_mor).setVisibility(View.VISIBLE);
        } else {
            String s = searchitemsschedules.getSaturdayAfternoon().substring(0, searchitemsschedules.getSaturdayAfternoon().indexOf(' '));
            String s2 = searchitemsschedules.getSaturdayAfternoon().substring(searchitemsschedules.getSaturdayAfternoon().indexOf(' ') + 1, searchitemsschedules.getSaturdayAfternoon().length());
            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(s));
            ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(s2));
            findViewById(R.id.agence_img_rdv_sa_aft).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_img_rdv_sa_mor).setVisibility(View.VISIBLE);
            findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Opens a directions view from the user's position to the item. When no position is known yet,
     * it tries the last known location of the best enabled provider; with no position at all, it
     * shows a localisation error toast instead.
     */
    private void openItinerary() {
        // origin is only ever 0 or 1, so this event is sent on every call.
        if (origin == 0 || origin == 1) {
            com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Contact_Clic_Itin\u00e9raire", currentActivity);
        }

        if (userPosition == null) {
            this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.NO_REQUIREMENT);
            String s = this.locationManager.getBestProvider(criteria, true);

            if (s != null) {
                try {
                    // The last fix can be null, and a null fix leaves userPosition unset.
                    Location location = this.locationManager.getLastKnownLocation(s);

                    if (location != null) {
                        this.updateLocation(location);
                    }
                } catch (SecurityException ex) {
                    // No location permission: the user position stays unknown
                }
            }
        }

        // Read once into a local, so the null check and the use see the same value.
        LatLng position = userPosition;
        if (position != null) {
            // The item's latitude and longitude are stored as text and parsed here; the URL goes
            // to whatever app handles VIEW for it.
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(buildItineraryUrl(position.latitude, position.longitude, Double.parseDouble(searchItem.getLatitude()), Double.parseDouble(searchItem.getLongitude())))));
        } else {
            Toast.makeText(this, getString(R.string.error_localisation), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the map screen focused on this item. The red-arrow flag is passed on, and CLEAR_TOP
     * closes the activities above an existing map screen in the task.
     */
    private void openAgencesMap() {
        Intent intent = new Intent(this, AAgences.class);
        if (redArrowBack) intent.putExtra("IWANT_RED_ARROW_BACK", true);
        intent.putExtra("KMapFocusOnItem", searchItem);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Used when the contact type is the agency. The adviser call button is relabelled to call the
     * agency and shown only when the item has a phone, with the item's price text when it has one.
     */
    private void showAgenceCallOption() {
        if (searchItem.getPhone() != null) {
            ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_my_agence));
            findViewById(R.id.buttonTelCons).setVisibility(View.VISIBLE);

            if (searchItem.getPhonePrice() != null && !searchItem.getPhonePrice().equals("")) {
                findViewById(R.id.text_prix_tel_cons).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.text_prix_tel_cons)).setText(Html.fromHtml(searchItem.getPhonePrice() + " " + getString(R.string.hors_surcout)));
            }
        }
    }

    /**
     * Used when the adviser has no usable number, so the button calls the agency. A contact number
     * starting with "06" or "07" gets the mobile-operator price text; any other number uses the
     * item's phone price when present.
     */
    private void showAgencePhonePrice() {
        ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_my_agence));
        findViewById(R.id.buttonTelCons).setVisibility(View.VISIBLE);

        if (!infoClient.getTel().startsWith("06") && !infoClient.getTel().startsWith("07")) {
            if (searchItem.getPhonePrice() != null && !searchItem.getPhonePrice().equals("")) {
                findViewById(R.id.text_prix_tel_cons).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.text_prix_tel_cons)).setText(Html.fromHtml(searchItem.getPhonePrice() + " " + getString(R.string.hors_surcout)));
            }
        } else {
            findViewById(R.id.text_prix_tel_cons).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_prix_tel_cons)).setText(getString(R.string.prix_appel_mobile_operateur));
        }
    }

    /**
     * An adviser number longer than one character gets adviser pricing; anything shorter falls
     * back to the agency. The mail button shows only for an email longer than one character.
     * Otherwise the mail button is removed and the call button takes the width of the button
     * layout as measured at that moment.
     */
    private void showConseillerCallOptions() {
        if (infoClient.getTel().length() > 1) {
            showConseillerCallPrice();

        } else {
            showAgencePhonePrice();
        }

        if (infoClient.getEmail() != null && infoClient.getEmail().length() > 1) {
            findViewById(R.id.buttonMailCons).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonMailCons).setVisibility(View.GONE);
            ((Button) findViewById(R.id.buttonTelCons)).setWidth(findViewById(R.id.layout_cons_button).getWidth());
        }
    }

    /**
     * Adviser call button. "06" or "07" numbers show the mobile-operator text. Other numbers show
     * the communication amount when it is above zero, formatted as euros with the hors_surcout
     * suffix, and no price line at zero or below.
     */
    private void showConseillerCallPrice() {
        ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_conseiller));
        findViewById(R.id.buttonTelCons).setVisibility(View.VISIBLE);

        if (infoClient.getTel().startsWith("06") || infoClient.getTel().startsWith("07")) {
            findViewById(R.id.text_prix_tel_cons).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_prix_tel_cons)).setText(getString(R.string.prix_appel_mobile_operateur));
        } else if (infoClient.getMontantCom() > 0) {
            findViewById(R.id.text_prix_tel_cons).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_prix_tel_cons)).setText(Html.fromHtml(Dialogue.formatAmountWithCurrency("", infoClient.getMontantCom(), true, "EUR") + " " + getString(R.string.hors_surcout)));
        }
    }

    /**
     * Shows the adviser block. With a contact number, the contact type picks the agency or the
     * adviser call options, and any other type leaves the buttons as they are. Without a number,
     * the adviser buttons replace the agency row and the button is labelled to call the agency.
     */
    private void updateConseillerLayout() {
        findViewById(R.id.layout_conseiller).setVisibility(View.VISIBLE);

        if (infoClient.getTel() != null) {
            switch (infoClient.getTypeContact()) {
                case TypeAgence:
                    showAgenceCallOption();
                    break;
                case TypeConseiller:
                    showConseillerCallOptions();
                    break;
                default:
            }
        } else {
            findViewById(R.id.layout_cons_button).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutTelAgence).setVisibility(View.GONE);
            ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_my_agence));
        }

        // The name line shows only when the surname is present, as first name then surname.
        if (infoClient.getNomCons() != null) {
            findViewById(R.id.relative_layout_cons).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_nom_conseiller)).setText(infoClient.getPrenomCons() + " " + infoClient.getNomCons());
        }
    }

    /**
     * Type-specific part of the layout. A cash machine gets its logo and the 24h row only when
     * open24, and loses the hours and agency phone rows. An agency shows the machine and
     * accessibility rows from its flags. The distributor text is always visible, replaced by
     * agence_distrib when the agency is not open24.
     */
    private void updateServiceDisplay() {
        // On adapte l'affichage suivant le type
        switch (searchItem.getType()) {
            case TypeDistributeur:
                ((ImageView) findViewById(R.id.agence_details_img)).setImageDrawable(getResources().getDrawable(R.drawable.atmlogobig));
                findViewById(R.id.layout_open24).setVisibility(View.GONE);
                if (searchItem.isOpen24()) findViewById(R.id.layout_open24).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_agence_horaires).setVisibility(View.GONE);
                findViewById(R.id.layoutTelAgence).setVisibility(View.GONE);
                break;
            case TypeAgence:
                if (searchItem.hasDistrib())
                    findViewById(R.id.layout_distrib).setVisibility(View.VISIBLE);

                if (searchItem.isHandicapAccessible())
                    findViewById(R.id.text_agence_handicap).setVisibility(View.VISIBLE);

                if (searchItem.isOpen24())
                    findViewById(R.id.text_distrib).setVisibility(View.VISIBLE);
                else {
                    ((TextView) findViewById(R.id.text_distrib)).setText(R.string.agence_distrib);
                    findViewById(R.id.text_distrib).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Without a session this opens the login screen; with one it only calls the inherited
     * hideKeyboardAndCloseMenu.
     */
    private void goToLogin() {
        if (Singleton.getInstance().getAuthent().getSessionId() == null) {
            Intent intent = new Intent(this, AAuthent.class);
            startActivity(intent);
        } else {
            hideKeyboardAndCloseMenu();
        }
    }

    /**
     * Dials the item's number. The tracking event depends on origin: the agency screen for 0, the
     * contact screen for 1. A null number sends the event but dials nothing.
     */
    private void callAgence() {
        if (searchItem != null) {
            if (origin == 0) {
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Agence_Clic_Appel_Agence", currentActivity);
            } else if (origin == 1) {
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Contact_Clic_Appel_Agence", currentActivity);
            }

            if (searchItem.getPhone() != null) {
                LaunchEventsUtils.dialNumber(this, searchItem.getPhone());
            }
        }
    }

    /**
     * Tries the adviser number first, then the agency number, each only when longer than one
     * character. The event is sent whenever infoClient exists, even when no number is dialled.
     */
    private void callConseiller() {
        if (infoClient != null) {
            com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Contact_Clic_appel_conseiller", currentActivity);

            if (infoClient.getTel() != null && infoClient.getTel().length() > 1) {  // Conseiller has phone
                LaunchEventsUtils.dialNumber(this, infoClient.getTel());
            } else if (searchItem != null && searchItem.getPhone() != null && searchItem.getPhone().length() > 1) { // Open PhoneDial with agency
                LaunchEventsUtils.dialNumber(this, searchItem.getPhone());
            }
        }
    }

    /**
     * No event and no call until the eligibility answer has set a number.
     */
    private void callPremiumAccess() {
        if (!premiumPhone.isEmpty()) {
            com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Gbb_Clic_Sur_Mon_Acces_Premium", currentActivity);
            LaunchEventsUtils.dialNumber(this, premiumPhone);
        }
    }

    /**
     * The contact type decides the channel. An adviser gets a prefilled email, and an agency opens
     * AMsiAccueil directly on a new message; any other type, or no infoClient, does nothing.
     */
    private void openContactMessage() {
        if (infoClient != null) {

            if (infoClient.getTypeContact().equals(InfoClient.TypeContact.TypeConseiller)) {
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Contact_Clic_envoyer_email", currentActivity);
                if (infoClient.getEmail() != null && infoClient.getEmail().length() > 1) {
                    // Empty subject. The body is HTML lines joined by <br/>, framed by the
                    // email_text_star line and filled in with the client's name and bank name.
                    LaunchEventsUtils.sendEmail(this, infoClient.getEmail(), "", getString(R.string.email_text_star) + "<br/>" + getString(R.string.email_text_1, authent.getFirstName() + " " + authent.getLastName()) + "<br/>" + getString(R.string.email_text_2, authent.getBankName()) + "<br/>" + getString(R.string.email_text_star) + "<br/>");
                }
            } else if (infoClient.getTypeContact().equals(InfoClient.TypeContact.TypeAgence)) {
                Intent intent = new Intent(this, AMsiAccueil.class);

                if (redArrowBack) intent.putExtra("IWANT_RED_ARROW_BACK", true);
                intent.putExtra("KGoDirectlyNewMessage", true);

                startActivity(intent);
            }
        }
    }

    /**
     * Reached from onPermissionsChecked. When client info holds a number and an item exists, it
     * saves an adviser contact named with the label, surname and first name, using the adviser
     * number when longer than one character and otherwise the agency number. Without those, it
     * saves the agency under its name when the item has a phone. A RemoteException is only
     * printed.
     */
    private void addToContacts() {
        InfoClient client = this.infoClient;
        if (client != null && client.getTel() != null && this.searchItem != null) {
            addingConseiller = true;
            String displayName = getString(R.string.agence_contact_conseiller) + " " + this.infoClient.getNomCons() + " " + this.infoClient.getPrenomCons();
            try {
                if (this.infoClient.getTel().length() > 1) {
                    saveContact(displayName, this.infoClient.getTel(), this.infoClient.getPrenomCons(), this.infoClient.getNomCons());
                } else if (this.searchItem.getPhone() != null && this.searchItem.getPhone().length() > 1) {
                    saveContact(displayName, this.searchItem.getPhone(), this.infoClient.getPrenomCons(), this.infoClient.getNomCons());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            SearchItem item = this.searchItem;
            if (item != null && item.getPhone() != null) {
                addingAgence = true;
                try {
                    saveContact(getString(R.string.agence_contact_agence) + " " + this.searchItem.getName(), this.searchItem.getPhone(), "", "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks for contact data rows with exactly this display name. A match updates the first
     * contact found; no match inserts a new contact and shows the confirmation chosen by the
     * adding flags. A SecurityException on the query asks for the permission the first time and
     * shows an error toast after that; in both cases nothing is saved on this call.
     */
    private void saveContact(String displayName, String phone, String givenName, String familyName) throws RemoteException {
        // Only contact_id is read from the result, by updateExistingContact.
        String[] projection = {"_id", "_id", "_id", "_id", "_id", "_id", "_id", "raw_contact_id", "contact_id"};
        Cursor cursor;
        try {
            // sqlEscapeString quotes the name and doubles any quote inside it, so "L'Isle" becomes
            // 'L''Isle' in the selection.
            cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, "display_name=" + DatabaseUtils.sqlEscapeString(displayName), null, null);
        } catch (SecurityException e) {
            // Ask for the contacts permission once, then report the failure
            if (!permissionRequested) {
                permissionRequested = true;
                // The permission answer comes back in onPermissionsChecked, which calls
                // addToContacts again when it is granted.
                requestAppPermissions((Context) this, 3, permissionGranted);
            } else {
                Toast.makeText(this, getString(R.string.agence_error_add_contact), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Hands the cursor to the activity, which manages it along with the screen's lifecycle; it
        // is not closed here.
        startManagingCursor(cursor);
        // updateExistingContact returns true whenever the cursor has at least one row, so an
        // insert happens only when no row matched.
        if (cursor.moveToFirst() ? !updateExistingContact(phone, false, cursor) : true) {
            com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Contact_Clic_ajoute_aux_contacts", currentActivity);
            insertContact(displayName, phone, givenName, familyName);
            // The flags set by addToContacts choose which confirmation is shown.
            if (addingAgence) {
                Toast.makeText(this, getString(R.string.agence_add_agence), Toast.LENGTH_LONG).show();
            }
            if (addingConseiller) {
                Toast.makeText(this, getString(R.string.agence_add_cons), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.contact_maj), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one batch: a raw contact with no account, then name, organization, schedule note,
     * optional email, work phone, postal address and photo rows, all pointing to that raw contact.
     * Without an item, it shows an error toast and sends the error event instead.
     */
    private void insertContact(String displayName, String phone, String givenName, String familyName) throws RemoteException {
        if (this.searchItem != null) {
            ArrayList<ContentProviderOperation> list = new ArrayList<>();
            // A null account type and name make a local contact that is not tied to any synced
            // account.
            list.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue("account_type", null).withValue("account_name", null).build());
            // withValueBackReference puts the id returned by operation 0, the raw contact insert,
            // into raw_contact_id, so the raw contact insert has to stay first in the list.
            list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name")
                    .withValue("data1", displayName).withValue("data2", givenName).withValue("data3", familyName).build());
            list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/organization")
                    .withValue("data1", getString(R.string.agence_contact_agence) + " " + this.searchItem.getName()).build());
            // The note is scheduleNotes as last built by refreshControls; it is empty for a cash
            // machine.
            list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/note")
                    .withValue("data1", scheduleNotes).build());
            if (infoClient != null) {
                list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference("raw_contact_id", 0)
                        .withValue("mimetype", "vnd.android.cursor.item/email_v2").withValue("data1", infoClient.getEmail()).build());
            }
            // Type 3 in data2 is the work type of the phone data kind.
            list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", phone)
                    .withValue("data2", Integer.valueOf(3)).build());
            // data4, data7 and data9 are street, city and postcode; the street is the address
            // followed directly by its complement.
            list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
                    .withValue("data4", this.searchItem.getAddress() + this.searchItem.getAddressComplement()).withValue("data7", this.searchItem.getCity())
                    .withValue("data9", this.searchItem.getPostalCode()).build());
            // The logo is decoded from resources and encoded as PNG, where the quality value 100
            // has no effect, then stored in data15 as the photo.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.agencylogobig);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] photo = stream.toByteArray();
            list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/photo")
                    .withValue("data15", photo).build());
            try {
                // All operations go to the contacts provider in one batch; any exception shows the
                // error toast and sends the error event.
                getContentResolver().applyBatch("com.android.contacts", list);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.agence_error_add_contact), Toast.LENGTH_LONG).show();
                com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Erreur_survenue", currentActivity);
            }
        } else {
            Toast.makeText(this, getString(R.string.agence_error_add_contact), Toast.LENGTH_LONG).show();
            com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Erreur_survenue", currentActivity);
        }
    }

    // Updates the first matching contact; returns whether one was updated
    private boolean updateExistingContact(String phone, boolean updated, Cursor cursor) {
        // The loop runs through every row, but only the first one builds and applies a batch;
        // later rows see updated as true and do nothing.
        do {
            if (!updated) {
                String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
                ArrayList<ContentProviderOperation> list = new ArrayList<>();
                String[] phoneArgs = {contactId};
                // Each update targets the rows of one data kind for that contact_id. An update
                // only changes rows that exist, so a kind the contact lacks is not added.
                list.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection("contact_id=? AND mimetype='vnd.android.cursor.item/phone_v2'", phoneArgs)
                        .withValue("data1", phone).build());
                // The email is updated only when the client info holds a non-empty email.
                if (infoClient != null && infoClient.getEmail() != null && infoClient.getEmail().length() > 0) {
                    String[] emailArgs = {contactId};
                    list.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection("contact_id=? AND mimetype='vnd.android.cursor.item/email_v2'", emailArgs)
                            .withValue("data1", infoClient.getEmail()).build());
                }
                String[] noteArgs = {contactId};
                list.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection("contact_id=? AND mimetype='vnd.android.cursor.item/note'", noteArgs)
                        .withValue("data1", scheduleNotes).build());
                String[] organizationArgs = {contactId};
                list.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection("contact_id=? AND mimetype='vnd.android.cursor.item/organization'", organizationArgs)
                        .withValue("data1", getString(R.string.agence_contact_agence) + " " + this.searchItem.getName()).build());
                String[] addressArgs = {contactId};
                list.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection("contact_id=? AND mimetype='vnd.android.cursor.item/postal-address_v2'", addressArgs)
                        .withValue("data4", this.searchItem.getAddress() + this.searchItem.getAddressComplement()).withValue("data7", this.searchItem.getCity())
                        .withValue("data9", this.searchItem.getPostalCode()).build());
                // A failed batch is only tracked. updated is still set below, so saveContact
                // reports the contact as updated.
                try {
                    getContentResolver().applyBatch("com.android.contacts", list);
                } catch (Exception e) {
                    com.melmelin.android.mobilebanking.utils.Tag.tracker.trackEvent("Affichage_popup_Erreur_survenue", currentActivity);
                }
                updated = true;
            }
        } while (cursor.moveToNext());
        return updated;
    }

    /**
     * Receives the permission answer requested in saveContact. An answer where every entry is
     * granted, including an empty list, sets permissionGranted and retries addToContacts; any
     * denial leaves everything unchanged.
     */
    @Override
    public void onPermissionsChecked(List<ReponsePermission> list) {
        boolean result = true;
        for (ReponsePermission permission : list) {
            // &= keeps the result false once any entry is denied.
            result &= permission.isGranted();
        }
        if (result) {
            permissionGranted = true;
            addToContacts();
        }
    }

}
