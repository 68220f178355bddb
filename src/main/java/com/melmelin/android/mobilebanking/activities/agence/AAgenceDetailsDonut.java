/*
 * Shows the detail sheet of one branch or cash machine from SearchItem data and lets the user call
 * it, email the advisor, save or update it in the address book, focus it on the map screen or open
 * an itinerary to it. The data comes from one of two paths. On the item path a SearchItem in the
 * intent is drawn at once. On the contact path two background fetches are chained: client
 * information first, then the branch whose id InfoClient.getIdAgPri returns, each answer handed to
 * a main-thread Handler. setAgenceSheet turns that data into view visibility and text and rebuilds
 * mNotes, the opening-hours text later written to contacts. The itinerary start point comes from a
 * "lat,lon" intent extra in microdegrees or from the first location fix, with updates requested on
 * resume and removed on pause.
 */
package com.melmelin.android.mobilebanking.activities.agence;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Contacts;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.SearchItemsSchedules;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;
import com.google.android.maps.GeoPoint;

import java.io.ByteArrayOutputStream;

/**
 * Fiche de detail d'une agence ou d'un distributeur.
 */
public class AAgenceDetailsDonut extends Activity implements DialogInterface.OnKeyListener, View.OnClickListener,
        LocationListener
{

    /**
     * Spinner shown while the contact-path fetches run; it is built in onCreate or
     * onRestoreInstanceState and dismissed by handlerBottin or onKey. Both of those are reached
     * only after it has been built, so it is non-null whenever they read it.
     */
    private ProgressDialog     mProgress;
    /**
     * Thread running the client-information fetch. onKey interrupts it when back is pressed, and
     * onRestoreInstanceState checks it for null so a second fetch is not started when onCreate
     * already began one.
     */
    private Thread             mThreadInfo;
    /**
     * Thread for the second fetch, which loads the branch by id; handlerContact starts it only
     * after the client-information answer carries the code "0000".
     */
    private Thread             mThreadBottin;
    /**
     * Session data taken from Singleton in onCreate and again in every onResume, so a login or
     * logout done on another screen is reflected when this screen comes back.
     */
    private Authent            mAuthent;
    /**
     * Branch or cash machine on display, set from the intent on the item path or from the first
     * search result in handlerBottin. setAgenceSheet does nothing while it is null, and the menu
     * handlers and onClick read it without further checks.
     */
    private SearchItem         mSearchedItem;
    private Context            mContext;
    /**
     * Client information from the first fetch; it stays null on the item path. setAgenceSheet uses
     * null to choose the plain branch-phone layout instead of the advisor block, and the contact
     * menu item and mail button depend on it.
     */
    private InfoClient         mInfosClient;

    /**
     * Assigned only when the start point must come from the device, and left null when it came
     * from the intent, which is why onPause checks it before removing updates.
     */
    private LocationManager    locationManager;
    /**
     * Last fix read on demand by the itinerary menu item, kept only long enough to pass it to
     * setGeoPoint.
     */
    private Location           mLastKnownLocation;

    /**
     * Holds the R.string.agence or R.string.distrib label placed before the item name in the title
     * bar and in the name line. It is empty until setAgenceSheet picks it from the item type.
     */
    private String             mType     = "";
    /**
     * Plain-text opening hours, one key per line, built by setAgenceSheet for branches only and
     * written as contact notes by addConseillerToContact and processContact. It stays null for a
     * cash machine, whose schedules are never read.
     */
    private String             mNotes;

    /**
     * Positions, not resource ids, of items in the inflated agences_menu, used with
     * Menu.getItem(int). They must match the item order of that menu resource, or
     * onPrepareOptionsMenu retitles or hides the wrong entries. They are assigned in the
     * constructor.
     */
    private final int          AGENCES_CONTACT;
    private final int          AGENCES_SEARCH;
    private final int          AGENCES_LIST;
    private final int          AGENCES_HOME;
    private final int          AGENCES_GOOGLE_MAPS;
    private final int          AGENCES_LOC_MAPS;
    private final int          AGENCES_DECONNECT;

    /**
     * True only on the contact path; onPrepareOptionsMenu shows the contact menu item when it is
     * set.
     */
    private boolean            detailContact;
    /**
     * telCons and telAgence record whether the advisor or the branch is being saved as a contact.
     * The contact menu item sets them, processContact shows one confirmation toast for each flag
     * that is set, and createDialogRepertoire reads both to interpret the chosen row. Nothing in
     * this class sets them back to false.
     */
    private boolean            telCons;
    private boolean            telAgence;

    /** Minimum time to update location automatically, in milliseconds */
    private static final int   MINIMUM_TIME_BETWEEN_UPDATES               = 200;
    /** Minimum distance to update location automatically */
    private static final int   MINIMUM_DISTANCE_BETWEEN_UPDATES           = 1;
    private static final int   CONTACTMETHODS_ID_COLUMN_INDEX             = 0;

    /**
     * Start of the itinerary in microdegrees, that is degrees × 1,000,000 as GeoPoint stores them.
     * It is null until an intent extra or a location fix supplies it, and once it is set
     * onLocationChanged ignores further fixes.
     */
    private GeoPoint           mGeopointLocation                          = null;

    /**
     * Only a marker key is saved and none of the fields are written. After recreation,
     * onRestoreInstanceState finds the key and rebuilds the sheet from the intent or from a fresh
     * fetch.
     */
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        savedInstanceState.putString("KAgenceDetailOnPause", "KAgenceDetailOnPause");
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Pris en charge de l'evenement onPause : arret des mises a jour de localisation
     * 
     */
    protected void onPause()
    {
        // When the start point came from the intent no listener was registered and locationManager
        // is null, so the check avoids dereferencing it.
        if (locationManager != null)
        {
            // Pairs with the registration in onResume so the provider stops reporting while the
            // screen is hidden; onResume registers again each time the screen returns.
            locationManager.removeUpdates(this);
        }
        super.onPause();
    }

    /**
     * Pris en charge de l'evenement onResume pour le restore d'un activit
     * 
     */
    protected void onResume()
    {
        // Read here as well as in onCreate because the session can change on another screen while
        // this one is paused, and the header must show the current user.
        mAuthent = Singleton.getInstance()
                            .getAuthent();
        ViewUtility.displayUserInfo(this, mAuthent, ((RelativeLayout) findViewById(R.id.relative_layout_user)));

        Intent intent = getIntent();
        if (intent != null)
        {
            // The extra holds two integers in microdegrees separated by a comma. For
            // "48856614,2352222", posComa is 8, lat becomes 48856614 and lon becomes 2352222. A
            // missing comma makes indexOf return -1 and substring throw, and a non-integer part
            // makes parseInt throw.
            if (intent.getStringExtra("KPositionForItinerary") != null)
            {
                String stringToParse = intent.getStringExtra("KPositionForItinerary");
                int posComa = stringToParse.indexOf(",");
                int lat = Integer.parseInt(stringToParse.substring(0, posComa));
                int lon = Integer.parseInt(stringToParse.substring(posComa + 1, stringToParse.length()));
                this.mGeopointLocation = new GeoPoint(lat, lon);
            }
            else
            {

                // Acquire a reference to the system Location Manager
                // Define a listener that responds to location updates
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // NO_REQUIREMENT accepts any accuracy, so every provider is a candidate for
                // getBestProvider.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.NO_REQUIREMENT);

                // With enabledOnly set to true only enabled providers are returned. A null result
                // means none is enabled, and mGeopointLocation stays null until the itinerary item
                // tries the last known location.
                String provider = locationManager.getBestProvider(criteria, true);

                if (provider != null)
                {
                    // Asks for at most one update every 200 ms and every metre moved;
                    // onLocationChanged removes the listener after the first usable fix.
                    locationManager.requestLocationUpdates(provider, MINIMUM_TIME_BETWEEN_UPDATES,
                                                           MINIMUM_DISTANCE_BETWEEN_UPDATES, this);
                }
            }

        }
        super.onResume();

    }

    /**
     * Pris en charge de l'evenement onRestoreInstanceState pour le restore d'un
     * activit
     * 
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {

        // Called after onStart only when a saved state exists, so onCreate has already run for
        // this new instance and the fields it set, such as mAuthent, are available.
        super.onRestoreInstanceState(savedInstanceState);
        Bundle extras = savedInstanceState;
        if (extras != null)
        {
            // The key is present only when this class's onSaveInstanceState wrote it.
            if (extras.getString("KAgenceDetailOnPause") != null)
            {

                // Fields are not written to the bundle. On the item path onCreate has already set
                // mSearchedItem again, so null here means the contact path, and the client data is
                // fetched again unless onCreate has already started that fetch.
                if (mSearchedItem == null && mThreadInfo == null)
                {
                    // The spinner is set up the same way as in onCreate. setOnKeyListener(this)
                    // routes the back key to onKey, which stops the fetch and closes the screen.
                    mProgress = new ProgressDialog(this, R.style.Theme_Dialog);
                    mProgress.setMessage(getString(R.string.common_progress_loading));
                    mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgress.setMax(100);
                    mProgress.setOnKeyListener(this);
                    mProgress.show();
                    // Xiti.XitiRequest is called with the "GeollocDetail" tag once for each
                    // client-information fetch started, as onCreate does.
                    Xiti.XitiRequest(null, "GeollocDetail", this);
                    // handlerContact receives the answer on the main thread and chains the branch
                    // fetch, which then draws the sheet.
                    mThreadInfo = new Thread(new Dialogue.thread_getInfoClient(handlerContact, mAuthent));
                    mThreadInfo.start();
                }
                else
                {
                    // When the item is known the sheet is rebuilt without any network call;
                    // otherwise the fetch already running draws it.
                    setAgenceSheet();
                }
            }
        }
    }

    /**
     * Constructeur de l'activity
     * 
     */
    public AAgenceDetailsDonut()
    {
        // CONTACT is 0, SEARCH 1, LIST 2, LOC_MAPS 3, GOOGLE_MAPS 4, HOME 5 and DECONNECT 6, so
        // agences_menu must hold at least seven items in that order for getItem(6) to succeed.
        AGENCES_CONTACT = 0;
        AGENCES_SEARCH = 1;
        AGENCES_LIST = 2;
        AGENCES_HOME = 5;
        AGENCES_GOOGLE_MAPS = 4;
        AGENCES_LOC_MAPS = 3;
        AGENCES_DECONNECT = 6;
        // Each new instance starts with all three flags false; only the contact path and the
        // contact menu item set them.
        detailContact = false;
        telCons = false;
        telAgence = false;
    }

    /**
     * croutin on Createde l'activity
     * 
     * @param savedInstanceState
     *            liaison avec le bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kept so the branch fetch started inside handlerContact can receive the activity as its
        // context.
        mContext = this;
        // The layout must be set before setAgenceSheet looks up views, which happens synchronously
        // on the item path just below.
        setContentView(R.layout.agence_details);
        mAuthent = Singleton.getInstance()
                            .getAuthent();
        Intent intent = getIntent();

        if (intent != null)
        {

            // Item path: the sheet is drawn at once from the serialized SearchItem with no network
            // call. mInfosClient stays null, so no advisor block is shown.
            if (intent.getSerializableExtra("KItemAgence") != null)
            {
                mSearchedItem = (SearchItem) intent.getSerializableExtra("KItemAgence");
                setAgenceSheet();

            }
            else if (intent.getStringExtra("KDetailsContact") != null && mAuthent.getSessionID() != null)
            {
                // Makes onPrepareOptionsMenu show the contact menu item.
                detailContact = true;
                mProgress = new ProgressDialog(this, R.style.Theme_Dialog);
                mProgress.setMessage(getString(R.string.common_progress_loading));
                mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgress.setMax(100);
                mProgress.setOnKeyListener(this);
                mProgress.show();
                Xiti.XitiRequest(null, "GeollocDetail", this);
                // The fetch runs off the main thread, and its only output is a message to
                // handlerContact, so no view is touched until that message arrives.
                mThreadInfo = new Thread(new Dialogue.thread_getInfoClient(handlerContact, mAuthent));
                mThreadInfo.start();

                // Same start-point setup as in onResume; on this path onResume repeats it right
                // after onCreate returns.
                if (intent.getStringExtra("KPositionForItinerary") != null)
                {
                    String stringToParse = intent.getStringExtra("KPositionForItinerary");
                    int posComa = stringToParse.indexOf(",");
                    int lat = Integer.parseInt(stringToParse.substring(0, posComa));
                    int lon = Integer.parseInt(stringToParse.substring(posComa + 1, stringToParse.length()));
                    this.mGeopointLocation = new GeoPoint(lat, lon);
                }
                else
                {

                    // Acquire a reference to the system Location Manager
                    // Define a listener that responds to location updates
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.NO_REQUIREMENT);

                    String provider = locationManager.getBestProvider(criteria, true);

                    if (provider != null)
                    {
                        locationManager.requestLocationUpdates(provider, MINIMUM_TIME_BETWEEN_UPDATES,
                                                               MINIMUM_DISTANCE_BETWEEN_UPDATES, this);
                    }
                }

            }
        }
    }

    /**
     * Fills the sheet's views from mSearchedItem and, when present, mInfosClient, and rebuilds
     * mNotes for branches. It is called from onCreate on the item path, from
     * onRestoreInstanceState and from handlerBottin, always on the main thread. Most steps only
     * make views visible or set text, so a view shown by an earlier call stays shown.
     */
    private void setAgenceSheet()
    {
        if (mSearchedItem != null)
        {
            // A switch on a null enum throws NullPointerException, so a missing type is treated as
            // a branch. The item is changed in place, so every later switch and comparison on
            // getType sees the same value.
            if (mSearchedItem.getType() == null)
            {
                mSearchedItem.setType(SearchItem.TypeItem.TypeAgence);
            }
            switch (mSearchedItem.getType())
            {
                case TypeDistributeur:
                    mType = getString(R.string.distrib);
                break;
                case TypeAgence:
                    mType = getString(R.string.agence);
                break;
            }
            TextView title = (TextView) findViewById(R.id.titlebar);
            title.setText(mType + " " + mSearchedItem.getNAME());

            // Client information exists only on the contact path. In that case the advisor block
            // replaces the plain branch phone button.
            if (mInfosClient != null)
            {
                ((LinearLayout) findViewById(R.id.layout_conseiller)).setVisibility(View.VISIBLE);
                if (mInfosClient.getTel() != null)
                {
                    // getTypeContact only decides how the main call button is labelled. onClick
                    // still dials the advisor number whenever it is longer than one character,
                    // whatever the label says. A null contact type would throw here, as with the
                    // item type.
                    switch (mInfosClient.getTypeContact())
                    {
                        case TypeAgence:
                            // Under TypeAgence the button is made visible only when the branch has
                            // a phone number; otherwise it keeps its layout visibility.
                            if (mSearchedItem.getTEL() != null)
                            {
                                ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_my_agence));
                                findViewById(R.id.buttonTelCons).setVisibility(View.VISIBLE);
                                // The price line shows the item's getTarifs text followed by the
                                // hors_surcout string, rendered through Html.fromHtml.
                                if (mSearchedItem.getTarifs() != null && mSearchedItem.getTarifs().length() > 0)
                                {
                                    ((TextView) findViewById(R.id.text_prix_tel_cons)).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.text_prix_tel_cons)).setText(Html.fromHtml(mSearchedItem.getTarifs()
                                        + " " + getString(R.string.hors_surcout)));
                                }
                            }
                        break;
                        case TypeConseiller:
                            // A one-character value counts as no advisor number. The branch label
                            // and price are then used instead, which matches the fallback in
                            // onClick.
                            if (mInfosClient.getTel() != null && mInfosClient.getTel().length() > 1)
                            {
                                ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_conseiller));
                                findViewById(R.id.buttonTelCons).setVisibility(View.VISIBLE);
                                // The amount is formatted by Dialogue.getMontant with currency
                                // "EUR"; a zero or negative amount shows no price line.
                                if(mInfosClient.getMontantCom() > 0){
									((TextView) findViewById(R.id.text_prix_tel_cons)).setVisibility(View.VISIBLE);
									((TextView) findViewById(R.id.text_prix_tel_cons)).setText(Html.fromHtml(Dialogue.getMontant("", mInfosClient.getMontantCom(), true, "EUR")
											+ " " + getString(R.string.hors_surcout)));
                                }
                            }
                            else
                            {
                                ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_my_agence));
                                findViewById(R.id.buttonTelCons).setVisibility(View.VISIBLE);
                                if (mSearchedItem.getTarifs() != null && mSearchedItem.getTarifs().length() > 0)
                                {
                                    ((TextView) findViewById(R.id.text_prix_tel_cons)).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.text_prix_tel_cons)).setText(Html.fromHtml(mSearchedItem.getTarifs()
                                        + " " + getString(R.string.hors_surcout)));
                                }
                            }
                        break;
                    }
                }
                else
                {
                    // With no advisor phone the advisor button row is shown and the branch phone
                    // row hidden. The button text is set here, but the button's own visibility is
                    // left as the layout has it.
                    findViewById(R.id.layout_cons_button).setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutTelAgence).setVisibility(View.GONE);
                    ((Button) findViewById(R.id.buttonTelCons)).setText(getString(R.string.agence_call_my_agence));

                }
                // Uses the same more-than-one-character rule as the advisor phone.
                if (mInfosClient.getEmail() != null && mInfosClient.getEmail().length() > 1)
                {
                    findViewById(R.id.buttonMailCons).setVisibility(View.VISIBLE);
                }
                else
                {
                    // Hiding the mail button leaves the call button alone in its row, so the call
                    // button is given the row's current width.
                    findViewById(R.id.buttonMailCons).setVisibility(View.GONE);
                    ((Button) findViewById(R.id.buttonTelCons)).setWidth(((LinearLayout) findViewById(R.id.layout_cons_button)).getWidth());
                }

                // The advisor name line, first name then family name, is shown only when a family
                // name is present.
                if (mInfosClient.getNomCons() != null)
                {
                    findViewById(R.id.relative_layout_cons).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.text_nom_conseiller)).setText(mInfosClient.getPrenomCons() + " "
                        + mInfosClient.getNomCons());
                }
            }
            else
            {
                // Item path: the advisor buttons are hidden and the branch phone button shows the
                // raw phone number as its label.
                findViewById(R.id.layout_cons_button).setVisibility(View.GONE);
                findViewById(R.id.layoutTelAgence).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.buttonTelAgence)).setText(mSearchedItem.getTEL());
            }

            ((TextView) findViewById(R.id.agence_details_name)).setText(mType + " " + mSearchedItem.getNAME());
            ((TextView) findViewById(R.id.agence_details_address)).setText(mSearchedItem.getADDRESS1());

            ((TextView) findViewById(R.id.agence_details_address1)).setText(mSearchedItem.getZIP() + " "
                + mSearchedItem.getCITY_NAME());

            // The distance is shown as stored, with " Km" appended; no conversion or rounding
            // happens here.
            if (mSearchedItem.getDIST() != null)
            {
                ((LinearLayout) findViewById(R.id.layout_agence_details_dist)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.agence_details_dist)).setText(mSearchedItem.getDIST() + " Km");
            }

            // The type is switched on again after the phone section. For a cash machine this hides
            // the hours block and the branch phone row, which overrides the visibility set just
            // above.
            switch (mSearchedItem.getType())
            {
                case TypeDistributeur:
                    ((ImageView) findViewById(R.id.agence_details_img)).setImageDrawable(getResources().getDrawable(R.drawable.atmlogobig));
                    ((LinearLayout) findViewById(R.id.layout_open24)).setVisibility(View.GONE);

                    if (mSearchedItem.isOpen24())
                    {
                        ((LinearLayout) findViewById(R.id.layout_open24)).setVisibility(View.VISIBLE);
                    }
                    ((LinearLayout) findViewById(R.id.layout_agence_horaires)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.layoutTelAgence)).setVisibility(View.GONE);
                break;
                case TypeAgence:
                    if (mSearchedItem.isWithDistrib())
                    {
                        ((LinearLayout) findViewById(R.id.layout_distrib)).setVisibility(View.VISIBLE);
                    }
                    if (mSearchedItem.isMobiliteReduite())
                    {
                        ((LinearLayout) findViewById(R.id.layout_mobilite)).setVisibility(View.VISIBLE);
                    }
                    // For a branch the text_open24 view is always shown: with its layout text when
                    // isOpen24 is true, otherwise with the agence_distrib string.
                    if (mSearchedItem.isOpen24())
                    {
                        ((TextView) findViewById(R.id.text_open24)).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ((TextView) findViewById(R.id.text_open24)).setText(R.string.agence_distrib);
                        ((TextView) findViewById(R.id.text_open24)).setVisibility(View.VISIBLE);
                    }
                break;
            }

            // Becomes true when any key has a non-empty second value, and decides whether the rdv
            // legend is shown after the schedules.
            boolean withRdv = false;

            // Schedules are read only for branches. For a branch getSCHEDULES must be non-null, or
            // the first getMO2 call throws.
            SearchItemsSchedules schedule = mSearchedItem.getSCHEDULES();
            // Six blocks follow, for the keys MO, TU, WE, TH, FR and SA, and they share one logic.
            // A non-empty second value X2 flags that key with rdv icons. A value containing a
            // space holds two periods and is split at the first space into the _mor and _aft
            // views. Two single-period values are ordered by their leading two-digit hours.
            if (mSearchedItem.getType() == SearchItem.TypeItem.TypeAgence)
            {

                // The MO block: a non-empty MO2 takes this branch, and MO1 is then combined with
                // it as described in the comment below.
                if (schedule.getMO2() != null && schedule.getMO2().length() >= 1)
                {
                    withRdv = true;
                    // mNotes restarts here, and is assigned rather than appended at the end of the
                    // else branch. Every call therefore rebuilds the notes from MO onward instead
                    // of adding to text left by an earlier call.
                    this.mNotes = "";
                    // X1 is combined with X2 only when present, non-empty and not the closed
                    // marker. The marker is compared in its entity-escaped form "Ferm&eacute;"
                    // because the text is still raw HTML at this point.
                    if (schedule.getMO1() != null && schedule.getMO1().length() >= 1
                        && !schedule.getMO1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        // A space means MO1 already holds both periods. It is shown whole in the
                        // _mor view and added to the notes, and MO2 is not displayed for that key.
                        int id1 = schedule.getMO1().indexOf(" ");
                        if (id1 > -1)
                        {
                            this.mNotes = getString(R.string.agence_schedules_mo) + " : " + Html.fromHtml(schedule.getMO1())
                                + "\n";
                            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(schedule.getMO1()));
                        }
                        else
                        {
                            // Both values must start with two digits, or parseInt throws
                            // NumberFormatException. MO1 "09:00-12:00" with MO2 "14:00-17:30"
                            // gives 9 < 14, so MO1 goes to _mor and MO2 to _aft with the icon on
                            // _aft. MO1 "14:00" with MO2 "09:00", or equal hours, take the else
                            // branch, which puts MO2 first with its icon on _mor.
                            int mo1 = (Integer.parseInt(schedule.getMO1().substring(0, 2)));
                            int mo2 = (Integer.parseInt(schedule.getMO2().substring(0, 2)));

                            if (mo1 < mo2)
                            {
                                ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(schedule.getMO1()));
                                findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_mo_aft).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(schedule.getMO2()));
                            }
                            else
                            {
                                ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(schedule.getMO2()));
                                findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_mo_mor).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(schedule.getMO1()));
                            }
                        }
                    }
                    else
                    {
                        // MO1 is missing, empty or the closed marker, so only MO2 is shown, with
                        // its rdv icon.
                        int id1 = schedule.getMO2().indexOf(" ");
                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(schedule.getMO2()));
                            findViewById(R.id.agence_img_rdv_mo_mor).setVisibility(View.VISIBLE);
                        }
                        else
                        {

                            // The value is split at its first space: "09h-12h 14h-17h" gives mor
                            // "09h-12h" and aft "14h-17h". Any later spaces stay in aft.
                            String mor = schedule.getMO2().substring(0, schedule.getMO2().indexOf(" "));
                            String aft = schedule.getMO2().substring(schedule.getMO2().indexOf(" ") + 1,
                                                                     schedule.getMO2().length());
                            findViewById(R.id.agence_img_rdv_mo_aft).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);

                        }
                        // This runs for both shapes of MO2, so in the split case the _mor and _aft
                        // icons are both visible.
                        findViewById(R.id.agence_img_rdv_mo_mor).setVisibility(View.VISIBLE);

                    }

                }
                else
                {
                    // Without MO2, MO1 must be non-null or equalsIgnoreCase throws. The closed
                    // marker is shown as is, and Html.fromHtml turns its entity into the accented
                    // letter.
                    if (schedule.getMO1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(schedule.getMO1()));
                    }
                    else
                    {
                        int id1 = schedule.getMO1().indexOf(" ");
                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(schedule.getMO1()));
                        }
                        else
                        {
                            String mor = schedule.getMO1().substring(0, id1);
                            String aft = schedule.getMO1().substring(schedule.getMO1().indexOf(" ") + 1,
                                                                     schedule.getMO1().length());
                            ((TextView) findViewById(R.id.agence_details_mo_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_mo_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_mo_aft).setVisibility(View.VISIBLE);

                        }
                    }
                    // Html.fromHtml returns a Spanned, and string concatenation keeps only its
                    // plain text. In the notes, entities therefore become characters and tags are
                    // dropped.
                    this.mNotes = getString(R.string.agence_schedules_mo) + " : " + Html.fromHtml(schedule.getMO1()) + "\n";

                }

                // The TU block mirrors MO, except that mNotes is appended to and the split case
                // sets both rdv icons inside its own branch.
                if (schedule.getTU2() != null && schedule.getTU2().length() >= 1)
                {
                    withRdv = true;
                    if (schedule.getTU1() != null && schedule.getTU1().length() >= 1
                        && !schedule.getTU1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        int id1 = schedule.getTU1().indexOf(" ");
                        if (id1 > -1)
                        {
                            this.mNotes += getString(R.string.agence_schedules_tu) + " : " + Html.fromHtml(schedule.getTU1())
                                + "\n";
                            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(schedule.getTU1()));
                        }
                        else
                        {
                            // Same two-digit precondition and hour ordering as for MO, applied to
                            // TU1 and TU2.
                            int TU1 = (Integer.parseInt(schedule.getTU1().substring(0, 2)));
                            int TU2 = (Integer.parseInt(schedule.getTU2().substring(0, 2)));

                            if (TU1 < TU2)
                            {
                                ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(schedule.getTU1()));
                                findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_tu_aft).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(schedule.getTU2()));
                            }
                            else
                            {
                                ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(schedule.getTU2()));
                                findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_tu_mor).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(schedule.getTU1()));
                            }
                        }
                    }
                    else
                    {
                        int id1 = schedule.getTU2().indexOf(" ");

                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(schedule.getTU2()));
                            findViewById(R.id.agence_img_rdv_tu_mor).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            String mor = schedule.getTU2().substring(0, schedule.getTU2().indexOf(" "));
                            String aft = schedule.getTU2().substring(schedule.getTU2().indexOf(" ") + 1,
                                                                     schedule.getTU2().length());
                            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_tu_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_tu_mor).setVisibility(View.VISIBLE);

                        }

                    }
                }
                else
                {
                    // Without TU2, TU1 must be non-null for this comparison. The same holds for
                    // WE1, TH1, FR1 and SA1 below.
                    if (schedule.getTU1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(schedule.getTU1()));
                    }
                    else
                    {
                        int id1 = schedule.getTU1().indexOf(" ");
                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(schedule.getTU1()));
                        }
                        else
                        {
                            String mor = schedule.getTU1().substring(0, schedule.getTU1().indexOf(" "));
                            String aft = schedule.getTU1().substring(schedule.getTU1().indexOf(" ") + 1,
                                                                     schedule.getTU1().length());
                            ((TextView) findViewById(R.id.agence_details_tu_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_tu_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_tu_aft).setVisibility(View.VISIBLE);
                        }
                    }
                    this.mNotes += getString(R.string.agence_schedules_tu) + " : " + Html.fromHtml(schedule.getTU1()) + "\n";

                }

                // The WE block follows the TU pattern exactly, with the _we views and icons.
                if (schedule.getWE2() != null && schedule.getWE2().length() >= 1)
                {
                    withRdv = true;
                    if (schedule.getWE1() != null && schedule.getWE1().length() >= 1
                        && !schedule.getWE1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        int id1 = schedule.getWE1().indexOf(" ");
                        if (id1 > -1)
                        {
                            this.mNotes += getString(R.string.agence_schedules_we) + " : " + Html.fromHtml(schedule.getWE1())
                                + "\n";
                            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(schedule.getWE1()));
                        }
                        else
                        {
                            // WE1 and WE2 must each start with two digits; equal hours put WE2
                            // first.
                            int WE1 = (Integer.parseInt(schedule.getWE1().substring(0, 2)));
                            int WE2 = (Integer.parseInt(schedule.getWE2().substring(0, 2)));

                            if (WE1 < WE2)
                            {
                                ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(schedule.getWE1()));
                                findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_we_aft).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(schedule.getWE2()));
                            }
                            else
                            {
                                ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(schedule.getWE2()));
                                findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_we_mor).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(schedule.getWE1()));
                            }
                        }
                    }
                    else
                    {
                        int id1 = schedule.getWE2().indexOf(" ");

                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(schedule.getWE2()));
                            findViewById(R.id.agence_img_rdv_we_mor).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            String mor = schedule.getWE2().substring(0, schedule.getWE2().indexOf(" "));
                            String aft = schedule.getWE2().substring(schedule.getWE2().indexOf(" ") + 1,
                                                                     schedule.getWE2().length());
                            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_we_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_we_mor).setVisibility(View.VISIBLE);

                        }

                    }
                }
                else
                {
                    if (schedule.getWE1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(schedule.getWE1()));
                    }
                    else
                    {
                        int id1 = schedule.getWE1().indexOf(" ");
                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(schedule.getWE1()));
                        }
                        else
                        {
                            String mor = schedule.getWE1().substring(0, id1);
                            String aft = schedule.getWE1().substring(schedule.getWE1().indexOf(" ") + 1,
                                                                     schedule.getWE1().length());
                            ((TextView) findViewById(R.id.agence_details_we_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_we_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_we_aft).setVisibility(View.VISIBLE);
                        }
                    }
                    this.mNotes += getString(R.string.agence_schedules_we) + " : " + Html.fromHtml(schedule.getWE1()) + "\n";

                }

                // The TH block follows the TU pattern, with the _th views and icons.
                if (schedule.getTH2() != null && schedule.getTH2().length() >= 1)
                {
                    withRdv = true;
                    if (schedule.getTH1() != null && schedule.getTH1().length() >= 1
                        && !schedule.getTH1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        int id1 = schedule.getTH1().indexOf(" ");
                        if (id1 > -1)
                        {
                            this.mNotes += getString(R.string.agence_schedules_th) + " : " + Html.fromHtml(schedule.getTH1())
                                + "\n";
                            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(schedule.getTH1()));
                        }
                        else
                        {
                            int TH1 = (Integer.parseInt(schedule.getTH1().substring(0, 2)));
                            int TH2 = (Integer.parseInt(schedule.getTH2().substring(0, 2)));
                            if (TH1 < TH2)
                            {
                                ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(schedule.getTH1()));
                                findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_th_aft).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(schedule.getTH2()));
                            }
                            else
                            {
                                ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(schedule.getTH2()));
                                findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_th_mor).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(schedule.getTH1()));
                            }
                        }
                    }
                    else
                    {
                        int id1 = schedule.getTH2().indexOf(" ");

                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(schedule.getTH2()));
                            findViewById(R.id.agence_img_rdv_th_mor).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            String mor = schedule.getTH2().substring(0, schedule.getTH2().indexOf(" "));
                            String aft = schedule.getTH2().substring(schedule.getTH2().indexOf(" ") + 1,
                                                                     schedule.getTH2().length());
                            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_th_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_th_mor).setVisibility(View.VISIBLE);

                        }

                    }
                }
                else
                {
                    if (schedule.getTH1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(schedule.getTH1()));
                    }
                    else
                    {
                        int id1 = schedule.getTH1().indexOf(" ");
                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(schedule.getTH1()));
                        }
                        else
                        {
                            String mor = schedule.getTH1().substring(0, id1);
                            String aft = schedule.getTH1().substring(schedule.getTH1().indexOf(" ") + 1,
                                                                     schedule.getTH1().length());
                            ((TextView) findViewById(R.id.agence_details_th_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_th_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_th_aft).setVisibility(View.VISIBLE);
                        }
                    }
                    this.mNotes += getString(R.string.agence_schedules_th) + " : " + Html.fromHtml(schedule.getTH1()) + "\n";

                }

                // The FR block follows the TU pattern, with the _fr views and icons.
                if (schedule.getFR2() != null && schedule.getFR2().length() >= 1)
                {
                    withRdv = true;
                    if (schedule.getFR1() != null && schedule.getFR1().length() >= 1
                        && !schedule.getFR1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        int id1 = schedule.getFR1().indexOf(" ");
                        if (id1 > -1)
                        {
                            this.mNotes += getString(R.string.agence_schedules_fr) + " : " + Html.fromHtml(schedule.getFR1())
                                + "\n";
                            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(schedule.getFR1()));
                        }
                        else
                        {
                            int FR1 = (Integer.parseInt(schedule.getFR1().substring(0, 2)));
                            int FR2 = (Integer.parseInt(schedule.getFR2().substring(0, 2)));

                            if (FR1 < FR2)
                            {
                                ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(schedule.getFR1()));
                                findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_fr_aft).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(schedule.getFR2()));
                            }
                            else
                            {
                                ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(schedule.getFR2()));
                                findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_fr_mor).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(schedule.getFR1()));
                            }
                        }
                    }
                    else
                    {
                        int id1 = schedule.getFR2().indexOf(" ");

                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(schedule.getFR2()));
                            findViewById(R.id.agence_img_rdv_fr_mor).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            String mor = schedule.getFR2().substring(0, schedule.getFR2().indexOf(" "));
                            String aft = schedule.getFR2().substring(schedule.getFR2().indexOf(" ") + 1,
                                                                     schedule.getFR2().length());
                            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_fr_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_fr_mor).setVisibility(View.VISIBLE);

                        }
                    }
                }
                else
                {
                    if (schedule.getFR1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(schedule.getFR1()));
                    }
                    else
                    {
                        int id1 = schedule.getFR1().indexOf(" ");
                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(schedule.getFR1()));
                        }
                        else
                        {
                            String mor = schedule.getFR1().substring(0, id1);
                            String aft = schedule.getFR1().substring(schedule.getFR1().indexOf(" ") + 1,
                                                                     schedule.getFR1().length());
                            ((TextView) findViewById(R.id.agence_details_fr_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_fr_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_fr_aft).setVisibility(View.VISIBLE);
                        }
                    }
                    this.mNotes += getString(R.string.agence_schedules_fr) + " : " + Html.fromHtml(schedule.getFR1()) + "\n";

                }

                // The SA block follows the TU pattern, with the _sa views and icons.
                if (schedule.getSA2() != null && schedule.getSA2().length() >= 1)
                {
                    withRdv = true;
                    if (schedule.getSA1() != null && schedule.getSA1().length() >= 1
                        && !schedule.getSA1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        int id1 = schedule.getSA1().indexOf(" ");
                        if (id1 > -1)
                        {
                            this.mNotes += getString(R.string.agence_schedules_sa) + " : " + Html.fromHtml(schedule.getSA1())
                                + "\n";
                            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(schedule.getSA1()));
                        }
                        else
                        {
                            int SA1 = (Integer.parseInt(schedule.getSA1().substring(0, 2)));
                            int SA2 = (Integer.parseInt(schedule.getSA2().substring(0, 2)));

                            if (SA1 < SA2)
                            {
                                ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(schedule.getSA1()));
                                findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_sa_aft).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(schedule.getSA2()));
                            }
                            else
                            {
                                ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(schedule.getSA2()));
                                findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);
                                findViewById(R.id.agence_img_rdv_sa_mor).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(schedule.getSA1()));
                            }
                        }
                    }
                    else
                    {
                        int id1 = schedule.getSA2().indexOf(" ");

                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(schedule.getSA2()));
                            findViewById(R.id.agence_img_rdv_sa_mor).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            String mor = schedule.getSA2().substring(0, schedule.getSA2().indexOf(" "));
                            String aft = schedule.getSA2().substring(schedule.getSA2().indexOf(" ") + 1,
                                                                     schedule.getSA2().length());
                            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_img_rdv_sa_aft).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_img_rdv_sa_mor).setVisibility(View.VISIBLE);
                            findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);

                        }
                    }
                }
                else
                {
                    if (schedule.getSA1().equalsIgnoreCase("Ferm&eacute;"))
                    {
                        ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(schedule.getSA1()));
                    }
                    else
                    {
                        int id1 = schedule.getSA1().indexOf(" ");
                        if (id1 == -1)
                        {
                            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(schedule.getSA1()));
                        }
                        else
                        {
                            String mor = schedule.getSA1().substring(0, id1);
                            String aft = schedule.getSA1().substring(schedule.getSA1().indexOf(" ") + 1,
                                                                     schedule.getSA1().length());
                            ((TextView) findViewById(R.id.agence_details_sa_mor)).setText(Html.fromHtml(mor));
                            ((TextView) findViewById(R.id.agence_details_sa_aft)).setText(Html.fromHtml(aft));
                            findViewById(R.id.agence_details_sa_aft).setVisibility(View.VISIBLE);
                        }
                    }
                    // The last key adds no trailing newline, so the notes end on the SA line.
                    this.mNotes += getString(R.string.agence_schedules_sa) + " : " + Html.fromHtml(schedule.getSA1());
                }
            }
            // The legend is only ever made visible here, never hidden, so when withRdv is false
            // the layout default applies.
            if (withRdv)
            {
                findViewById(R.id.agence_img_rdv).setVisibility(View.VISIBLE);
                findViewById(R.id.agence_txt_rdv).setVisibility(View.VISIBLE);
            }

            // The branch phone price uses the same getTarifs text as the advisor price line, but
            // in its own view.
            if (mSearchedItem.getTarifs() != null && mSearchedItem.getTarifs().length() > 0)
            {
                ((TextView) findViewById(R.id.text_prix_tel_agence)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.text_prix_tel_agence)).setText(Html.fromHtml(mSearchedItem.getTarifs() + " "
                    + getString(R.string.hors_surcout)));
            }
        }
    }

    /**
     * Methode pour la crouton de cration du menu
     * 
     * @param menu
     *            liaison avec le menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The item order in agences_menu fixes the positions that the AGENCES_ constants refer to.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.agences_menu, menu);
        return true;

    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The session is read from Singleton rather than mAuthent, so the label matches the
        // session at the moment the menu is shown.
        if (Singleton.getInstance()
                     .getAuthent()
                     .getSessionID() == null)
        {
            // Both branches set the same icon; only the title switches between connect and
            // disconnect.
            menu.getItem(AGENCES_DECONNECT)
                .setTitle(getString(R.string.menu_button_connect));
            menu.getItem(AGENCES_DECONNECT)
                .setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        else
        {
            menu.getItem(AGENCES_DECONNECT)
                .setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(AGENCES_DECONNECT)
                .setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }

        menu.getItem(AGENCES_HOME)
            .setVisible(true);
        // The contact item is only ever made visible here, never hidden, so off the contact path
        // its visibility comes from the menu resource.
        if (detailContact)
        {
            menu.getItem(AGENCES_CONTACT)
                .setVisible(true);
        }

        // The list and search items are always hidden on this screen.
        menu.getItem(AGENCES_LIST)
            .setVisible(false);
        menu.getItem(AGENCES_SEARCH)
            .setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Methode pour la crouton de selection des items dans le menu
     * 
     * @param item
     *            liaison avec l'item slectionn
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Items are matched by resource id here, unlike onPrepareOptionsMenu, which works by
        // position. Returning true marks the selection as handled.
        if (item.getItemId() == R.id.menu_agence_deconnect)
        {
            // With no session the login screen is opened; with a session, Singleton.destroySession
            // ends it.
            if (Singleton.getInstance()
                         .getAuthent()
                         .getSessionID() == null)
            {
                Intent intentAuthent = new Intent(this, AAuthent.class);
                startActivity(intentAuthent);
            }
            else
            {
                Singleton.getInstance().destroySession(this);
            }

        }
        else if (item.getItemId() == R.id.menu_agence_search)
        {
            // la recherche n'est pas geree depuis cet ecran
        }
        else if (item.getItemId() == R.id.menu_loc_maps)
        {
            // The item travels under KMapFocusOnItem. With FLAG_ACTIVITY_CLEAR_TOP, if an AAgences
            // instance is already in the task, the activities above it are finished, this one
            // included.
            Intent intentMap = new Intent(this, AAgences.class);
            intentMap.putExtra("KMapFocusOnItem", mSearchedItem);
            intentMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentMap);
        }
        else if (item.getItemId() == R.id.menu_agence_maps)
        {
            // Without a start point, this falls back to the last known fix of the best enabled
            // provider. That fix may be null or old, and no new fix is awaited.
            if (mGeopointLocation == null)
            {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.NO_REQUIREMENT);
                String provider = locationManager.getBestProvider(criteria, true);

                if (provider != null)
                {

                    mLastKnownLocation = locationManager.getLastKnownLocation(provider);
                    if (mLastKnownLocation != null)
                    {
                        setGeoPoint(mLastKnownLocation);
                    }
                }
            }

            if (mGeopointLocation != null)
            {
                // GeoPoint stores microdegrees, so dividing by 1E6 gives degrees again: 48856614 /
                // 1E6 = 48.856614. The destination comes from the item's LAT and LON strings,
                // which must parse as doubles or parseDouble throws.
                Intent i =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(mGeopointLocation.getLatitudeE6() / 1E6,
                                                                    mGeopointLocation.getLongitudeE6() / 1E6,
                                                                    Double.parseDouble(mSearchedItem.getLAT()),
                                                                    Double.parseDouble(mSearchedItem.getLON()))));
                // ACTION_VIEW on the built web address lets the system pick the app that handles
                // it.
                startActivity(i);
            }
            else
            {
                Toast.makeText(this, getString(R.string.error_localisation), Toast.LENGTH_SHORT)
                    .show();
            }
        }
        else if (item.getItemId() == R.id.menu_agence_contact)
        {
            // Needs mInfosClient, which is set only after the first fetch; the menu shows this
            // item only on the contact path. A non-null advisor phone selects the advisor contact,
            // and otherwise the branch is saved.
            if (mInfosClient.getTel() != null)
            {
                CharSequence[] items = { getString(R.string.agence_mon_conseiller) };
                telCons = true;
                // The display name is the agence_contact_conseiller label, then the family name,
                // then the first name. processContact uses this exact string to find an existing
                // contact.
                String name =
                    getString(R.string.agence_contact_conseiller) + " " + mInfosClient.getNomCons() + " "
                        + mInfosClient.getPrenomCons();
                try
                {

                    // A one-character advisor number counts as none. The branch phone, when longer
                    // than one character, is then stored under the advisor's name; if neither
                    // qualifies nothing is saved.
                    if (mInfosClient.getTel().length() > 1)
                    {
                        processContact(name, mInfosClient.getTel(), mInfosClient.getPrenomCons(), mInfosClient.getNomCons());
                    }
                    else
                    {
                        if (mSearchedItem.getTEL() != null && mSearchedItem.getTEL().length() > 1)
                        {
                            processContact(name, mSearchedItem.getTEL(), mInfosClient.getPrenomCons(),
                                           mInfosClient.getNomCons());
                        }
                    }

                }
                catch (RemoteException e)
                {
                    // The RemoteException declared by processContact is only printed, so the user
                    // gets no toast on that failure.
                    e.printStackTrace();
                }
            }
            else
            {
                // Branch contact: the name string alone identifies it, and empty strings fill the
                // first-name and family-name arguments.
                if (mSearchedItem.getTEL() != null)
                {
                    CharSequence[] items = { getString(R.string.agence_mon_agence) };
                    telAgence = true;
                    try
                    {

                        processContact(getString(R.string.agence_contact_agence) + " " + mSearchedItem.getNAME(),
                                       mSearchedItem.getTEL(), "", "");

                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if (item.getItemId() == R.id.menu_button_home)
        {
            // CLEAR_TOP brings back an existing AHome in the task, finishing the activities above
            // it.
            Intent intentHome = new Intent(this, AHome.class);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
        }
        else
        {
            // Unknown ids return false so the framework can handle them.
            return false;
        }
        return true;
    }

    /**
     * Formatage de l'adresse pour l'appel via google maps
     * 
     * @param fromLat
     *            latitude rcupre
     * @param fromLon
     *            longitude rcupre
     * @param toLat
     *            latitude selectionn
     * @param toLon
     *            Longitude selectionn
     */
    public static String getUrl(double fromLat, double fromLon, double toLat, double toLon)
    {
        // Builds a directions query for the public maps web service, with saddr holding the start
        // and daddr the destination as "lat,lon" in decimal degrees. getUrl(48.8566, 2.3522,
        // 45.764, 4.8357) puts saddr=48.8566,2.3522 and daddr=45.764,4.8357 between the fixed
        // prefix and suffix. Double.toString prints very small values in exponent form, such as
        // 1.0E-4.
        StringBuffer urlString = new StringBuffer();
        urlString.append("http://maps.google.com/maps?f=d&hl=en");
        urlString.append("&saddr=");// from
        urlString.append(Double.toString(fromLat));
        urlString.append(",");
        urlString.append(Double.toString(fromLon));
        urlString.append("&daddr=");// to
        urlString.append(Double.toString(toLat));
        urlString.append(",");
        urlString.append(Double.toString(toLon));
        urlString.append("&ie=UTF8&0&om=0&output=kml");
        return urlString.toString();
    }

    /**
     * Builds a single-choice dialog for picking which contact to save. What each row means depends
     * on telAgence and telCons, so the items array must be laid out to match them.
     */
    private void createDialogRepertoire(CharSequence[] items)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.agence_add_which_contact));
        builder.setNegativeButton(getString(R.string.agence_annuler), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Cancel closes the dialog without saving anything.
                dialog.cancel();
            }
        });
        // -1 preselects no row, so nothing is saved until the user taps one.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                // With both flags set, row 0 saves the advisor, row 1 the branch and row 2 both,
                // advisor first; each save shows its own toast.
                if (telAgence && telCons)
                {
                    if (item == 0)
                    {

                        try
                        {
                            processContact(getString(R.string.agence_contact_conseiller) + " "
                                + mInfosClient.getNomCons() + " " + mInfosClient.getPrenomCons(),
                                           mInfosClient.getTel(), mInfosClient.getPrenomCons(),
                                           mInfosClient.getNomCons());

                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else if (item == 1)
                    {

                        try
                        {
                            processContact(getString(R.string.agence_contact_agence) + " " + mSearchedItem.getNAME(),
                                           mSearchedItem.getTEL(), "", "");

                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (item == 2)
                    {

                        try
                        {

                            processContact(getString(R.string.agence_contact_conseiller) + " "
                                + mInfosClient.getNomCons() + " " + mInfosClient.getPrenomCons(),
                                           mInfosClient.getTel(), mInfosClient.getPrenomCons(),
                                           mInfosClient.getNomCons());
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {

                            processContact(getString(R.string.agence_contact_agence) + " " + mSearchedItem.getNAME(),
                                           mSearchedItem.getTEL(), "", "");

                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
                else
                {
                    // With only one flag set, row 0 is the only row that acts. telAgence is tested
                    // first, and the branch is saved when it is set.
                    if (item == 0)
                    {
                        if (telAgence)
                        {
                            try
                            {
                                processContact(getString(R.string.agence_contact_agence) + " " + mSearchedItem.getNAME(),
                                               mSearchedItem.getTEL(), "", "");

                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }

                        }
                        else if (telCons)
                        {

                            try
                            {
                                processContact(getString(R.string.agence_contact_conseiller) + " "
                                    + mInfosClient.getNomCons() + " " + mInfosClient.getPrenomCons(),
                                               mInfosClient.getTel(), mInfosClient.getPrenomCons(),
                                               mInfosClient.getNomCons());

                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The dialog closes after any tap, including on rows that trigger no action.
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Acts only on the first key-down of back; key-up events and auto-repeats are ignored.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (mThreadInfo != null)
            {
                // Only the first fetch is checked. If it has finished, for example while the
                // branch fetch runs, back is left to the dialog's default handling. interrupt only
                // requests a stop, and the screen is finished at once.
                if (mThreadInfo.isAlive())
                {
                    mThreadInfo.interrupt();
                    if (mProgress.isShowing())
                    {
                        mProgress.dismiss();
                    }
                    finish();
                }
            }
        }

        // Returning false lets the dialog also apply its default back behaviour.
        return false;
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, which is the main thread, and handleMessage can touch views. It expects the
     * InfoClient in the message data under "KInfoClient".
     */
    private Handler handlerContact = new Handler()
                                   {
                                       @Override
                                       public void handleMessage(Message msg)
                                       {
                                           Bundle b = msg.getData();
                                           mInfosClient = (InfoClient) b.getSerializable("KInfoClient");
                                           if (mInfosClient != null)
                                           {
                                               // "0000" is the success code and getCodeRetour must
                                               // be non-null. The branch is then fetched by the id
                                               // from getIdAgPri, and the spinner stays up until
                                               // handlerBottin dismisses it.
                                               if (mInfosClient.getCodeRetour().equalsIgnoreCase("0000"))
                                               {
                                                   mThreadBottin =
                                                       new Thread(new Dialogue.thread_getAgences(handlerBottin,
                                                                                                 mInfosClient.getIdAgPri(),
                                                                                                 Constantes.TypeRequeteAgences.AGENCEID,
                                                                                                 mAuthent, mContext));

                                                   mThreadBottin.start();
                                               }
                                               else
                                               {
                                                   // "8888" shows the error_timeout text instead of the
                                                   // server's message.
                                                   if (mInfosClient.getCodeRetour().equalsIgnoreCase("8888"))
                                                   {
                                                       Toast.makeText(AAgenceDetailsDonut.this, getString(R.string.error_timeout),
                                                                      Toast.LENGTH_LONG)
                                                            .show();
                                                   }
                                                   else
                                                   {

                                                       Toast.makeText(AAgenceDetailsDonut.this, mInfosClient.getLibelleRetour(),
                                                                      Toast.LENGTH_LONG)
                                                            .show();
                                                       // Any other code must be numeric, or parseInt
                                                       // throws. 9998 also redirects to home through
                                                       // DialogUtils before finishing; other codes only
                                                       // show the server's libelle text.
                                                       switch (Integer.parseInt(mInfosClient.getCodeRetour()))
                                                       {
                                                           case 9998:
                                                               DialogUtils.redirectToHome(AAgenceDetailsDonut.this);
                                                               finish();
                                                           break;
                                                       }
                                                   }
                                                   // Every non-success code closes the screen, so no
                                                   // partial sheet is left behind.
                                                   AAgenceDetailsDonut.this.finish();
                                               }

                                           }
                                           else
                                           {
                                               // A message without an InfoClient counts as a
                                               // technical error and closes the screen.
                                               Toast.makeText(AAgenceDetailsDonut.this, getString(R.string.technical_error),
                                                              Toast.LENGTH_LONG)
                                                    .show();
                                               AAgenceDetailsDonut.this.finish();
                                           }
                                       }
                                   };

    /**
     * Second stage of the contact path, bound to the main thread in the same way as
     * handlerContact. It reads the Search result under "KSEARCH".
     */
    private Handler handlerBottin = new Handler()
                                  {
                                      @Override
                                      public void handleMessage(Message msg)
                                      {
                                          Bundle b = msg.getData();
                                          Search s = (Search) b.getSerializable("KSEARCH");
                                          if (s != null)
                                          {
                                              if (s.getITEMS() != null)
                                              {
                                                  // Only the first result is used, and an empty list
                                                  // makes get(0) throw. mInfosClient is already set at
                                                  // this point, so setAgenceSheet also draws the
                                                  // advisor block.
                                                  mSearchedItem = s.getITEMS()
                                                                                .get(0);
                                                  setAgenceSheet();

                                              }
                                              else
                                              {
                                                  Toast.makeText(AAgenceDetailsDonut.this,
                                                                 getString(R.string.technical_error), Toast.LENGTH_LONG)
                                                       .show();
                                                  AAgenceDetailsDonut.this.finish();
                                              }
                                          }
                                          else
                                          {
                                              Toast.makeText(AAgenceDetailsDonut.this, getString(R.string.technical_error),
                                                             Toast.LENGTH_LONG)
                                                   .show();
                                              AAgenceDetailsDonut.this.finish();
                                          }

                                          // Reached on success and on both error paths, so the
                                          // spinner is closed whatever the outcome.
                                          if (mProgress.isShowing())
                                          {
                                              mProgress.dismiss();
                                          }
                                      }
                                  };

    /**
     * Creates a new contact with the legacy android.provider.Contacts API. It adds a person in the
     * My Contacts group named name with notes mNotes, a work phone num, the app icon as photo, the
     * item's postal address, an organisation entry and, if present, the client email.
     * mSearchedItem and mInfosClient must be non-null.
     */
    private void addConseillerToContact(String name, String num, String prenom, String nomFamille) throws RemoteException
    {
        Uri uriMobile = null;
        ContentValues personValues = new ContentValues();
        personValues.put(Contacts.People.NAME, name);
        // mNotes carries the opening hours built by setAgenceSheet and is null if that method
        // never built them.
        personValues.put(Contacts.People.NOTES, mNotes);

        // Insert the new raw contact
        Uri newPersonUri = Contacts.People.createPersonInMyContactsGroup(getContentResolver(), personValues);

        // Now that we have the contact ID, add data for everything else
        ContentValues mobileValues = new ContentValues();
        Uri mobileUri;
        Uri uriMail = null;

        // Phone rows live in the phones directory under the new person's URI. The inserted row's
        // URI is checked at the end to report failure.
        mobileUri = Uri.withAppendedPath(newPersonUri, Contacts.People.Phones.CONTENT_DIRECTORY);
        mobileValues.put(Contacts.Phones.NUMBER, num);
        mobileValues.put(Contacts.Phones.TYPE, Contacts.Phones.TYPE_WORK);
        uriMobile = this.getContentResolver()
                        .insert(mobileUri, mobileValues);
        setContactPhoto(newPersonUri);

        // ADDRESS
        final ContentValues addressValues = new ContentValues();
        final Uri addressUri = Uri.withAppendedPath(newPersonUri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
        addressValues.put(Contacts.People.ContactMethods.KIND, Contacts.KIND_POSTAL);
        addressValues.put(Contacts.People.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_WORK);
        // The address is ADDRESS1, ADDRESS2, city and zip joined by spaces, which is a different
        // order from the sheet's zip-then-city line.
        addressValues.put(Contacts.People.ContactMethods.DATA, mSearchedItem.getADDRESS1() + " " + mSearchedItem.getADDRESS2() + " "
            + mSearchedItem.getCITY_NAME() + " " + mSearchedItem.getZIP());
        getContentResolver().insert(addressUri, addressValues);

        // COMPANY NAME
        final ContentValues orgValues = new ContentValues();
        final Uri orgUri = Uri.withAppendedPath(newPersonUri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
        // The organisation is stored as a contact method of KIND_ORGANIZATION holding the
        // agence_contact_agence label and the branch name.
        orgValues.put(Contacts.People.ContactMethods.KIND, Contacts.KIND_ORGANIZATION);
        orgValues.put(Contacts.People.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_WORK);
        orgValues.put(Contacts.People.ContactMethods.DATA, getString(R.string.agence_contact_agence) + " " + mSearchedItem.getNAME());

        getContentResolver().insert(orgUri, orgValues);
        // The email row reuses mobileValues after clear() and is added only when the email has at
        // least one character, a looser rule than the more-than-one test used on the sheet.
        if (mInfosClient.getEmail() != null && mInfosClient.getEmail().length() > 0)
        {
            uriMail = Uri.withAppendedPath(newPersonUri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
            mobileValues.clear();
            mobileValues.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
            mobileValues.put(Contacts.People.ContactMethods.DATA, mInfosClient.getEmail());
            mobileValues.put(Contacts.People.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_WORK);
            this.getContentResolver()
                .insert(uriMail, mobileValues);
        }
        // Only the phone insert is checked; a null URI from the resolver triggers the error toast.
        if (uriMobile == null)
        {
            Toast.makeText(this, getString(R.string.agence_error_add_contact), Toast.LENGTH_LONG)
                 .show();
        }

    }

    /**
     * Looks for a phone row whose display name equals name exactly. If one exists, the person's
     * notes, phone, postal address, organisation and email are updated; otherwise
     * addConseillerToContact creates a new contact. It then shows a toast saying which of the two
     * happened.
     */
    private void processContact(String name, String num, String prenom, String nomFamille) throws RemoteException
    {
        Cursor cur;
        String where;
        boolean isHere = false;
        Uri uri = Contacts.Phones.CONTENT_URI;
        Uri.Builder builder = Contacts.People.CONTENT_URI.buildUpon();

        ContentValues values;
        ContentValues contentValues;

        String[] projection =
            {
                Contacts.Phones._ID, Contacts.Phones._ID, Contacts.Phones.PERSON_ID, Contacts.Phones.NUMBER,
                Contacts.Phones.NOTES, Contacts.Phones.NAME, Contacts.Phones._ID, Contacts.Phones._ID };

        // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
        // "Agence L'Est" becomes 'Agence L''Est' and is matched literally. Rows come back sorted
        // by name.
        cur =
            managedQuery(uri, projection, Contacts.Phones.NAME + "="
                             + DatabaseUtils.sqlEscapeString(name)
                             + " AND "
                             + Contacts.Phones.TYPE
                             + "="
                             + Contacts.Phones.TYPE
                             , null, Contacts.Phones.NAME);
        startManagingCursor(cur);

        // Only the first row is used, because the loop breaks after it; isHere is therefore true
        // exactly when at least one row matched.
        if (cur.moveToFirst())
        {
            do
            {

                if (!isHere)
                {
                    // PERSON_ID identifies the contact, and _ID is the phone row that is later
                    // rewritten with num.
                    long id = cur.getLong(cur.getColumnIndex(Contacts.Phones.PERSON_ID));
                    long idT = cur.getLong(cur.getColumnIndex(Contacts.Phones._ID));
                    cur.getLong(cur.getColumnIndex(Contacts.Phones._ID));
                    cur.getString(cur.getColumnIndex(Contacts.Phones._ID));
                    Uri peopleUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, id);
                    values = new ContentValues();
                    values.put(Contacts.People.NOTES, mNotes);
                    // The notes are updated even when the person has no contact-method rows.
                    getContentResolver().update(peopleUri, values, null, null);
                    values.clear();
                    where = Contacts.ContactMethods.PERSON_ID + " == " + id;

                    String[] projectionContactMethods =
                        {
                            Contacts.ContactMethods._ID };

                    // SQLite accepts "==" as equality. The id is a long from the provider, so it
                    // goes unquoted into the clause.
                    final Cursor addrCur =
                        getContentResolver().query(Contacts.ContactMethods.CONTENT_URI, projectionContactMethods,
                                                   where, null, null);

                    if (addrCur != null)
                    {
                        // The phone, address, organisation and email updates run only when the
                        // person already has at least one contact-method row.
                        if (addrCur.moveToFirst())
                        {
                            contentValues = new ContentValues();
                            contentValues.put(Contacts.PhonesColumns.NUMBER, num);
                            // encodedPath replaces the whole path of the People URI, keeping only
                            // scheme and authority, so this targets phones/<idT>.
                            builder.encodedPath("phones" + "/" + idT);
                            // The update goes to phones/<idT> under the People authority and
                            // rewrites that phone row's number.
                            getContentResolver().update(builder.build(), contentValues, null, null);
                            contentValues.clear();

                            ContentValues contentAdress = new ContentValues();
                            contentAdress.put(Contacts.ContactMethods.KIND, Contacts.KIND_POSTAL);
                            contentAdress.put(Contacts.ContactMethodsColumns.DATA, mSearchedItem.getADDRESS1() + " "
                                + mSearchedItem.getADDRESS2() + " " + mSearchedItem.getCITY_NAME() + " "
                                + mSearchedItem.getZIP());
                            contentAdress.put(Contacts.ContactMethodsColumns.TYPE, Contacts.ContactMethods.TYPE_WORK);
                            // Each update targets this person's rows of one KIND. If no such row
                            // exists, nothing is changed and no row is inserted.
                            getContentResolver().update(Contacts.ContactMethods.CONTENT_URI, contentAdress,
                                                        where + " AND " + Contacts.ContactMethods.KIND + " = ?",
                                                            new String[] { String.valueOf(Contacts.KIND_POSTAL) });
                            contentAdress.clear();

                            ContentValues contentCompagny = new ContentValues();
                            contentCompagny.put(Contacts.ContactMethods.KIND, Contacts.KIND_ORGANIZATION);
                            contentCompagny.put(Contacts.ContactMethodsColumns.DATA,
                                                getString(R.string.agence_contact_agence) + " " + mSearchedItem.getNAME());
                            contentCompagny.put(Contacts.ContactMethodsColumns.TYPE, Contacts.ContactMethods.TYPE_WORK);
                            getContentResolver().update(Contacts.ContactMethods.CONTENT_URI, contentCompagny,
                                                        where + " AND " + Contacts.ContactMethods.KIND + " = ?",
                                                            new String[] { String.valueOf(Contacts.KIND_ORGANIZATION) });
                            contentCompagny.clear();
                            // The email row is updated only when the client email is non-empty.
                            if (mInfosClient.getEmail() != null && mInfosClient.getEmail().length() > 0)
                            {
                                ContentValues valuesMail = new ContentValues();
                                valuesMail.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
                                valuesMail.put(Contacts.ContactMethods.DATA, mInfosClient.getEmail());
                                valuesMail.put(Contacts.ContactMethods.TYPE, Contacts.ContactMethods.TYPE_WORK);
                                getContentResolver().update(Contacts.ContactMethods.CONTENT_URI, valuesMail,
                                                            where + " AND " + Contacts.ContactMethods.KIND + " = ?",
                                                                new String[] { String.valueOf(Contacts.KIND_EMAIL) });
                                valuesMail.clear();
                            }
                        }
                        // addrCur comes from a plain query and is closed here, while cur is tied
                        // to the activity through managedQuery.
                        addrCur.close();
                    }
                    isHere = true;
                    break;

                }
            }
            while (cur.moveToNext());
        }

        if (!isHere)
        {
            addConseillerToContact(name, num, prenom, nomFamille);
            // Both toasts can appear when both flags have been set during this activity's life.
            if (telAgence)
            {
                Toast.makeText(this, getString(R.string.agence_add_agence), Toast.LENGTH_LONG)
                     .show();
            }
            if (telCons)
            {
                Toast.makeText(this, getString(R.string.agence_add_cons), Toast.LENGTH_LONG)
                     .show();
            }
        }
        else
        {
            // Shown whenever an existing contact matched, even if only its notes could be updated.
            Toast.makeText(this, getString(R.string.contact_maj), Toast.LENGTH_LONG)
                 .show();
        }

    }

    /**
     * Decodes the app icon resource, encodes it as PNG and stores the bytes as the contact's
     * photo. PNG is lossless, so the quality value 100 has no effect.
     */
    private void setContactPhoto(Uri uri)
    {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Contacts.People.setPhotoData(getContentResolver(), uri, byteArray);
    }

    @Override
    public void onClick(View v)
    {
        // The advisor button dials the advisor number when it is longer than one character, and
        // otherwise the branch number. Nothing happens before mInfosClient has arrived.
        if (v.getId() == R.id.buttonTelCons)
        {
            if (mInfosClient != null)
            {
                if (mInfosClient.getTel() != null && mInfosClient.getTel().length() > 1)
                {

                    LaunchEventsUtils.launchCall(this, mInfosClient.getTel());
                }
                else
                {
                    if (mSearchedItem.getTEL() != null && mSearchedItem.getTEL().length() > 1)
                    {
                        LaunchEventsUtils.launchCall(this, mSearchedItem.getTEL());
                    }
                }
            }
        }
        else
            if (v.getId() == R.id.buttonTelAgence)
            {
                // The branch button dials the item's phone as stored, without the length check
                // used for the advisor button.
                if (mSearchedItem != null)
                {
                    if (mSearchedItem.getTEL() != null)
                    {
                        LaunchEventsUtils.launchCall(this, mSearchedItem.getTEL());
                    }
                }
            }
            else
                if (v.getId() == R.id.buttonMailCons)
                {
                    if (mInfosClient != null)
                    {
                        if (mInfosClient.getEmail() != null && mInfosClient.getEmail().length() > 1)
                        {
                            // Opens mail to the advisor. The second argument is empty, and the
                            // last is HTML built from string resources joined by <br/>: the
                            // email_text_star line, the client's getNom and getPrenom, the
                            // getNumeroAbonne value, then email_text_star again.
                            LaunchEventsUtils.launchGmail(
                                                          this,
                                                          mInfosClient.getEmail(),
                                                          "",
                                                          getString(R.string.email_text_star)
                                                              + "<br/>"
                                                              + getString(
                                                                          R.string.email_text_1,
                                                                          mAuthent.getNom() + " " + mAuthent.getPrenom())
                                                              + "<br/>"
                                                              + getString(R.string.email_text_2,
                                                                          mAuthent.getNumeroAbonne()) + "<br/>"
                                                              + getString(R.string.email_text_star) + "<br/>");
                        }
                    }
                }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Only the first non-null fix is kept, and the listener then removes itself. A start point
        // taken from the intent means every fix is ignored.
        if (mGeopointLocation == null)
        {
            if (location != null)
            {
                setGeoPoint(location);
                // Remove the listener you previously added
                locationManager.removeUpdates(this);
            }
        }

    }

    /**
     * Provider changes are ignored here; getBestProvider is consulted again on the next onResume.
     */
    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    private void setGeoPoint(Location l)
    {
        // Degrees are multiplied by 1E6 and the int cast truncates toward zero: 48.8566149 becomes
        // 48856614 and -0.5799999 becomes -579999.
        this.mGeopointLocation = new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
    }

};
