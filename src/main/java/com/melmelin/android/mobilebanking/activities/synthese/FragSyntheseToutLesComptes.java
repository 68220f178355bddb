/*
 * Builds a scrolling summary of the accounts passed in the fragment arguments. Accounts are
 * grouped under a header each time their category changes, and each account gets a block showing
 * its balance, card-spend rows and a direct-debit row. Taps either open other activities or start
 * a background Thread from a Dialogue runnable. Each runnable reports back through one of three
 * Handlers, which hide the progress UI and then open the next screen, show a toast or close the
 * host. Several fields are shared across calls. The thread field, selectedCompte, and the
 * prelevements fields (prelevementsView, prelevementTotal, prelevements) tie each request to its
 * result, and detailView, encoursView and encoursM1View carry the block being built. onCreate must
 * load comptes and authent before onCreateView calls buildSynthese.
 */
package com.melmelin.android.mobilebanking.activities.synthese;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.activities.creditpermanent.ACreditPermanent;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursCBNew;
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursDetailsNew;
import com.melmelin.android.mobilebanking.activities.etna_millevie.AEtnaWebview;
import com.melmelin.android.mobilebanking.activities.historique.AHistorique;
import com.melmelin.android.mobilebanking.activities.simulation.ASimulAccueil;
import com.melmelin.android.mobilebanking.activities.titres.ATitresWebView;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.JetonTitre;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementDetail;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsByCompte;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorPrelevementsDetailDateDecroissant;
import com.melmelin.android.mobilebanking.features.assurancevie.AAssuranceVieListe;
import com.melmelin.android.mobilebanking.features.prelevementavenir.APrelevementAVenir;
import com.melmelin.android.mobilebanking.utils.CustomOnClickListenerWithTwoArgs;
import com.melmelin.android.mobilebanking.utils.CustomTextView;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;

public class FragSyntheseToutLesComptes extends Fragment {

	/**
	 * Log tag, used only when updating the direct-debit row in prelevementsHandler throws.
	 */
	private static String TAG = FragSyntheseComptes.class.getSimpleName();
	/**
	 * Detail block of the account being built. buildSynthese inflates a new one for each account,
	 * and addAccountBlock and fillEncoursCB then fill it, so they must run after that inflation
	 * for the same account.
	 */
	private View detailView;
	protected Authent authent;
	/**
	 * Category of the last header added. It is "." before any header, then "A", "B" or "autres".
	 * It decides when a header is inserted, when card-spend rows are built (only under "A") and
	 * when the simulate button is appended (on leaving "B").
	 */
	private String currentSection = ".";
	/**
	 * Last background request started. A newer request replaces the reference, so cancelRequest
	 * can only reach the most recent one.
	 */
	private Thread thread;
	/**
	 * Account whose card-spend request is in flight. encoursHandler opens a screen only when this
	 * is set.
	 */
	private CompteInterneSynt selectedCompte = null;
	private View encoursView;
	/**
	 * Direct-debit row that was tapped last. prelevementsHandler writes the loaded total into it,
	 * and onPrelevementsClick compares it with the tapped row to decide whether to reuse the
	 * loaded list.
	 */
	private View prelevementsView;
	private View encoursM1View;
	/**
	 * List from the last successful direct-debit load, sorted by the comparator. It is passed as
	 * is to APrelevementAVenir.
	 */
	private ArrayList<PrelevementDetail> prelevements = null;
	private ArrayList<CompteInterneSynt> comptes;
	/**
	 * Sum of the loaded direct-debit amounts. It is null while no load for prelevementsView has
	 * completed.
	 */
	private Long prelevementTotal;
	/**
	 * Inflated again for each account, so every addSimulerButton call adds a view that has no
	 * parent yet.
	 */
	private View buttonView;
    /**
     * Inflated again for each account. Only the one left after the loop is filled and added.
     */
    private View mentionView;
	/**
	 * Root of the inflated fragment layout. Every header, block, button and mention is appended to
	 * its wrapperElementsScrollView.
	 */
	private View mView;

