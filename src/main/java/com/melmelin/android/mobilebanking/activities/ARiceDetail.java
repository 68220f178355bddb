/*
 * Shows the bank identity details of one account passed in the launching intent, and builds an
 * HTML email body from the same data. onCreate checks the session held by Singleton and shows a
 * progress dialog. When the app name is "BANQUE", it also starts a thread that fetches the list of
 * caisses to label the header. It then starts a thread that fetches the Rice record, and
 * handlerRiceDetail receives the result. That handler fills the TextViews and mFormattedString,
 * which the email menu item later sends. Both handlers are created in onCreate, so they run on the
 * UI thread. mCaisseLibelle is written by one handler and read by the other, so the caisse line
 * only reaches the email when the caisse list arrives first.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.Caisse;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.Rice;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

public class ARiceDetail extends Activity implements DialogInterface.OnKeyListener {

   /**
    * Created only when a connection is available; the Rice handler dismisses it in every outcome.
    */
   private ProgressDialog progressDialog;
   private Authent           mAuthent;
   /**
    * Thread fetching the Rice record; onKey interrupts it if the user backs out while it runs.
    */
   private Thread mThread;
   private TextView mLibelleCaisseTextView;
   /**
    * Set by the caisse list handler; stays null when the list is not fetched or no code matches.
    */
   private String             mCaisseLibelle;
   private CaissesListe       _lCaisses;
   
   /**
    * Account summary taken from the "KItemSynthese" extra; supplies the product label, the reduced
    * account number and the RIB number sent to the fetch.
    */
   private CompteInterneSynt mSynth;
   /**
    * Email body in HTML; it stays empty until a successful Rice reply, so an early email has no
    * body.
    */
   private String mFormattedString = "";
   
   /**
    * These ids also equal the item positions, because onCreateOptionsMenu adds them in this order
    * and onPrepareOptionsMenu addresses items by index.
    */
   private final int MENU_EMAIL = 0;
   private final int MENU_HOME = 1;
   private final int MENU_DECONNEXION = 2;
   
   /**
    * Receives the fetch result as a Rice stored under the bundle key "KRICE".
    */
   private Handler handlerRiceDetail = new Handler() {

      
      @Override
      public void handleMessage(Message msg) {
         Bundle bundle = msg.getData();
         Rice _rice = (Rice) bundle.getSerializable("KRICE");
         if (_rice != null) {
            // "0000" is the success code; any other code only shows the returned message, except
            // 9998, which also returns home.
            if (_rice.getCodeRetour().equalsIgnoreCase("0000")) {
               // Plain assignment starts the body afresh with the caisse line; without a label,
               // the lines below append to the initial empty string.
               if(mCaisseLibelle!=null) {
                  mFormattedString = getString(R.string.caisse_depargne,mCaisseLibelle)+"<br/>";
                  mFormattedString += "*************************** <br/>";
               }
               // The TextView already holds its layout label, so the product label is appended to
               // it rather than replacing it.
               mFormattedString += getString(R.string.rice_details_compte) + " " + mSynth.getIntituleProduit() + "<br/>" + " " +
            		   getString(R.string.rice_details_compte_cheque) + " " + mSynth.getNumeroCompteReduit()+"<br/>";
               ((TextView) findViewById(R.id.IntituleCptRice)).setText(((TextView) findViewById(R.id.IntituleCptRice)).getText() + " "
                     + mSynth.getIntituleProduit());

               ((TextView) findViewById(R.id.RiceDetailNumCpt)).setText(getString(R.string.rice_details_compte_cheque)+ " " + mSynth.getNumeroCompteReduit());

               // The email repeats each on-screen block between star separator lines, with a bold
               // heading per block.
               mFormattedString += "*************************** <br/>";
               mFormattedString += "<b> " + getString(R.string.rice_details_rice) + " </b> " + "<br/>";
               mFormattedString += "   " + getString(R.string.rice_details_etablissement) + " :     " + _rice.getIdntEtabGce() + "<br/>";
               mFormattedString += "   " + getString(R.string.rice_details_guichet) + " :     " + _rice.getCodeGuicIntb()+"<br/>";
               mFormattedString += "   " + getString(R.string.rice_details_compte) + " :     " + mSynth.getNumeroCompteReduit()+"<br/>";
               mFormattedString += "   " + getString(R.string.rice_details_compte_cle) + " :     " + _rice.getCleRib()+"<br/>";

               ((TextView) findViewById(R.id.RiceDetailEtab)).setText(_rice.getIdntEtabGce());
               ((TextView) findViewById(R.id.RiceDetailGuichet)).setText(_rice.getCodeGuicIntb());
               ((TextView) findViewById(R.id.RiceDetailCompte)).setText(mSynth.getNumeroCompteReduit());
               ((TextView) findViewById(R.id.RiceDetailCle)).setText(_rice.getCleRib() + " \n");

               // Inserts a space after every fourth character for readability, e.g. "ABCDEFGHIJ"
               // becomes "ABCD EFGH IJ"; a length that is a multiple of four leaves a trailing
               // space.
               String _iban = "";
               for (int i = 1; i <= _rice.getCodeIban().length(); i++) {
                  if (i % 4 == 0 && i != 0) {
                     _iban += _rice.getCodeIban().charAt(i - 1) + " ";
                  } else {
                     _iban += _rice.getCodeIban().charAt(i - 1);
                  }
               }
               mFormattedString += "*************************** <br/>";
               mFormattedString += "<b> " + getString(R.string.rice_details_compte_iban) + " </b> " + "<br/>";
               mFormattedString += "   " + _iban + "<br/>";
               ((TextView) findViewById(R.id.RiceDetailIban)).setText(_iban + " \n");
               mFormattedString += "*************************** <br/>";
               mFormattedString += "<b> " + getString(R.string.rice_details_compte_bic) + " </b> " + "<br/>";
               mFormattedString += "   " + _rice.getCodeBic()+"<br/>";
               ((TextView) findViewById(R.id.RiceDetailBic)).setText(_rice.getCodeBic() + " \n");

               // Lines of one character or less are skipped; the screen joins lines with newlines
               // and the email with <br/>.
               String _adrA = "";
               // The branch label is shown on screen only; the email gets just the address lines.
               if (_rice.getLiblGuicIntb() != null && _rice.getLiblGuicIntb().length() > 1) {
                  _adrA += _rice.getLiblGuicIntb() + "\n";
               }
               String _adrAforMail="";
               for (String _sA : _rice.getAdresseAgence()) {
                  if (_sA.length() > 1){
                     _adrA += _sA + " \n";
                     _adrAforMail += _sA + " <br/>";
                  }
               }
               mFormattedString += "*************************** <br/>";
               mFormattedString += "<b> " + getString(R.string.rice_details_compte_agence) + " </b> " + "<br/>";
               mFormattedString += "   " + _adrAforMail + "<br/>";
               ((TextView) findViewById(R.id.RiceDetailAdrAgence)).setText(_adrA);

               ((TextView) findViewById(R.id.RiceDetailIntituleAdrClient)).setText(mSynth.getIntituleProduit());
               
               // The holder address follows the same one-character filter as the agency address.
               String _adrC = "";
               String _adrCForMail="";
               for (String _sC : _rice.getAdresseTitulaire()) {
                  if (_sC.length() > 1){
                     _adrC += _sC + " \n";
                     _adrCForMail += _sC + " <br/>";
                  }
               }
               mFormattedString += "*************************** <br/>";
               mFormattedString += "<b> " + getString(R.string.rice_details_compte_intitule) + " </b> " + "<br/>";
               // In the email, the holder block is headed by the product label, as on screen.
               mFormattedString += "   " + mSynth.getIntituleProduit()+"<br/>";
               mFormattedString += "   " + _adrCForMail+"<br/>";
               mFormattedString += "*************************** <br/>";
               
               ((TextView) findViewById(R.id.RiceDetailAdrClient)).setText(_adrC);

            }
            else {
               // On failure the screen stays open with empty fields unless the code is 9998.
               Toast.makeText(ARiceDetail.this, _rice.getLibelleRetour(), Toast.LENGTH_LONG).show();
               switch (Integer.parseInt(_rice.getCodeRetour())) {
               case 9998:
                  DialogUtils.redirectToHome(ARiceDetail.this);
                  finish();
                  break;
               }
            }
         }
         else {
            // A missing Rice means the fetch returned nothing usable, so the screen closes.
            Toast.makeText(ARiceDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            finish();
         }
         // Runs after every branch, so the spinner never outlives the reply.
         if (progressDialog.isShowing()) {
            progressDialog.dismiss();
         }
      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.rice_detail);
      TextView title = (TextView) findViewById(R.id.titlebar);
      title.setText(R.string.rice_detail_title);
      // A null Authent means no session, so the user is sent home and this screen closes.
      mAuthent = Singleton.getInstance().getAuthent();
      mLibelleCaisseTextView = (TextView) findViewById(R.id.LibelleCaisse);
      // init
      if (mAuthent == null) {
         DialogUtils.redirectToHome(this);
         finish();
      }
      else {
         // Test connection
         if (HttpSoap.connectionAvailiable(this)) {
            // Sends a tracking hit tagged "Rice" for this session.
            Xiti.XitiRequest(mAuthent, "Rice", this);
            /*
             * get Caisse Label
             */
            if (getString(R.string.app_name).toUpperCase().equalsIgnoreCase("BANQUE")) {
               Thread thread = new Thread(new Dialogue.thread_getListeCaisses(new Handler() {
                  @Override
                  public void handleMessage(Message msg) {
                     Bundle bundle = msg.getData();
                     _lCaisses = (CaissesListe) bundle.getSerializable("KListeCaisses");
                     if (_lCaisses != null) {
                        for (Caisse c : _lCaisses.getListCaisses()) {
                           // Matches the list against the caisse code of the logged-in user; if
                           // several entries match, the last one with a label wins.
                           if (c.getCode().equalsIgnoreCase(mAuthent.getCodeCaisse())) {
                              mCaisseLibelle = c.getLibelle();
                              if(mCaisseLibelle!=null){
                                 mLibelleCaisseTextView.setText(getString(R.string.caisse_depargne,mCaisseLibelle));
                                 mLibelleCaisseTextView.setVisibility(View.VISIBLE);
                              }
                           }
                        }
                     } else {
                        // Without a list the label stays hidden.
                        mLibelleCaisseTextView.setVisibility(View.GONE);
                     }
                  }
               }));
               thread.start();
            } else {
               mLibelleCaisseTextView.setVisibility(View.GONE);
            }
            // Shown before the fetch starts because the handler dismisses it; this activity
            // listens for its keys so back can cancel the fetch.
            progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.common_progress_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMax(100);
            progressDialog.setOnKeyListener(this);
            progressDialog.show();
            Bundle b = getIntent().getExtras();
            // The account must come in the intent; without it there is nothing to fetch and the
            // screen closes.
            if (b != null && b.containsKey("KItemSynthese")) {               
               mSynth = (CompteInterneSynt) b.getSerializable("KItemSynthese");
               if (mSynth != null) {
                  // The fetch uses the session id and the RIB number of the selected account.
                  mThread = new Thread(new Dialogue.thread_getRice(handlerRiceDetail, mAuthent.getSessionID(), mSynth.getNumeroRib()));
                  mThread.start();
               }
               else {
                  Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                  finish();
               }
            } 
            else {
               Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
               finish();
            }
         }
         else {
            // make a toast for connection error
            DialogUtils.makeToast(this);
         }
      }
      // Runs on every path, including after finish() and when mAuthent is null.
      ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
   }

   
   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Reacts only to the first key-down of the back key, ignoring key-up events and auto-repeat.
      if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
         // Once the fetch has ended, back falls through and the dialog keeps its default handling.
         if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            if (progressDialog.isShowing()) {
               progressDialog.dismiss();
            }
            finish();
         }
      }
      // Returning false lets the dialog process the key as well.
      return false;
   }
   
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Adding the items in this order is what makes the index lookups in onPrepareOptionsMenu
      // valid.
      menu.add(0, MENU_EMAIL, 0, getString(R.string.rice_details_email));
      menu.add(0, MENU_HOME, 0, getString(R.string.menu_button_home));
      menu.add(0, MENU_DECONNEXION, 0, getString(R.string.menu_button_connect));
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // The third item toggles between connect and disconnect titles by session state; both cases
      // use the same icon.
      if (Singleton.getInstance().getAuthent().getSessionID() == null) {
         menu.getItem(2).setTitle(getString(R.string.menu_button_connect));
         menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
      } else {
         menu.getItem(2).setTitle(getString(R.string.menu_button_deconnect));
         menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
      }
      // Icons and titles are reset on each preparation; the default resources set none.
      menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_email));
      menu.getItem(0).setTitle(getString(R.string.rice_details_email));
      menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
      menu.getItem(1).setTitle(getString(R.string.menu_button_home));
      return super.onPrepareOptionsMenu(menu);
   }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {

      switch (item.getItemId()) {
      case MENU_EMAIL:
         if (mSynth != null) {
            // Opens a mail composer with no recipient, a subject built from the account number and
            // product label, and the HTML body built by the handler.
            LaunchEventsUtils.launchGmail(this,"", getString(R.string.rice_object_email)+" "+mSynth.getNumeroCompteReduit()+" de "+mSynth.getIntituleProduit() , mFormattedString);
         }
         break;
         
      case MENU_HOME:
         Intent intentHome = new Intent(this, AHome.class);
         // CLEAR_TOP removes the activities above an existing home screen instead of stacking a
         // new one.
         intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intentHome);
         break;
         
      case MENU_DECONNEXION:
         // Without a session this item opens the login screen; with one it ends the session.
         if(Singleton.getInstance().getAuthent().getSessionID()==null){
            Intent intentAuthent = new Intent(this, AAuthent.class);
            startActivity(intentAuthent);
         } else  {
            Singleton.getInstance().destroySession(this);
         }
         break;
         
      default:
         // Unknown ids return false so the framework can handle them.
         return false;
      }
      return true;
   }
}
