/*
 * Shows the subscriber's payment cards in a swipeable pager and, under it, one wallet panel chosen
 * from each card's wallet entries: disabled, not enrolled, or enrolled with card management.
 * onCreate checks the session token and the network, shows a spinner and starts a background
 * request whose reply reaches cardsInfoHandler. That handler fills cards, the wallet flags and
 * enrolledCardCodes, and for an active wallet chains a second request answered by abonneHandler,
 * which builds the enrolled or not-enrolled panel. Buttons open add, delete, help or eligibility
 * screens for a result, and a confirmed wallet deletion sends an update answered by
 * walletUpdateHandler. A success reply or an OK result reloads the screen by finishing it and
 * relaunching its own intent.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.CardPagerAdapter;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfoMajWallet;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfosCartesPaiement;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.PaiementMobile;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.InfosCB;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.BitmapAssetLoader;
import com.melmelin.android.mobilebanking.utils.CirclePageIndicator;
import com.melmelin.android.mobilebanking.utils.CustomViewPager;
import com.melmelin.android.mobilebanking.utils.PropertiesLoader;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.util.ArrayList;
import java.util.Properties;

/*****************************************************************
 * Activité de la liste des cartes disponibles dans le wallet
 *
 ******************************************************************/
public class ACBWalletList extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Request code shared by every startActivityForResult call that should reload this screen.
     * onActivityResult restarts the activity when a result with this code comes back RESULT_OK.
     */
    private int requestCodeWallet = 1;
    /**
     * Set to this activity in onCreate. It is used as the context for analytics, asset loading and
     * the delete dialog, so those calls must come after onCreate.
     */
    private Context context = null;
    /**
     * Replaced by a new dialog before each request. Each handler dismisses whichever dialog is
     * current when its reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the most recently started request thread; each new request overwrites the reference.
     */
    private Thread requestThread;
    /**
     * Filled by cardsInfoHandler with each card whose id is not "0". hasContactlessCard iterates
     * it, so it stays null until the first successful reply.
     */
    private ArrayList<InfosCB> cards;
    private ScrollView scrollNoCard, scrollCards; // scollview qui va contenir toutes les vues en fonction de ce qu'on affiche (avec ou sans cartes)
    private LinearLayout walletLayout, walletVariableLayout, walletManageDeleteLayout, walletManageDeleteHomeLayout, walletManageEnrolledLayout, cardLayout, notEnrolledLayout, enrolledLayout, disabledWalletLayout; // layouts entourant les vues affichées en fonction du cas
    private CustomViewPager pager; // pager qui contient la liste des cartes si elles existent
    private CirclePageIndicator pageIndicator; // panneau inférieur affichant les points indiquant la page active du pager
    private CardPagerAdapter pagerAdapter; // adapteur des cartes affichées dans le pager
    private ImageView nextArrow, prevArrow, enrolledCardsVisual;/*nextArrow et prevArrow représentent les 2 flèches, celle de gauche pour revenir vers la CB précedente dans la liste celle de droite pour avancer vers la CB suivante dans la liste ; enrolledCardsVisual affiche les cartes enrôlées*/
    private ImageButton helpButton, manageWalletButton, deleteWalletButton, addCardButton, deleteCardButton;
    private TextView manageWalletText, deleteWalletText, addCardText, deleteCardText, manageTitle, allCardsAddedText;
    private Button accessWalletButton;
    /**
     * Visual codes of cards that have an enrolled matching wallet entry. One code is added per
     * matching entry, so a card with two such entries is listed twice. drawEnrolledCards draws one
     * image per code.
     */
    private ArrayList<String> enrolledCardCodes = new ArrayList<String>();
    /**
     * Becomes true when some matching entry has eligibility "O" and enrolment "0".
     * enterCardManagement uses it to decide whether to offer the add-card controls.
     */
    private Boolean hasCardToEnroll = false;
    /**
     * True while the management panel is open; onBackPressed closes that panel instead of leaving
     * the screen.
     */
    private Boolean manageMode = false;
    private AbonneCoordonneesResult abonne;
    private InfosCartesPaiement infosCartes;
    /**
     * Both flags are only ever set to true by cardsInfoHandler. walletDisabled is checked first,
     * so it wins when both are set.
     */
    private boolean walletActive, walletDisabled;

    /**
     * *****************************************************************
     * Handler de la réponse d'une mise à jour de wallet
     * Recharge l'écran si OK, sinon affiche le message d'erreur
     ******************************************************************
     */
    private Handler walletUpdateHandler = new Handler() {
        // The Handler is built during field initialisation without a Looper argument, so messages
        // are handled on the thread that created the activity. This lets the handler touch views
        // directly.
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            // The update reply is read under the key "KMajWallet". A null object or a null code
            // falls through to the generic error branch below.
            RetourObject retourMAJ = (RetourObject) data.getSerializable("KMajWallet");

            // The spinner is closed before any branch runs, so it never stays up after an error.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (retourMAJ != null && retourMAJ.getCodeRetour() != null) {
                // "0000" is treated as success. Finishing and relaunching the same intent rebuilds
                // every layout and re-runs both requests from scratch.
                if (retourMAJ.getCodeRetour().equalsIgnoreCase("0000")) {
                    finish();
                    startActivity(getIntent());
                } else {
                    Toast.makeText(ACBWalletList.this, retourMAJ.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    // The return code must be numeric here, because parseInt throws on any other
                    // text.
                    switch (Integer.parseInt(retourMAJ.getCodeRetour())) {
                        // 9998 shows the session-expired dialog and closes this screen. Any other
                        // code only leaves the toast with the server's label.
                        case 9998:
                            DialogUtils.showSessionExpired(ACBWalletList.this);
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // In this handler a missing reply shows the error toast but keeps the screen open.
                // The other two handlers close the screen in this case.
                Toast.makeText(ACBWalletList.this, getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
                AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", context);
            }
        }
    };


    /**
     * Handler de la réponse du service KGetInfosCartesPaiement.
     * Selon le code retour de la réponse, on affiche un message d'erreur ou les cartes
     */
    private Handler cardsInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Kept in a field, so later code can still read the last card reply.
            infosCartes = (InfosCartesPaiement) data.getSerializable("KGetInfosCartesPaiement");

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (infosCartes != null) {

                if (infosCartes.getCodeRetour() != null) {
                    // "10010" shows the no-card panel directly, without building the card list or
                    // touching the wallet panels.
                    if (infosCartes.getCodeRetour().equalsIgnoreCase("10010")) {
                        scrollNoCard.setVisibility(View.VISIBLE);
                    } else if (infosCartes.getCodeRetour().equalsIgnoreCase("0000")) {
                        // Rebuilt on each successful reply. The boolean flags and
                        // enrolledCardCodes are not reset here; they only get reset because a
                        // reload creates a new activity.
                        cards = new ArrayList<InfosCB>();
                        if (infosCartes.getListInfosCB() == null)
                            scrollNoCard.setVisibility(View.VISIBLE);
                        else {
                            for (InfosCB cb : infosCartes.getListInfosCB()) {

                                // Entries whose card id is "0" are left out of the pager and out
                                // of every flag check.
                                if (!"0".equals(cb.getCardId())) {

                                    cards.add(cb);

                                    // Only entries whose manager id equals "99999" count toward
                                    // the flags. This is the same id that onCreate sends in the
                                    // request.
                                    for (PaiementMobile wallet : cb.getListPaiementMobile()) {

                                        if (wallet.getIdtGestrPortfCart().equals("99999")) {

                                            // Eligibility "P" or "O" marks the wallet active, and
                                            // "D" marks it disabled. One matching entry anywhere
                                            // is enough to set a flag. For example, with two
                                            // cards, one entry "O" and another "D", both flags end
                                            // up true and the disabled panel is shown.
                                            if (wallet.getIndicElgbSuppCartPort().equals("P")) {
                                                walletActive = true;
                                            }
                                            if (wallet.getIndicElgbSuppCartPort().equals("O")) {
                                                walletActive = true;
                                            }
                                            if (wallet.getIndicElgbSuppCartPort().equals("D")) {
                                                walletDisabled = true;
                                            }
                                            // Eligible ("O") but not enrolled ("0") means at least
                                            // one card can still be added to the wallet.
                                            if (wallet.getIndicElgbSuppCartPort().equals("O") && wallet.getIndicEnrlCartPortf().equals("0")) {
                                                hasCardToEnroll = true;
                                            }
                                            // Enrolment "1" records the card's visual code
                                            // whatever its eligibility value.
                                            if (wallet.getIndicEnrlCartPortf().equals("1")) {
                                                enrolledCardCodes.add(cb.getCodeVisuelCarte());
                                            }
                                        }
                                    }
                                }
                            }
                            // The pager is filled before the wallet panel is chosen, so the cards
                            // show even when the wallet section ends up hidden or disabled.
                            showCards(cards);
                            if (walletDisabled) {
                                showDisabledWallet();
                            } else if (walletActive) {
                                // An active wallet needs the subscriber's details before its panel
                                // can be built. A new spinner is shown, and the second request
                                // answers in abonneHandler.
                                try {
                                    progressDialog = new ProgressDialog(ACBWalletList.this, R.style.Theme_Dialog);
                                    progressDialog.setMessage(getString(R.string.common_progress_loading));
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setMax(100);
                                    progressDialog.setOnKeyListener(ACBWalletList.this);
                                    progressDialog.show();
                                } catch (Exception e) {
                                }

                                // The request is sent with the current session token; its reply
                                // arrives through abonneHandler, which continues the screen setup.
                                requestThread = new Thread(new Dialogue.thread_getAbonneCoordonnee(abonneHandler, authent.getSessionToken()));
                                requestThread.start();
                            } else {
                                // When neither flag is set, the whole wallet section is hidden and
                                // only the cards remain.
                                hideWalletLayout();
                            }
                        }
                    } else {
                        // Any other return code is reported as a technical error, tracked, and
                        // closes the screen.
                        Toast.makeText(ACBWalletList.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                        AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", context);
                        finish();
                    }
                } else {
                    Toast.makeText(ACBWalletList.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            }
        }
    };

    /**
     * ********************************************************************************
     * Handler de la réponse du service KGetInfoAbonnee.
     * Si la requête renvoie une réponse ok, on mémorise les coordonnées de l'abonné
     * et on affiche la partie wallet
     * Si KO , on affiche le message d'erreur
     ***********************************************************************************
     */
    private Handler abonneHandler = new Handler() {
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            // Subscriber details are read under the key "KGetInfoAbonnee" and kept in a field.
            abonne = (AbonneCoordonneesResult) data.getSerializable("KGetInfoAbonnee");

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (abonne != null) {
                if (abonne.getCodeRetour() != null) {
                    if (abonne.getCodeRetour().equalsIgnoreCase("0000")) {
                        // The details are stored in the shared session before the panel is built,
                        // so later screens can read them from SessionManager.
                        SessionManager.getInstance().setAbonneCoordonnees(abonne);
                        // setupEnrolledView picks the enrolled or not-enrolled panel from
                        // enrolledCardCodes. That list was filled earlier by cardsInfoHandler.
                        setupEnrolledView();
                    } else {
                        Toast.makeText(ACBWalletList.this, abonne.getLibelleRetour(), Toast.LENGTH_LONG).show();
                        // Same handling as the update reply: the code must be numeric, 9998 ends
                        // the session and the screen, and other codes only show a toast.
                        switch (Integer.parseInt(abonne.getCodeRetour())) {
                            case 9998:
                                DialogUtils.showSessionExpired(ACBWalletList.this);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // A reply without a return code, or no reply at all, closes the screen after
                    // the error toast.
                    Toast.makeText(ACBWalletList.this, getString(R.string.technical_error),
                            Toast.LENGTH_LONG).show();
                    AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", context);
                    finish();
                }
            } else {
                Toast.makeText(ACBWalletList.this, getString(R.string.technical_error),
                        Toast.LENGTH_LONG).show();
                AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie", context);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up right after this call, so the layout given by getLayoutResId has to
        // be in place once it returns.
        super.onCreate(savedInstanceState);

        TextView titre = (TextView) this.findViewById(R.id.titlebar);
        // Sets the title bar text to the wallet title.
        titre.setText(R.string.cbwallet_title);

        context = this;

        // Without a session token, the user is sent to authentication with the "KToCBWallet" extra
        // and this screen closes. No request is started.
        if (authent.getSessionToken() == null) {
            Toast.makeText(this, this.getString(R.string.authentification_redirect) + " vos cartes et paiements", Toast.LENGTH_LONG).show();
            DialogUtils.startAuthWithExtra(ACBWalletList.this, "KToCBWallet");
            this.finish();
        } else {

            // Views are bound and the request is started only when the network is up. Otherwise
            // only the network error dialog is shown.
            if (HttpSoap.isNetworkAvailable(ACBWalletList.this)) {

                AnalyticsTracker.track("Affichage_CartesPaiementsAccueil", context);

                try {
                    progressDialog = new ProgressDialog(ACBWalletList.this, R.style.Theme_Dialog);
                    progressDialog.setMessage(getString(R.string.common_progress_loading));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMax(100);
                    // onKey always returns false, so key presses keep the dialog's default
                    // handling.
                    progressDialog.setOnKeyListener(this);
                    progressDialog.show();
                } catch (Exception e) {
                }


                scrollNoCard = (ScrollView) findViewById(R.id.cb_pas_de_carte);
                // This button's text holds the number that onClick dials.
                findViewById(R.id.bt_pas_de_carte_rdv_num).setOnClickListener(ACBWalletList.this); // bouton pour appeler le numéro affiché

                scrollCards = (ScrollView) findViewById(R.id.cb_existe_carte); //ScrollView contenant les cartes de paiement si au moins une carte existe
                // The card container stays hidden until showCards decides between it and the
                // no-card panel.
                scrollCards.setVisibility(View.GONE);
                cardLayout = (LinearLayout) findViewById(R.id.cb_carte);
                pager = (CustomViewPager) findViewById(R.id.pager);
                pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_page);
                nextArrow = (ImageView) findViewById(R.id.bt_next);
                prevArrow = (ImageView) findViewById(R.id.bt_prev);

                nextArrow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Moves forward one card; the left arrow below moves back one.
                        movePage(1);
                    }
                });

                prevArrow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        movePage(-1);
                    }
                });

                helpButton = (ImageButton) findViewById(R.id.icon_help_2);
                helpButton.setOnClickListener(this);

                //Layout pour l'injection des cartes dans le wallet
                notEnrolledLayout = (LinearLayout) findViewById(R.id.wallet_layout_not_enrole);
                enrolledLayout = (LinearLayout) findViewById(R.id.wallet_layout_enrole);
                disabledWalletLayout = (LinearLayout) findViewById(R.id.cb_wallet_desacactive);
                // All three wallet panels start hidden; the reply handlers reveal at most one of
                // them.
                notEnrolledLayout.setVisibility(View.GONE);
                enrolledLayout.setVisibility(View.GONE);
                disabledWalletLayout.setVisibility(View.GONE);

                // The request carries the session token and the manager id "99999" that
                // cardsInfoHandler matches entries against. The reply comes back through
                // cardsInfoHandler.
                requestThread = new Thread(new Dialogue.thread_GetInfosCartesPaiement(cardsInfoHandler, authent.getSessionToken(), "99999"));
                requestThread.start();

            } else {
                DialogUtils.showNetworkError(ACBWalletList.this);
            }
        }
    }

    public void showDisabledWallet() {
        // Only the disabled panel is shown; both enrolment panels are hidden.
        notEnrolledLayout.setVisibility(View.GONE);
        enrolledLayout.setVisibility(View.GONE);
        disabledWalletLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.universal_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Menu item at index 1 switches between the connect and disconnect titles, depending on
        // the session token. The icon is the same in both cases, and the menu needs at least two
        // items.
        if (SessionManager.getInstance().getAuthent().getSessionToken() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue = true;

        // The same menu item opens the login screen when there is no token, and ends the session
        // otherwise.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (SessionManager.getInstance().getAuthent().getSessionToken() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                SessionManager.getInstance().disconnect(this);
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(this, ADashBoard.class);
            // CLEAR_TOP removes every activity above an existing dashboard instance, so the
            // dashboard comes back to the front instead of being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    /******************************************************************
     * Layout de l'activité
     *******************************************************************/
    @Override
    public int getLayoutResId() {
        return R.layout.activity_cb_wallet_list;
    }

    /******************************************************************
     * Methodes de gestion des flèches (droite gauche ) du ScrollView
     *******************************************************************/

    public void movePage(int value) {
        // Target index is the current page plus the offset. For example, on page 2 of 4 with value
        // -1 the pager moves to page 1, and then the arrows are refreshed.
        int pos = pager.getCurrentItem() + value;
        if (pos > 0 || pos < pagerAdapter.getCount()) {
            pager.setCurrentItem(pos);
        }
        // Refreshes the arrows after every move, so they match the new page.
        updateNavigationButtons();
    }

    public boolean canGoPrevious() {
        // The previous arrow is allowed on every page except the first.
        return pager.getCurrentItem() != 0;
    }

    public boolean canGoNext() {
        // Uses pagerAdapter, so showCards must have run with at least one card before this is
        // called.
        return pager.getCurrentItem() != pagerAdapter.getCount() - 1;
    }

    public void setNextButtonVisibility(int visibility) {
        // The null check lets these setters run before the arrows are bound.
        if (nextArrow != null) {
            nextArrow.setVisibility(visibility);
        }
    }

    public void setPrevButtonVisibility(int visibility) {
        if (prevArrow != null) {
            prevArrow.setVisibility(visibility);
        }
    }

    public void updateNavigationButtons() {
        if (canGoNext()) {
            // INVISIBLE, not GONE, keeps each arrow's space, so the pager does not shift when an
            // arrow disappears.
            setNextButtonVisibility(View.VISIBLE);
        } else {
            setNextButtonVisibility(View.INVISIBLE);
        }

        if (canGoPrevious()) {
            setPrevButtonVisibility(View.VISIBLE);
        } else {
            setPrevButtonVisibility(View.INVISIBLE);
        }
    }

    /**
     * Listener boutons
     ******************************************************************
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_pas_de_carte_rdv_num:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number prefilled, without placing the
                // call. Every "*" is removed from the button text first, so a text of "12*34"
                // dials "1234".
                intent.setData(Uri.parse("tel:" + ((TextView) v).getText().toString().replace("*", "")));
                startActivity(intent);
                break;
            case R.id.icon_help_2:
                // Opens the help screen; no result is expected from it.
                startActivity(new Intent(this, AWalletInfo.class));
                break;
            // Each image button and its text label share one action, so the two cases of each pair
            // do the same thing.
            case R.id.gestion_wallet_imgbt:
                enterCardManagement();
                break;
            case R.id.gerer_mes_cartes_text:
                enterCardManagement();
                break;
            case R.id.delete_wallet_imgbt:
                showDeleteWalletDialog();
                break;
            case R.id.delete_wallet_text:
                showDeleteWalletDialog();
                break;
            case R.id.cb_ajouter_une_carte_imgbt:
                // The add screen is told it was opened from this list. It is started with
                // requestCodeWallet, so an OK result reloads this screen.
                intent = new Intent(this, AAddCBWallet.class);
                intent.putExtra("EXTRASFROM", "ACBWalletList");
                startActivityForResult(intent, requestCodeWallet);
                break;
            case R.id.cb_ajouter_une_carte_text:
                intent = new Intent(this, AAddCBWallet.class);
                intent.putExtra("EXTRASFROM", "ACBWalletList");
                startActivityForResult(intent, requestCodeWallet);
                break;
            case R.id.suppression_carte_imgbt:
                // The card deletion screen is also started for a result, so an OK result reloads
                // this screen.
                intent = new Intent(this, ADeleteCBWallet.class);
                startActivityForResult(intent, requestCodeWallet);
                break;
            case R.id.suppression_carte_text:
                intent = new Intent(this, ADeleteCBWallet.class);
                startActivityForResult(intent, requestCodeWallet);
                break;
            case R.id.access_wallet_bt:
                // Eligibility is checked before the wallet creation flow opens.
                startWalletAccess();
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key press unconsumed, so back still acts on the progress
        // dialogs as usual.
        return false;
    }

    /******************************************************************
     * Affichage des cartes dans le pager, ou du ScrollView sans carte
     * si la liste est vide
     *
     * @param cardList cartes à afficher
     ******************************************************************
     */

    private void showCards(ArrayList<InfosCB> cardList) {

        // The pager always opens on its first page, so the previous arrow starts hidden.
        setPrevButtonVisibility(View.INVISIBLE);

        // An empty list, for example when every card had id "0", shows the no-card panel instead
        // of the pager.
        if (cardList.size() == 0) {
            scrollCards.setVisibility(View.GONE);
            scrollNoCard.setVisibility(View.VISIBLE);
        } else {
            scrollCards.setVisibility(View.VISIBLE);
            // The adapter is kept in a field, because canGoNext and movePage read its count.
            pagerAdapter = new CardPagerAdapter(this, cardList);
            pager.setAdapter(pagerAdapter);

            // With a single card there is nothing to swipe to, so the page dots and the next arrow
            // are hidden.
            if (pager.getAdapter().getCount() <= 1) {
                pageIndicator.setVisibility(View.INVISIBLE);
                setNextButtonVisibility(View.INVISIBLE);
            } else {

                // Indicator sizes are given in dp and multiplied by the screen density. At density
                // 2.0, the radius is 12 px and the stroke is 2 px.
                float density = getResources().getDisplayMetrics().density;
                pageIndicator.setRadius(6 * density);
                pageIndicator.setPageColor(getResources().getColor(R.color.default_circle_indicator_page_color));
                pageIndicator.setFillColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
                pageIndicator.setStrokeColor(getResources().getColor(R.color.default_circle_indicator_stroke_color));
                pageIndicator.setStrokeWidth(1 * density);
                // The indicator is tied to the pager starting at page 0. The listener refreshes
                // the arrows each time a page is selected, which also covers swipes and not only
                // arrow taps.
                pageIndicator.setViewPager(pager, 0);
                pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        updateNavigationButtons();
                    }
                });
            }
        }
    }

    @TargetApi(16)
    private boolean hasNfc() {
        // A null default adapter means the device has no NFC hardware. Whether NFC is switched on
        // is not checked.
        NfcAdapter nfcAdapter = ((NfcManager) getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        return nfcAdapter != null;
    }

    private boolean isKitKatOrLater() {
        // KITKAT is API level 19; older devices fail the device check in startWalletAccess.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private boolean hasContactlessCard() {

        boolean result = false;

        // Reads cards, so it can only run after a successful card reply. The break leaves only the
        // inner loop, but result stays true once it is set.
        for (InfosCB cb : cards) {
            for (PaiementMobile wallet : cb.getListPaiementMobile()) {
                // A card counts when it has a matching entry ("99999") with eligibility "O".
                if (wallet.getIdtGestrPortfCart().equals("99999") && wallet.getIndicElgbSuppCartPort().equals("O")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void startWalletAccess() {

        // Functional eligibility needs a non-empty subscriber name and at least one card with a
        // matching eligible entry.
        boolean hasEligibleCard = true;

        if (authent.getNom() == null || authent.getNom().equals(""))
            hasEligibleCard = false;

        if (!hasContactlessCard())
            hasEligibleCard = false;

        // Device eligibility needs API 19 or later and NFC hardware.
        boolean validSDK = true;

        if(!isKitKatOrLater())
            validSDK = false;

        if(!hasNfc())
            validSDK = false;

        // When both checks pass, the wallet creation tutorial opens for a result under
        // requestCodeWallet.
        if (hasEligibleCard && validSDK) {
            AnalyticsTracker.track("Wallet_Clic_WalletAccessService", context);
            Intent intent = new Intent(this, AWalletCreationTuto.class);
            startActivityForResult(intent, requestCodeWallet);
        } else {
            // Each failed check starts the not-eligible screen with its own level, android for the
            // device check and fonctionnel for the functional one.
            if (!validSDK) {
                Intent intent = new Intent(this, AWalletNotElligible.class);
                intent.putExtra("KNiveauNotEligibleWallet", Constantes.NiveauEligibleWallet.android);
                startActivityForResult(intent, requestCodeWallet);
            }
            // Si fonctionnellement pas elligible
            if (!hasEligibleCard) {
                Intent intent = new Intent(this, AWalletNotElligible.class);
                intent.putExtra("KNiveauNotEligibleWallet", Constantes.NiveauEligibleWallet.fonctionnel);
                startActivityForResult(intent, requestCodeWallet);
            }
        }
    }

    private void setupEnrolledView() {
        // These panels are bound only here. showNotEnrolledLayout and showEnrolledManagement use
        // them, so this method must run before either of them.
        walletVariableLayout = (LinearLayout) findViewById(R.id.cb_portefeuille_variable1);
        walletManageDeleteLayout = (LinearLayout) findViewById(R.id.cb_portefeuille_gerer_delete);
        walletManageDeleteHomeLayout = (LinearLayout) findViewById(R.id.cb_wallet_gerer_delete_accueil);
        walletManageEnrolledLayout = (LinearLayout) findViewById(R.id.cb_wallet_gerer_enrole);
        enrolledCardsVisual = (ImageView) findViewById(R.id.cb_visuel_enrolle);

        // At least one enrolled code builds the management panel and the stacked card image;
        // otherwise the not-enrolled panel is shown.
        if (enrolledCardCodes.size() != 0) {
            showEnrolledManagement();
            drawEnrolledCards(enrolledCardCodes);
        } else {
            showNotEnrolledLayout();
        }
    }

    private void drawEnrolledCards(ArrayList<String> enrolledCardsId) {


        ArrayList<Bitmap> cardBitmaps = new ArrayList<>();
        String path;
        // Loads the mapping from card visual code to image file name under the visucb asset
        // folder.
        PropertiesLoader loader = new PropertiesLoader(context);
        Properties props = loader.load("visucb/table_correspondance.properties");


        for (int i = 0; i < enrolledCardsId.size(); i++) {
            // A code missing from the table would give the path "visucb/null". The check below
            // replaces it with the default card image.
            path = "visucb/" + props.getProperty(enrolledCardsId.get(i));
            if (props.getProperty(enrolledCardsId.get(i)) == null) {
                path = "visucb/00171_VisaClassic_sanscontact.png";
            }
            cardBitmaps.add(BitmapAssetLoader.loadBitmap(context, path));
        }

        // Each offset and size below is in dp, multiplied by density to get pixels.
        float density = getResources().getDisplayMetrics().density;
        // The canvas grows by 20dp per card, matching the 20dp shift of each card. With 2
        // cards at density 2.0 it is (40+150)*2 = 380 px wide and (40+96)*2 = 272 px high.
        Bitmap bitmapbase = Bitmap.createBitmap((int) ((20 * cardBitmaps.size() + 150) * density), (int) ((20 * cardBitmaps.size() + 96) * density), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapbase);

        // les cartes sont dessinées en cascade, décalées de 20dp chacune
        for (int i = 0; i < cardBitmaps.size(); i++) {
            // Anti-aliasing, filtering and dither smooth the scaled card edges.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            Bitmap card = cardBitmaps.get(i);
            // Each card is drawn at half its pixel size times the density. The halving uses
            // integer division before the multiplication. A 300×192 image stays 300×192 at density
            // 2.0 and becomes 150×96 at density 1.0.
            card = Bitmap.createScaledBitmap(card, (int) (card.getWidth() / 2 * density), (int) (card.getHeight() / 2 * density), false);
            // Card i is drawn i×20 dp right and down from the one before, so later cards overlap
            // earlier ones in a cascade. At density 2.0, the third card (i=2) starts at (80, 80)
            // px.
            canvas.drawBitmap(card, (int) (i * 20 * density), (int) (i * 20 * density), paint);
        }

        // The finished image replaces whatever the enrolled-cards view showed before.
        enrolledCardsVisual.setImageBitmap(bitmapbase);
    }

    private void hideWalletLayout() {
        // The wallet section is looked up only here, when the reply shows no active or disabled
        // wallet.
        walletLayout = (LinearLayout) findViewById(R.id.cb_portefeuille);
        walletLayout.setVisibility(View.GONE);
    }

    public void showNotEnrolledLayout() {
        // Shows the not-enrolled panel and the variable panel, and hides the manage/delete panel.
        // Needs setupEnrolledView to have bound walletVariableLayout and walletManageDeleteLayout.
        notEnrolledLayout.setVisibility(View.VISIBLE);
        enrolledLayout.setVisibility(View.GONE);
        disabledWalletLayout.setVisibility(View.GONE);
        walletVariableLayout.setVisibility(View.VISIBLE);
        walletManageDeleteLayout.setVisibility(View.GONE);

        // The access button is bound only when this panel is shown, so its click reaches
        // startWalletAccess only in this state.
        accessWalletButton = (Button) findViewById(R.id.access_wallet_bt);
        accessWalletButton.setOnClickListener(this);
    }

    public void enterCardManagement() {

        // The title, message and add controls are bound in showEnrolledManagement. Its buttons are
        // the only way to call this method, so they are set by then. With nothing left to enroll,
        // the "all cards added" message replaces the title and the add controls.
        if (!hasCardToEnroll) {

            manageTitle.setVisibility(View.GONE);
            allCardsAddedText.setVisibility(View.VISIBLE);
            addCardButton.setVisibility(View.GONE);
            addCardText.setVisibility(View.GONE);
        } else {

            manageTitle.setVisibility(View.VISIBLE);
            allCardsAddedText.setVisibility(View.GONE);
            addCardButton.setVisibility(View.VISIBLE);
            addCardText.setVisibility(View.VISIBLE);
        }


        // Swaps the manage/delete home row for the enrolled management row.
        walletManageDeleteHomeLayout.setVisibility(View.GONE);
        walletManageEnrolledLayout.setVisibility(View.VISIBLE);

        // From now on, back leaves management instead of the screen.
        setManageMode(true);
    }

    public void exitCardManagement() {
        // On exit, the title, message and add controls are all hidden whatever hasCardToEnroll
        // was, and the home row comes back.
        manageTitle.setVisibility(View.GONE);
        allCardsAddedText.setVisibility(View.GONE);
        addCardButton.setVisibility(View.GONE);
        addCardText.setVisibility(View.GONE);
        walletManageDeleteHomeLayout.setVisibility(View.VISIBLE);
        walletManageEnrolledLayout.setVisibility(View.GONE);

        setManageMode(false);
    }

    public void showEnrolledManagement() {
        // Shows the enrolled panel with its manage/delete row, and hides the other panels. The
        // management row stays hidden until enterCardManagement opens it.
        notEnrolledLayout.setVisibility(View.GONE);
        enrolledLayout.setVisibility(View.VISIBLE);
        disabledWalletLayout.setVisibility(View.GONE);
        walletVariableLayout.setVisibility(View.GONE);
        walletManageDeleteLayout.setVisibility(View.VISIBLE);
        walletManageEnrolledLayout.setVisibility(View.GONE);

        // Every button and label of the enrolled panel is bound here and routed to onClick. The
        // last two views are the ones enterCardManagement and exitCardManagement toggle.
        manageWalletButton = (ImageButton) findViewById(R.id.gestion_wallet_imgbt);
        manageWalletButton.setOnClickListener(this);

        manageWalletText = (TextView) findViewById(R.id.gerer_mes_cartes_text);
        manageWalletText.setOnClickListener(this);

        deleteWalletButton = (ImageButton) findViewById(R.id.delete_wallet_imgbt);
        deleteWalletButton.setOnClickListener(this);

        deleteWalletText = (TextView) findViewById(R.id.delete_wallet_text);
        deleteWalletText.setOnClickListener(this);

        addCardButton = (ImageButton) findViewById(R.id.cb_ajouter_une_carte_imgbt);
        addCardButton.setOnClickListener(this);

        addCardText = (TextView) findViewById(R.id.cb_ajouter_une_carte_text);
        addCardText.setOnClickListener(this);

        deleteCardButton = (ImageButton) findViewById(R.id.suppression_carte_imgbt);
        deleteCardButton.setOnClickListener(this);

        deleteCardText = (TextView) findViewById(R.id.suppression_carte_text);
        deleteCardText.setOnClickListener(this);

        allCardsAddedText = (TextView) findViewById(R.id.toutes_les_cartes_ajoutees);

        manageTitle = (TextView) findViewById(R.id.gestion_titre);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result under code 20 shows a success toast and goes straight to the add-card
        // screen under requestCodeWallet.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext().getApplicationContext(), getString(R.string.virement_anr_authent_sms_result_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext().getApplicationContext(), AAddCBWallet.class);
                intent.putExtra("EXTRASFROM", "ACBWalletList");
                startActivityForResult(intent, requestCodeWallet);
            }
        } else if (requestCode == requestCodeWallet) {
            if (resultCode == RESULT_OK) {
                // An OK result from any requestCodeWallet screen reloads this activity by
                // finishing it and relaunching its own intent. A cancel only calls super.onRestart
                // and keeps the current state.
                super.onRestart();
                finish();
                startActivity(getIntent());
            } else if (resultCode == RESULT_CANCELED) {

                super.onRestart();
            }
        }
        // The superclass is always called last, whatever the code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setManageMode(Boolean b) {
        // Only enterCardManagement and exitCardManagement set this value.
        this.manageMode = b;
    }

    public Boolean getManageMode() {
        return manageMode;
    }

    @Override
    public void onBackPressed() {
        // In manage mode, back only closes the management panel; the next back leaves the screen.
        if (getManageMode()) {
            exitCardManagement();
        } else {
            super.onBackPressed();
        }
    }

    public void showDeleteWalletDialog() {
        // Showing the dialog is tracked before the user chooses anything.
        AnalyticsTracker.track("Affichage_WalletSuppression", context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.wallet_delete_dialog_title);
        builder.setMessage(R.string.wallet_delete_dialog_text);
        // Cancelable, so back or a tap outside closes the dialog the same way ANNULER does, and
        // nothing is sent.
        builder.setCancelable(true);


        builder.setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("CONFIRMER", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                // An empty card list is sent with action code 0 and the manager id "99999".
                ArrayList<String> listCards = new ArrayList<String>();

                // Without network, the confirmation closes silently and no request is sent.
                if (HttpSoap.isNetworkAvailable(ACBWalletList.this.getApplicationContext())) {

                    AnalyticsTracker.track("Wallet_Clic_Wallet_Suppression_Accepter", context);

                    InfoMajWallet info = new InfoMajWallet();
                    info.setListNumCarte(listCards);
                    info.setCodeActnGestWall(0);
                    info.setIdtGestrPortfCart("99999");

                    try {
                        progressDialog = new ProgressDialog(ACBWalletList.this, R.style.Theme_Dialog);
                        progressDialog.setMessage(getString(R.string.common_progress_loading));
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setMax(100);
                        progressDialog.setOnKeyListener(ACBWalletList.this);
                        progressDialog.show();
                    } catch (Exception e) {
                    }

                    // The token is read from SessionManager, not from authent. The reply goes to
                    // walletUpdateHandler, which reloads the screen on "0000".
                    requestThread = new Thread(new Dialogue.thread_MajWallet(walletUpdateHandler, SessionManager.getInstance().getAuthent().getSessionToken(), info));
                    requestThread.start();
                }
            }
        });

        AlertDialog confirm = builder.create();
        confirm.show();
    }

}