	/**
	 * Host activity, cast in onCreate. It is used for progress dialogs and loaders, for finishing,
	 * and as the context for inflating blocks.
	 */
	private AbstractSimpleActivity activity;

	/**
	 * Triggered by the back key in the progress dialog. It acts only while the request thread is
	 * alive: it interrupts the thread, hides the progress and closes the host activity.
	 */
	private void cancelRequest() {
		if (this.thread != null && this.thread.isAlive()) {
			this.thread.interrupt();
			activity.hideProgress();
			activity.finish();
		}
	}

	/**
	 * Turns the current buttonView into a button that opens the savings simulator, and appends it
	 * right after the last block of the "B" section.
	 */
	private void addSimulerButton() {
		Button button = (Button) buttonView.findViewById(R.id.ButtonComptes);
		button.setText(R.string.synthese_button_simuler);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tag.Companion.trackEvent("Click_Comptes_Simuler_Epargne", getContext());
				Intent simpleSymulateur = new Intent(getContext(), ASimulAccueil.class);
				simpleSymulateur.putExtra("IWANT_RED_ARROW_BACK", true);
				simpleSymulateur.putExtra("firsttime", false);
				startActivity(simpleSymulateur);
			}
		});
		((LinearLayout) mView.findViewById(R.id.wrapperElementsScrollView)).addView(buttonView);
	}

	/**
	 * Receives the card-spend result on the thread that built the fragment. On code "0000", items
	 * without detail are dropped. Exactly one remaining item opens its details directly; any other
	 * count, zero included, opens the list screen. For example, 3 items with one null detail leave
	 * 2, so the list opens. A null result only hides the progress. Any other code shows the server
	 * message.
	 */
	private Handler encoursHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Bundle bundle = msg.getData();
			activity.hideProgress();
            EnCoursCBEntetes result = (EnCoursCBEntetes) bundle.getSerializable("KTabEncoursCb");
			if (result != null) {
				if (result.getCode().equalsIgnoreCase("0000")) {
					ArrayList<EnCoursCBItemEntete> l = result.getItems();
					l = removeEmptyItems(l);
					if (selectedCompte != null) {
						activity.hideProgress();
						if (l.size() == 1) {
							Intent myIntent = new Intent(getContext(), AEnCoursDetailsNew.class);
							myIntent.putExtra("KAuthent", authent);
							myIntent.putExtra("KItemSynthese", selectedCompte);
							myIntent.putExtra("KItemENCOURSCB", l.get(0));
							startActivity(myIntent);
						} else {
							Intent aEnCoursCBIntent = new Intent(getContext(), AEnCoursCBNew.class);
							aEnCoursCBIntent.putExtra("KItemSynthese", selectedCompte);
							aEnCoursCBIntent.putExtra("KListEnCours", l);
							aEnCoursCBIntent.putExtra("KAuthent", authent);
							startActivity(aEnCoursCBIntent);
						}
					}
				} else {
					Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Receives the securities token. Success opens the web view with the token. Code 9998 starts
	 * the host's pulsar flow, and other codes show the server message. A missing result shows a
	 * technical error, is tracked, and closes the host.
	 */
	private Handler jetonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			activity.hideLoader();
			final Bundle bundle = msg.getData();
			JetonTitre jetonTitre = (JetonTitre) bundle.getSerializable("KJetonTitre");
			if (jetonTitre != null) {
				if (jetonTitre.getCode().equalsIgnoreCase("0000")) {
					Intent intent = new Intent(getContext(), ATitresWebView.class);
					intent.putExtra("KJetonTitre", jetonTitre.getJeton());
					startActivity(intent);
				} else {
					// Integer.parseInt throws NumberFormatException if a failure code is not
					// numeric.
					if (Integer.parseInt(jetonTitre.getCode()) == 9998) {
						((AbstractSimpleActivity) getActivity()).startPulsar();
					} else {
						Toast.makeText(getContext(), jetonTitre.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(getContext(), getContext().getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.Companion.trackEvent("Affichage_popup_Requete_non_aboutie", getContext());
				activity.finish();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored once here and used later by the handlers and loaders, which run only while the
		// fragment is attached to this activity.
		activity = (AbstractSimpleActivity) getActivity();
		Tag.Companion.trackEvent("Affichage_Comptes_AutresComptes", getContext());

		// Requires the singleton to hold an Authent. authent stays null when there is no session
		// ID, which makes closedWithoutSession stop every later request.
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			authent = Singleton.getInstance().getAuthent();
		}
		// The fragment must be created with arguments holding "ListComptes". Without arguments,
		// args is null and the next line throws.
		Bundle args = getArguments();
		comptes = (ArrayList<CompteInterneSynt>) args.getSerializable("ListComptes");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_synthese, container, false);
		// Fields outlive a destroyed view, so the section is reset here so that a rebuilt view
		// starts its headers over.
		currentSection = ".";
		buildSynthese();
		return mView;
	}

	/**
	 * Makes one pass over comptes in the given order. Accounts with a null category are skipped. A
	 * header is added whenever the category differs, ignoring case, from currentSection, until the
	 * "autres" section is reached; after that every account goes under that header. For example,
	 * categories A, A, B, C, A give: header A, two blocks, header B, one block, simulate button,
	 * header "autres", then a block for C and one for A. That last A gets no card-spend rows,
	 * because the section is then "autres".
	 */
	public void buildSynthese() {
		for (CompteInterneSynt c : comptes) {


			// Header, detail, button and mention views are inflated fresh on each pass, because
			// one view can be added to a parent only once.
			View blocView = View.inflate(activity, R.layout.synthese_comptes_bloc_header, null);

			detailView = View.inflate(activity, R.layout.synthese_other_comptes_bloc_detail, null);
			buttonView = View.inflate(activity, R.layout.synthese_comptes_bloc_button, null);

			mentionView = View.inflate(activity, R.layout.synthese_mention_legal, null);

			if (c.getCategorie() != null && !c.getCategorie().equalsIgnoreCase(currentSection) && currentSection != "autres") { //header not built yet
				TextView tv = (TextView) blocView.findViewById(R.id.HeaderItem);

				// Leaving the "B" section adds its simulate button before the next header.
				if (currentSection.equals("B")) addSimulerButton();

				// "A" and "B" each get their own header text. Every other category falls under the
				// other-savings header.
				if (c.getCategorie().equalsIgnoreCase("A")) {
					currentSection = "A";
					tv.setText(getContext().getString(R.string.synthese_entete_comptes_courants));
				} else if (c.getCategorie().equalsIgnoreCase("B")) {
					currentSection = "B";
					tv.setText(getContext().getString(R.string.synthese_entete_livrets));
				} else {
					currentSection = "autres";
					tv.setText(getContext().getString(R.string.synthese_entete_autres_epargnes));
				}

				((LinearLayout) mView.findViewById(R.id.wrapperElementsScrollView)).addView(blocView);
				addAccountBlock(c);
			} else if (c.getCategorie() != null) {
				addAccountBlock(c);
			}
		}
		// A list that ends in the "B" section still gets its button, because no later header would
		// have added it.
		if (currentSection.equals("B")) {
			addSimulerButton();
		}

        final Date dateTmp = new Date(System.currentTimeMillis());
        // Formats today as a two-digit day, the full French month name and a four-digit year, to
        // fill the legal mention placed after all blocks.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH);
        final String dateString = simpleDateFormat.format(dateTmp);
        TextView tv = (TextView) mentionView.findViewById(R.id.mention_legal_text);
        tv.setText(getString(R.string.synthese_mention_legal_text, dateString));
        ((LinearLayout) mView.findViewById(R.id.wrapperElementsScrollView)).addView(mentionView);
	}

	/**
	 * Changes the given list in place and returns it. Removing through the iterator avoids the
	 * ConcurrentModificationException a for-each loop would throw.
	 */
	private ArrayList<EnCoursCBItemEntete> removeEmptyItems(ArrayList<EnCoursCBItemEntete> l) {
		for (ListIterator<EnCoursCBItemEntete> iterator = l.listIterator(); iterator.hasNext(); ) {
			EnCoursCBItemEntete e = iterator.next();
			if (e.getDetail() == null) {
				iterator.remove();
			}
		}
		return l;
	}


    /**
     * Loads the current period's card spend for c. The back key cancels the request only on its
     * first press, with no repeat. Returning false leaves the dialog's own key handling in place.
     */
    private void loadEncoursCB(CompteInterneSynt c) {
        if (closedWithoutSession()) {
            return;
        }
        if (HttpSoap.isNetworkAvailable(getContext())) {
            activity.showProgress(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            cancelRequest();
                        }
                    }
                    return false;
                }
            });

            CompteInterneEnCoursSynt cc = null;
            if (c.getEnCoursCB() != null) cc = c.getEnCoursCB();
            selectedCompte = c;
            // authent is non-null here because closedWithoutSession returned false. The current
            // entry is passed and the previous-month slot is null.
            thread = new Thread(new Dialogue.thread_getEnCoursCB(encoursHandler, authent.getSessionID(), c.getIdCompte(), cc, null));
            thread.start();
        } else {
			DialogUtils.showNoConnectionToast(getContext());
        }

    }

    /**
     * Same flow as loadEncoursCB, but it sends only the previous-month entry and shares
     * encoursHandler, so the result opens the same screens.
     */
    private void loadEncoursCBM1(CompteInterneSynt c) {
        if (closedWithoutSession()) {
            return;
        }
        if (HttpSoap.isNetworkAvailable(getContext())) {
            activity.showProgress(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            cancelRequest();
                        }
                    }
                    return false;
                }
            });

            CompteInterneEnCoursSynt cc = null;
            if (c.getEnCoursCBM1() != null) cc = c.getEnCoursCBM1();
            selectedCompte = c;
            thread = new Thread(new Dialogue.thread_getEnCoursCB(encoursHandler, authent.getSessionID(), c.getIdCompte(), null, cc));

            thread.start();
        } else {
			DialogUtils.showNoConnectionToast(getContext());
        }
    }

	/**
	 * Opens the securities web view for c. First it stores on c the signed balance of its
	 * associated account. getNumCompteAssocie must not be null, since its length is read.
	 */
	private void loadTitreToken(CompteInterneSynt c) {
		if (closedWithoutSession()) {
			return;
		}

		String c2NumComptoothers = c.getNumCompteAssocie();
		if (c2NumComptoothers.length() > 0) {
			long c2Solde = 0;
			// Finds the associated account by id, ignoring case. A debit sens "D" negates the
			// balance, and the long cast drops the fraction toward zero: a balance of 125.75 with
			// sens D gives -125. If no account matches, the value stays 0.
			for (CompteInterneSynt locc : comptes) {
				if (locc.getIdCompte() != null && locc.getIdCompte().equalsIgnoreCase(c2NumComptoothers)) {
					c2Solde = (long) locc.getSolde();
					if (locc.getSens().equalsIgnoreCase("D")) {
						c2Solde = -c2Solde;
					}
					break;
				}
			}
			c.setSoldeCompteAssocie(c2Solde);
			// The loader is hidden by jetonHandler when the token arrives.
			activity.showLoader(true);
			thread = new Thread(new Dialogue.thread_getJetonTitre(jetonHandler, authent.getSessionID(), c.getIdCompte()));
			thread.start();
		} else {
			// An empty associated number sends no request. It shows a technical error and tracks
			// it instead.
			Toast.makeText(getContext(), getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			Tag.Companion.trackEvent("Affichage_popup_Requete_non_aboutie", getContext());
		}
	}

    /**
     * Routes a tap on an account block by type code, ignoring case. Codes 30, 33, 34 and 36 fetch
     * a securities token. NATV opens its web view only when that function is visible. AS opens the
     * life-insurance list. CDCT and CTEO open the credit screen. Every other type opens the
     * history. getTypeCompte must not be null.
     */
    private void onAccountClick(CompteInterneSynt c) {

        String typeCompte = c.getTypeCompte();

        if (typeCompte.equalsIgnoreCase("30") || typeCompte.equalsIgnoreCase("33") ||
                typeCompte.equalsIgnoreCase("34") || typeCompte.equalsIgnoreCase("36")) {
            loadTitreToken(c);

        } else if (typeCompte.equalsIgnoreCase("NATV")) {

            if (ItemMenuUtils.isFunctionVisible(FunctionName.ETNA_CONSULTATION, getContext())) {
                Intent i = new Intent(getContext(), AEtnaWebview.class);
                i.putExtra("KNumAssurVie", c.getNumero());
                startActivity(i);
            }

        }
        else if(typeCompte.equalsIgnoreCase("AS")) {
            //Si compte assurance vie, ouverture assurancevielisteactivity
            Intent i = new Intent(getContext(), AAssuranceVieListe.class);
            Bundle extras = new Bundle();
            extras.putBoolean("IWANT_RED_ARROW_BACK", true);
            extras.putSerializable("KBundleKeyAssuranceVie", c);

            i.putExtras(extras);
            startActivity(i);
        } else if ( typeCompte.equalsIgnoreCase("CDCT") || typeCompte.equalsIgnoreCase("CTEO")) {
            Intent i = new Intent(getContext(), ACreditPermanent.class);
            Bundle extras = new Bundle();
            extras.putBoolean("IWANT_RED_ARROW_BACK", true);
            extras.putSerializable("KItemSynthese", c);

            i.putExtras(extras);
            startActivity(i);
        } else {
            Intent myIntent = new Intent(getContext(), AHistorique.class);
            myIntent.putExtra("KItemSynthese", c);
            myIntent.putExtra("KAuthent", authent);
            startActivity(myIntent);
        }

    }

	/** Without a session, sends the user to the dashboard and closes the screen; true when it did. */
	private boolean closedWithoutSession() {
		// authent is set only in onCreate, so a fragment created without a session ID takes this
		// path on every request.
		if (authent != null) {
			return false;
		}
		DialogUtils.openDashboardAfterLogout(getContext());
		activity.finish();
		return true;
	}

	/**
	 * prelevementsView must already be set, as onPrelevementsClick does, because the offline
	 * branch writes into it. With a null c, nothing is sent and the spinner stays visible.
	 */
	public void loadPrelevements(CompteInterneSynt c) {
		if (!closedWithoutSession()) {
			if (HttpSoap.isNetworkAvailable(getContext())) {
				if (c != null) {
					// Unlike the other requests, this one gets the whole Authent rather than only
					// the session ID.
					thread = new Thread(new Dialogue.thread_GetPrelevementsByCompte(prelevementsHandler, authent, c.getIdCompte()));
					thread.start();
				}
			} else {
				prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
				prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);
				DialogUtils.showNoConnectionToast(getContext());
			}
		}
	}

    /**
     * Fills the current detailView for c and appends it. Card-spend views are inflated per account
     * because each is added to this block's layouts. All optional rows are hidden first, and
     * fillEncoursCB shows the ones that apply.
     */
    public void addAccountBlock(final CompteInterneSynt c) {
        encoursView = View.inflate(activity, R.layout.synthese_encours_cb, null);
        encoursM1View = View.inflate(activity, R.layout.synthese_encours_cb, null);

        LinearLayout encoursCB_Layout = (LinearLayout) detailView.findViewById(R.id.Encours_cb);
        LinearLayout encoursCBM1_Layout = (LinearLayout) detailView.findViewById(R.id.Encours_cb_m1);
        LinearLayout encoursPrelevement_Layout = (LinearLayout) detailView.findViewById(R.id.Encours_prelevements);
        TextView wording = detailView.findViewById(R.id.Solde);
        TextView cotitulaire = detailView.findViewById(R.id.Cotitulaire_Autre);
        View encoursBar = detailView.findViewById(R.id.Encours_cb_separation);
        View encoursBarM1 = detailView.findViewById(R.id.Encours_cb_separation_bis);

        encoursCB_Layout.setVisibility(View.GONE);
        encoursBar.setVisibility(View.GONE);
        encoursPrelevement_Layout.setVisibility(View.GONE);
        encoursCBM1_Layout.setVisibility(View.GONE);
        encoursBarM1.setVisibility(View.GONE);

        // A null or empty co-holder hides that line.
        if (c.getCotitulaire() != null && !c.getCotitulaire().equals("")) {
            cotitulaire.setVisibility(View.VISIBLE);
            cotitulaire.setText(c.getCotitulaire());
        } else {
            cotitulaire.setVisibility(View.GONE);
        }
        ((TextView) detailView.findViewById(R.id.LibelleCpt)).setText(c.getLibelle());
        ((TextView) detailView.findViewById(R.id.Cpt)).setText(getString(R.string.synthese_numero, c.getNumero()));

        // A life-insurance account (AS) with a zero balance shows an empty balance. Any other
        // account shows the formatted amount, in the negative color when sens is "D".
        if (c.getTypeCompte().equalsIgnoreCase("AS") && c.getSolde() == 0.0) {
            wording.setText("");
        }else {
            wording.setText(Dialogue.formatAmountWithCurrency(c.getSens(), c.getSolde(), true, c.getDevise()));
            if (c.getSens().equalsIgnoreCase("D")) {
                wording.setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
            } else {
                wording.setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
            }
        }

        // A CDCT or CTEO account with a balance below zero hides the balance.
        if ((c.getTypeCompte().equalsIgnoreCase("CDCT") || c.getTypeCompte().equalsIgnoreCase("CTEO")) && c.getSolde() < 0){
            wording.setVisibility(View.GONE);
        }

        //------------------------ build encours carte bancaire

        if (currentSection.equals("A")) { //building encours cb only if courant acc
            fillEncoursCB(c, encoursCB_Layout, encoursCBM1_Layout, encoursBar, encoursBarM1);
        }
        // The previous-month row gets a tap listener only when that data exists. The current row
        // always gets one, even while hidden.
        if (c.getEnCoursCBM1() != null) {
            detailView.findViewById(R.id.Encours_cb_m1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEncoursCBM1(c);
                }
            });
        }
        detailView.findViewById(R.id.Encours_cb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEncoursCB(c);
            }
        });

        // The listener holds the account id and this block, and getFirstArg() is passed on as o.
        detailView.findViewById(R.id.Encours_prelevements).setOnClickListener(new CustomOnClickListenerWithTwoArgs(c.getIdCompte(), detailView) {
            @Override
            public void onClick(View view) {
                onPrelevementsClick(view, c, this.getFirstArg());
            }
        });
        // A tap on the block outside the rows above opens the account's screen.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountClick(c);
            }
        });
        ((LinearLayout) mView.findViewById(R.id.wrapperElementsScrollView)).addView(detailView);
    }

    /**
     * v is the tapped direct-debit row. A repeat tap on the row whose load finished opens the
     * cached list, but only when the total is above 0, so a zero total does nothing. Any other tap
     * makes v the target, clears the total, swaps the amount for a spinner and starts a load. For
     * example, tapping account 1 loads and opens its list; tapping it again reuses that list;
     * tapping account 2 loads again.
     */
    private void onPrelevementsClick(View v, CompteInterneSynt c, Object o) {
        if (HttpSoap.isNetworkAvailable(getContext())) {
            try {
                if (o instanceof String) {
                    // The test holds only when prelevementsView is non-null and is the same row as
                    // v.
                    if (!(prelevementsView == null || prelevementsView != v) && prelevementTotal != null) {
                        // prelevementTotal stays null until this block's load succeeds, so a tap
                        // before then starts a new load instead.
                        if (prelevementTotal > 0) {
                            Intent intent = new Intent(getContext(), APrelevementAVenir.class);
                            intent.putExtra("KPrlvAVenir", prelevements);
                            startActivity(intent);
                        }
                    } else {
                        prelevementsView = v;
                        prelevementTotal = null;
                        prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.VISIBLE);
                        prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.GONE);
                        loadPrelevements(c);
                    }

                }
            } catch (Exception e) {
                // Any exception is only logged, so the tap leaves the row as it was.
                Log.e("Error", e.getMessage());
            }
        } else {
			DialogUtils.showNoConnectionToast(getContext());
        }
    }

    /**
     * Called only for accounts in section "A". The direct-debit row is shown for every type except
     * CDCT, with the text "VOIR" in color CE1 until a total arrives. A previous-month entry
     * without a current entry shows no card-spend row.
     */
    private void fillEncoursCB(CompteInterneSynt c, final LinearLayout encoursCB_Layout, final LinearLayout encoursCBM1_Layout, View encoursBar, View encoursBarM1) {
        float m, m1;
        Date d, d1;
        String date_formated;
        if (!c.getTypeCompte().equalsIgnoreCase("CDCT")) detailView.findViewById(R.id.Encours_prelevements).setVisibility(View.VISIBLE);
        ((TextView) detailView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.CE1));
        ((TextView) detailView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setText("VOIR");

        if (c.getEnCoursCB() != null) { //show encours if m encours present, with m1 when present too
            // Both rows are shown only when the current amount is above zero; otherwise they stay
            // hidden.
            if (c.getEnCoursCBM1() != null) {
                m = c.getEnCoursCB().getMontant();
                m1 = c.getEnCoursCBM1().getMontant();
                d = c.getEnCoursCB().getDate();
                d1 = c.getEnCoursCBM1().getDate();
                if (m > 0) {
                    fillEncoursCBBoth(c, encoursCB_Layout, encoursCBM1_Layout, encoursBar, encoursBarM1, d, d1, m, m1);
                }
            } else {// fill only current encours as no m1 encours
                // With only a current entry, its row is shown whatever the amount, even zero.
                encoursBar.setVisibility(View.VISIBLE);
                encoursBar.setVisibility(View.VISIBLE);
                encoursCB_Layout.setVisibility(View.VISIBLE);

                m = c.getEnCoursCB().getMontant();
                d = c.getEnCoursCB().getDate();

                // Day without padding, French month name, four-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
                date_formated = sdf.format(d);

                ((TextView) encoursView.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, date_formated));
                ((TextView) encoursView.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatAmountWithCurrency(c.getEnCoursCB().getSens(), m, true, c.getEnCoursCB().getDevise()));

                // Debit "D" uses the negative color; any other sens uses the positive color.
                if (c.getEnCoursCB().getSens().equalsIgnoreCase("D")) {
                    ((TextView) encoursView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
                } else {
                    ((TextView) encoursView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
                }
                encoursCB_Layout.addView(encoursView);
            }
        }

    }

    /**
     * Shows both separators and both rows. It fills the previous month into encoursM1View, then
     * the current period into encoursView, each with its own date, signed amount and color.
     */
    private void fillEncoursCBBoth(CompteInterneSynt c, LinearLayout encoursCB_Layout, LinearLayout encoursCBM1_Layout, View encoursBar, View encoursBarM1, Date d, Date d1, float m, float m1) {
        String date_formated;
        encoursBar.setVisibility(View.VISIBLE);
        encoursBarM1.setVisibility(View.VISIBLE);
        encoursCB_Layout.setVisibility(View.VISIBLE);
        encoursCBM1_Layout.setVisibility(View.VISIBLE);

        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
        date_formated = sdf.format(d1);
        ((TextView) encoursM1View.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, date_formated));
        ((TextView) encoursM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatAmountWithCurrency(c.getEnCoursCBM1().getSens(), m1, true, c.getEnCoursCBM1().getDevise()));
        if (c.getEnCoursCBM1().getSens().equalsIgnoreCase("D")) {
            ((TextView) encoursM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
        } else {
            ((TextView) encoursM1View.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
        }
        encoursCBM1_Layout.addView(encoursM1View);
        sdf = new SimpleDateFormat("d MMMM yyyy", Locale.FRENCH);
        date_formated = sdf.format(d);
        ((TextView) encoursView.findViewById(R.id.Encours_cb_date)).setText(getString(R.string.synthese_encourscb_total_date, date_formated));
        ((TextView) encoursView.findViewById(R.id.TextView_synthese_encourscb_montant)).setText(Dialogue.formatAmountWithCurrency(c.getEnCoursCB().getSens(), m, true, c.getEnCoursCB().getDevise()));
        if (c.getEnCoursCB().getSens().equalsIgnoreCase("D")) {
            ((TextView) encoursView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_negatif));
        } else {
            ((TextView) encoursView.findViewById(R.id.TextView_synthese_encourscb_montant)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_solde_positif));
        }
        encoursCB_Layout.addView(encoursView);
    }

    /**
     * Receives the direct-debit result. When the fragment is no longer attached, the message is
     * dropped, because getContext and the views would be unusable. Returning true marks the
     * message as handled.
     */
    private Handler prelevementsHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isAdded()) {
                activity.hideProgress();
                Bundle bundle = msg.getData();
                PrelevementsByCompte resp = (PrelevementsByCompte) bundle.getSerializable("KSPrelevementsByCompte");
                if (resp != null) {
                    if (resp.getCode().equalsIgnoreCase("0000")) {
                        // On success the list is sorted and its amounts summed. For example,
                        // amounts 30 and 12 give 42: the list screen opens at once, and the row
                        // then shows 42 as a debit.
                        prelevements = resp.getPrelevements();
                        Collections.sort(prelevements, new ComparatorPrelevementsDetailDateDecroissant());
                        prelevementTotal = 0L;
                        for (PrelevementDetail e : prelevements) {
                            prelevementTotal += e.getMontant();
                        }

                        if (prelevementTotal > 0) {
                            Intent intent = new Intent(activity, APrelevementAVenir.class);
                            intent.putExtra("KPrlvAVenir", prelevements);
                            startActivity(intent);
                        }

                        try {
                            // A zero total is shown with sens "C" and any other total with "D".
                            // Both use the negative color.
                            String hasSoldeDebiteur = (prelevementTotal == 0) ? "C" : "D";
                            if (prelevementTotal != -1) {
                                prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
                                prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);
                                ((TextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setText(Dialogue.formatAmount(hasSoldeDebiteur, (float) (long) prelevementTotal, true));
                                ((CustomTextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTypeFace("Ubuntu-Regular.ttf");
                                ((CustomTextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTextSize(15f);
                                ((TextView) prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant)).setTextColor(ContextCompat.getColor(getContext(),R.color.color_solde_negatif));
                            }
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                    } else {
                        // On a failure code, the spinner is replaced by the amount text again.
                        // Code 9998 starts the host's pulsar flow; other codes show the server
                        // message.
                        prelevementsView.findViewById(R.id.progress_bar_native).setVisibility(View.GONE);
                        prelevementsView.findViewById(R.id.TextView_synthese_encoursprelevements_montant).setVisibility(View.VISIBLE);
                        if (Integer.parseInt(resp.getCode()) == 9998) {
                            activity.startPulsar();
                        } else {
                            Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A missing response shows a technical error, tracks it and closes the host
                    // activity.
                    Toast.makeText(getContext(), getContext().getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.Companion.trackEvent("Affichage_popup_Requete_non_aboutie", getContext());
                    activity.finish();
                }
            }

            return true;
        }

    });
}
