/*
 * Drives a dashboard tile that runs a saved favourite transfer between two accounts, in a medium
 * or a large layout, through three steps: edit the amount, confirm it, then show the result. On
 * each bind it reloads the accounts, amount, labels and swap flag from the listener's
 * SharedPreferences, under keys suffixed by the user key, and matches the two stored numbers
 * against the listener's account list. It then builds the layout for the tile size and the step
 * stored on tile2. Clicks go through onClick, which first moves tile2's step and then dispatches;
 * actions that need a session open the authentication activity when getSessionID returns null.
 * executeTransfer sends the transfer on a background thread, and resultHandler receives the reply
 * and shows either the done step or an error, sharing transferAmount, transferReference and
 * tile2's step with the show methods.
 */
package com.melmelin.android.mobilebanking.dashboard.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.dashboard.ConfigureFavoriteTransferActivity;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.SafeProgressDialog;
import com.melmelin.android.mobilebanking.dashboard.delegate.HomeActivityListener;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.helper.Utils;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileFavTransferSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileFavTransferSmart.Gender;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.view.ITCETiledDashboard;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.utils.WearDataUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One instance is the click listener for every button of both layouts. setMediumInteractive and
 * setLargeInteractive attach it or detach it depending on the underEdit flag.
 */
public class TileFavoriteTransferViewHolder extends AbstractTileViewHolder implements View.OnClickListener {

	private static final String	LOG_TAG			= "TileFavoriteTransferViewHolder";

	/**
	 * The bound tile model. It holds the current step (getGender) and the matched source and
	 * destination accounts, and the show methods read the step from it on each rebind.
	 */
	private TileFavTransferSmart		tile2;
	private Typeface							typeface;
	/**
	 * Taken from the context on the first bind when that context implements HomeActivityListener.
	 * It supplies the preferences, the account list, the user key and the dashboard status.
	 */
	private HomeActivityListener	listener;
	private SharedPreferences	preferences;
	/**
	 * French-locale currency format, created once and used for the amounts on the confirm steps
	 * and on the large done step.
	 */
	private NumberFormat			currencyFormat;
	/**
	 * Bank reference of the last transfer, set by resultHandler. "0" marks a failure, and both
	 * done-step methods fall back to the edit step when it is null or "0".
	 */
	private String				transferReference;
	/**
	 * Default amount read from preferences, with 0 when none is saved. When the amount field is
	 * empty it is prefilled with two decimals.
	 */
	private float				savedAmount;
	private String				errorMessage;
	/**
	 * Dashboard status from the listener. -1 shows only the loader, 0 shows the live balances, and
	 * any other value shows the balance error views instead.
	 */
	private int					displayMode;
	private Resources			resources;
	/**
	 * Reset to false by each executeTransfer call and set to true when the user taps OK on an
	 * error dialog. While it is true, showErrorDialog shows nothing.
	 */
	private boolean				errorDismissed;
	private String				preferenceSuffix;
	/**
	 * Saved swap flag. It controls whether the swap arrow is visible and whether saveInversion
	 * writes anything.
	 */
	private boolean				inverseAllowed;
	private String				accountFromName, accountDestName;
	private String				transferLabel, accountFromLabel, accountDestLabel;
	/**
	 * Account numbers from preferences. matchFavoriteAccounts compares them with getNumCpte, and
	 * executeTransfer sends them. When both are empty the tile shows the configure prompt.
	 */
	private String				accountFromRib, accountDestRib;
	/**
	 * Last amount parsed by readAmount. It is returned as is during STEP_DONE and is the value
	 * executeTransfer sends.
	 */
	private float				transferAmount;
	private SafeProgressDialog			progressDialog;
	/**
	 * Copied from listener.isAld(). When true, maskRib runs account numbers through
	 * Utils.maskAccountNumber before they are displayed.
	 */
	private boolean				maskAccountNumbers;
	/**
	 * Account details from the listener, scanned by matchFavoriteAccounts; it may be null, in
	 * which case no account is matched.
	 */
	private ArrayList<DashDetailCompte>	accounts;

	/**
	 * Resources, listener, typeface and currency format are cached on the first bind and reused
	 * afterwards. Preferences are reloaded on every bind, so a swap saved by saveInversion appears
	 * after refreshTiles. Tiles that are not TileFavTransferSmart only get the configure prompt.
	 */
	@Override
	public void bind(Resources res, final int position, final TileSmart tile) {
		super.bind(res, position, tile);
		if (this.resources == null) {
			this.resources = res;
		}
		if (tile instanceof TileFavTransferSmart) {
			tile2 = (TileFavTransferSmart) tile;
			if (this.listener == null && getContext() instanceof HomeActivityListener) {
				this.listener = (HomeActivityListener) getContext();
			}
			if (this.typeface == null) {
				this.typeface = ResourcesCompat.getFont(getContext(), R.font.helvetica_neue_ltstd_th);
			}
			if (this.currencyFormat == null) {
				this.currencyFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE);
			}

			// Must run before the layout code, because every show method reads the names, labels,
			// amount and matched accounts that it sets.
			loadPreferences();

			// updateSquareSize on the parent dashboard decides underEdit. When it returns true,
			// the interactive setup detaches every listener on the tile and disables the amount
			// field.
			boolean underEdit = false;
			if (getView().getParent() instanceof ITCETiledDashboard) {
				ITCETiledDashboard view = (ITCETiledDashboard) getView().getParent();
				underEdit = view.updateSquareSize();
			}

			// A status of -1 leaves only the loader visible. Otherwise the loader is hidden and
			// the size picks the layout: MEDIUM builds the medium layout and every other size
			// builds the large one.
			displayMode = listener.getDashboardStatus();
			getWrapper(R.id.layout_loader).show();
			if (displayMode == -1) {
				showLoaderOnly();
			} else {
				getWrapper(R.id.layout_loader).hide();
				if (tile2.getSize() == TileSize.BlocSize.MEDIUM) {
					setMediumInteractive(underEdit);
				} else {
					setLargeInteractive(underEdit);
				}
			}
		} else {
			setupNoConfigureButton();
		}
	}

	/**
	 * updateTransferStep runs before the dispatch so that the methods called below see the new
	 * step. For example, a confirm click sets STEP_DONE first, so readAmount then returns
	 * transferAmount instead of parsing the field again.
	 */
	@Override
	public void onClick(View v) {
		updateTransferStep(v.getId());

		if (v.getId() == R.id.button_inverse_tranfer_medium || v.getId() == R.id.button_inverse_tranfer_large) {
			onInverseClicked();
		} else if (v.getId() == R.id.text_view_continue_button_medium || v.getId() == R.id.text_view_continue_button_large) {
			onContinueClicked(v);
		} else if ((v.getId() == R.id.edit_text_value_to_transfer_medium || v.getId() == R.id.edit_text_value_to_transfer_large)
			&& Singleton.getInstance().getAuthent().getSessionID() == null) {
			// Only reached when there is no session: tapping the amount field opens
			// authentication. With a session the click falls through and the field is edited
			// normally.
			openAuthentication();
		} else if (v.getId() == R.id.text_view_cancel_button_medium) {
			showMediumEditStep();
		} else if (v.getId() == R.id.text_view_confirm_button_medium || v.getId() == R.id.text_view_confirm_button_large) {
			executeTransfer();
		} else if (v.getId() == R.id.text_view_end_button_medium) {
			// After the reload, the tile is rebuilt with underEdit set to true, which detaches all
			// of its listeners until the next bind wires them again.
			listener.reloadDashboard();
			setMediumInteractive(true);
		} else if (v.getId() == R.id.text_view_cancel_button_large) {
			showLargeEditStep();
		} else if (v.getId() == R.id.text_view_end_button_large) {
			listener.reloadDashboard();
			setLargeInteractive(true);
		}
	}

	/**
	 * Maps a button id to the next step. The end buttons and both cancel buttons go back to
	 * STEP_CHOOSE, and the confirm buttons go to STEP_DONE. The continue buttons are left to
	 * onConfirmAmount, which advances only after the amount passes; any other id leaves the step
	 * unchanged.
	 */
	private void updateTransferStep(final int viewId) {
		if (viewId == R.id.text_view_end_button_large || viewId == R.id.text_view_cancel_button_large || viewId == R.id.text_view_end_button_medium) {
			tile2.setGender(Gender.STEP_CHOOSE);
		} else if (viewId == R.id.text_view_cancel_button_medium) {
			tile2.setGender(Gender.STEP_CHOOSE);
		} else if (viewId == R.id.text_view_confirm_button_medium || viewId == R.id.text_view_confirm_button_large) {
			tile2.setGender(Gender.STEP_DONE);
		}
	}

	/**
	 * Without a session, it tracks the ALD-suffixed click and opens authentication. With a
	 * session, it validates the amount of the layout whose continue button was pressed.
	 */
	private void onContinueClicked(final View v) {
		final ArrayList<String> cookies = Singleton.getInstance().getAuthent().getSessionID();
		if (cookies == null) {
			Tag.tracker.trackClick("Clic_TuileVirementfavoriALD", getContext());
			openAuthentication();
		} else {
			Tag.tracker.trackClick("Clic_TuileVirementfavori", getContext());
			final boolean isLargeButton = v.getId() == R.id.text_view_continue_button_large;
			onConfirmAmount(isLargeButton);
		}
	}

	/**
	 * Only an amount above zero moves the tile to STEP_CONFIRM. Zero, a negative value or
	 * unparseable text (which readAmount returns as 0) shows the bad-amount popup and leaves the
	 * step unchanged.
	 */
	private void onConfirmAmount(final boolean isLargeTile) {
		if (isAmountPositive(isLargeTile)) {
			tile2.setGender(Gender.STEP_CONFIRM);
			if (isLargeTile) {
				showLargeConfirmStep();
			} else {
				showMediumConfirmStep();
			}
		} else {
			showBadAmountPopup();
		}
	}

	/**
	 * Swapping needs a session. Without one, the user is sent to authentication and nothing is
	 * written.
	 */
	private void onInverseClicked() {
		final ArrayList<String> cookies = Singleton.getInstance().getAuthent().getSessionID();
		if (cookies == null) {
			openAuthentication();
		} else {
			saveInversion();
		}
	}

	/**
	 * Both checks run for every account, so a single account can match both sides. When no account
	 * matches a stored number, tile2 keeps whatever account it already held for that side.
	 */
	private void matchFavoriteAccounts() {
		if (accounts != null) {
			for (final DashDetailCompte account : accounts) {
				if (account.getNumCpte().equals(accountFromRib)) {
					tile2.setSourceAccount(account);
				}
				if (account.getNumCpte().equals(accountDestRib)) {
					tile2.setDestinationAccount(account);
				}
			}
		}
	}
	/**
	 * Every key ends with listener.getUserKey(), so each user has a separate favourite. Missing
	 * values default to 0, false or "". With no listener or no preferences, the fields keep their
	 * previous values.
	 */
	private void loadPreferences() {
		if (listener != null) {
			accounts = (ArrayList<DashDetailCompte>) listener.getAccountDetails();
			maskAccountNumbers = listener.isAld();
			preferences = listener.getPreferences();
			if (preferences != null) {
				preferenceSuffix = listener.getUserKey();
				savedAmount = preferences.getFloat("sp_transfer_account_amount_" + preferenceSuffix, 0);
				inverseAllowed = preferences.getBoolean("sp_transfer_account_inverse_ok_" + preferenceSuffix, false);
				accountFromName = preferences.getString("sp_transfer_account_from_" + preferenceSuffix, "");
				accountDestName = preferences.getString("sp_transfer_account_dest_" + preferenceSuffix, "");
				accountFromRib = preferences.getString("sp_transfer_account_from_rib_" + preferenceSuffix, "");
				accountDestRib = preferences.getString("sp_transfer_account_dest_rib_" + preferenceSuffix, "");
				accountFromLabel = preferences.getString("sp_transfer_account_from_libelle_" + preferenceSuffix, "");
				accountDestLabel = preferences.getString("sp_transfer_account_dest_libelle_" + preferenceSuffix, "");
				transferLabel = preferences.getString("sp_transfer_account_libelle_" + preferenceSuffix, "");
				// Both stored numbers empty means no favourite is configured, so the configure
				// prompt is shown; otherwise the prompt is hidden.
				if (accountFromRib.length() == 0 && accountDestRib.length() == 0) {
					setupNoConfigureButton();
				} else {
					getWrapper(R.id.favorite_transfer_no_configure_medium).setVisibility(View.GONE);
				}
				matchFavoriteAccounts();
			}
		}
	}

	/**
	 * Swaps the source and destination name, number and label under the same keys. The amount, the
	 * transfer label and the swap flag stay unchanged. It does nothing when the swap flag is
	 * false.
	 */
	private void saveInversion() {
		if (inverseAllowed) {
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putString("sp_transfer_account_from_" + preferenceSuffix, accountDestName);
			editor.putString("sp_transfer_account_dest_" + preferenceSuffix, accountFromName);
			editor.putString("sp_transfer_account_from_rib_" + preferenceSuffix, accountDestRib);
			editor.putString("sp_transfer_account_dest_rib_" + preferenceSuffix, accountFromRib);
			editor.putString("sp_transfer_account_from_libelle_" + preferenceSuffix, accountDestLabel);
			editor.putString("sp_transfer_account_dest_libelle_" + preferenceSuffix, accountFromLabel);
			// commit writes synchronously, so the loadPreferences that runs from refreshTiles
			// reads the swapped values.
			editor.commit();
			listener.refreshTiles();
		}
	}

	/**
	 * Opens the authentication activity, with the KFromDashboard extra carrying its own name as
	 * the value.
	 */
	private void openAuthentication() {
		final Intent intent = new Intent(getContext(), AAuthent.class);
		intent.putExtra("KFromDashboard", "KFromDashboard");
		getContext().startActivity(intent);
	}

	/***
	 * LARGE VIEW METHODS
	 **/

	private void setLargeInteractive(final boolean underEdit) {
		// Shows only the large stub and fills it. It then picks the step panel from tile2's step
		// and wires or detaches the controls. The loader stays visible during the setup and is
		// hidden at the end.
		getWrapper(R.id.view_stub_small).hide();
		getWrapper(R.id.view_stub_medium).hide();
		getWrapper(R.id.view_stub_large).setVisibility(View.VISIBLE);
		getWrapper(R.id.layout_loader).show();
		updateLargeLayout();

		// An unset or unknown step falls back to the edit step, the same as STEP_CHOOSE.
		if (tile2.getGender() == Gender.STEP_CHOOSE) {
			showLargeEditStep();
		} else if (tile2.getGender() == Gender.STEP_CONFIRM) {
			showLargeConfirmStep();
		} else if (tile2.getGender() == Gender.STEP_DONE) {
			showLargeDoneStep();
		} else {
			showLargeEditStep();
		}

		final View invertArrow = getWrapper(R.id.button_inverse_tranfer_large).getView();
		final View validateButton = getWrapper(R.id.text_view_continue_button_large).getView();
		final View cancelButton = getWrapper(R.id.text_view_cancel_button_large).getView();
		final View confirmButton = getWrapper(R.id.text_view_confirm_button_large).getView();
		final View endButton = getWrapper(R.id.text_view_end_button_large).getView();

		// In edit mode every control loses its listener and stops being clickable. Otherwise this
		// holder becomes the listener of each control.
		if (underEdit) {
			getWrapper(R.id.edit_text_value_to_transfer_large).disable();
			getWrapper(R.id.edit_text_value_to_transfer_large).setOnClickListener((View.OnClickListener) null);
			invertArrow.setOnClickListener(null);
			invertArrow.setClickable(false);
			validateButton.setOnClickListener(null);
			validateButton.setClickable(false);
			cancelButton.setOnClickListener(null);
			cancelButton.setClickable(false);
			confirmButton.setOnClickListener(null);
			confirmButton.setClickable(false);
			endButton.setOnClickListener(null);
			endButton.setClickable(false);
		} else {
			final EditText amountEdittext = (EditText) getWrapper(R.id.edit_text_value_to_transfer_large).getView();
			amountEdittext.setOnClickListener(this);
			amountEdittext.setEnabled(true);
			// Puts the cursor after any prefilled amount so typing continues at the end.
			amountEdittext.setSelection(amountEdittext.getText().length());
			invertArrow.setOnClickListener(this);
			invertArrow.setClickable(true);
			validateButton.setOnClickListener(this);
			validateButton.setClickable(true);
			cancelButton.setOnClickListener(this);
			cancelButton.setClickable(true);
			confirmButton.setOnClickListener(this);
			confirmButton.setClickable(true);
			endButton.setOnClickListener(this);
			endButton.setClickable(true);
		}
		getWrapper(R.id.layout_loader).hide();
	}

	/**
	 * Fills the balances, the names, the label and the swap arrow. It also builds layout rules
	 * that place the swap separator below whichever debit view is visible: the balance view when
	 * displayMode is 0 and a source account matched, and the error view in every other case.
	 */
	private void updateLargeLayout() {
		final RelativeLayout.LayoutParams options = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (displayMode == 0) {
			if (tile2.getSourceAccount() != null) {
				((TextView) getWrapper(R.id.text_view_account_to_debit_available_amount_large).getView()).setTypeface(this.typeface, Typeface.BOLD);
				getWrapper(R.id.text_view_account_to_debit_available_amount_large).show();
				getWrapper(R.id.text_view_account_to_debit_available_amount_error_large).hide();
				options.addRule(RelativeLayout.BELOW, R.id.text_view_account_to_debit_available_amount_large);
				getWrapper(R.id.text_view_account_to_debit_available_amount_large)
					.setText2(Dialogue.formatAmount(tile2.getSourceAccount().getCodeSensSoldCpte(), tile2.getSourceAccount().getMtSoldCpte(), true));
				((TextView) getWrapper(R.id.text_view_account_to_debit_available_amount_large).getView()).setTextColor(Utils.getAmountColor(tile2.getSourceAccount().getCodeSensSoldCpte()));
			} else {
				getWrapper(R.id.text_view_account_to_debit_available_amount_large).hide();
				getWrapper(R.id.text_view_account_to_debit_available_amount_error_large).show();
				options.addRule(RelativeLayout.BELOW, R.id.text_view_account_to_debit_available_amount_error_large);
			}

			if (tile2.getDestinationAccount() != null) {
				((TextView) getWrapper(R.id.text_view_account_to_credit_available_amount_large).getView()).setTypeface(this.typeface, Typeface.BOLD);
				getWrapper(R.id.text_view_account_to_credit_available_amount_large).show();
				getWrapper(R.id.text_view_account_to_credit_available_amount_error_large).hide();
				getWrapper(R.id.text_view_account_to_credit_available_amount_large)
					.setText2(Dialogue.formatAmount(tile2.getDestinationAccount().getCodeSensSoldCpte(), tile2.getDestinationAccount().getMtSoldCpte(), true));
				((TextView) getWrapper(R.id.text_view_account_to_credit_available_amount_large).getView()).setTextColor(Utils.getAmountColor(tile2.getDestinationAccount().getCodeSensSoldCpte()));
			} else {
				getWrapper(R.id.text_view_account_to_credit_available_amount_large).hide();
				getWrapper(R.id.text_view_account_to_credit_available_amount_error_large).show();
			}
		} else {
			getWrapper(R.id.text_view_account_to_debit_available_amount_large).hide();
			getWrapper(R.id.text_view_account_to_credit_available_amount_large).hide();
			getWrapper(R.id.text_view_account_to_debit_available_amount_error_large).show();
			getWrapper(R.id.text_view_account_to_credit_available_amount_error_large).show();
			options.addRule(RelativeLayout.BELOW, R.id.text_view_account_to_debit_available_amount_error_large);
		}
		// The separator gets its position here, after the rule has been chosen in one of the
		// branches above.
		getWrapper(R.id.layout_separator_invert_account).setLayoutParams(options);

		// Each line joins the label, a space, the numero string and the stored name value, which
		// is masked by maskRib when maskAccountNumbers is true.
		getWrapper(R.id.text_view_account_to_debit_name_large).setText2(formatAccountLabel(accountFromLabel, accountFromName));
		getWrapper(R.id.text_view_account_to_credit_name_large).setText2(formatAccountLabel(accountDestLabel, accountDestName));
		getWrapper(R.id.text_view_wording_value).setText2(transferLabel);
		// INVISIBLE rather than hiding keeps the arrow's space, so the layout does not shift when
		// swapping is off.
		if (inverseAllowed) {
			getWrapper(R.id.button_inverse_tranfer_large).show();
		} else {
			getWrapper(R.id.button_inverse_tranfer_large).setVisibility(View.INVISIBLE);
		}
		// Prefills only an empty field, so an amount the user typed survives rebinds.
		// String.format uses the default locale and may write 25.5 as "25,50"; readAmount turns
		// commas back into points.
		if (savedAmount > 0 && getWrapper(R.id.edit_text_value_to_transfer_large).getText2().toString().length() == 0) {
			getWrapper(R.id.edit_text_value_to_transfer_large).setText2(String.format("%.2f", savedAmount));
		}
	}

	/**
	 * Shows step one, keeps step two's space with INVISIBLE, and hides step three. It also
	 * restores the edit-step title and the debit and credit labels that the done step replaces.
	 */
	private void showLargeEditStep() {
		if (inverseAllowed) {
			getWrapper(R.id.button_inverse_tranfer_large).show();
		} else {
			getWrapper(R.id.button_inverse_tranfer_large).setVisibility(View.INVISIBLE);
		}
		getWrapper(R.id.layout_large_step_one).show();
		getWrapper(R.id.layout_large_step_two).setVisibility(View.INVISIBLE);
		getWrapper(R.id.layout_large_step_three).hide();
		getWrapper(R.id.text_view_favorite_transfer_label_large).setText2(resources.getString(R.string.tile_favorite_transfer_label));
		getWrapper(R.id.text_view_account_to_debit_label_large).setTextRes(R.string.virements_compte_debiter);
		getWrapper(R.id.text_view_account_to_credit_label_large).setTextRes(R.string.virements_compte_confirm_crediter);
		if (savedAmount > 0 && getWrapper(R.id.edit_text_value_to_transfer_large).getText2().toString().length() == 0) {
			getWrapper(R.id.edit_text_value_to_transfer_large).setText2(String.format("%.2f", savedAmount));
		}
	}

	/**
	 * Re-enables the confirm button, which executeTransfer disables. The recap amount comes from
	 * readAmount, which also stores the parsed value in transferAmount.
	 */
	private void showLargeConfirmStep() {
		getWrapper(R.id.layout_large_step_one).setVisibility(View.INVISIBLE);
		getWrapper(R.id.layout_large_step_two).show();
		getWrapper(R.id.layout_large_step_three).hide();
		getWrapper(R.id.text_view_confirm_button_large).setEnabled(true);
		getWrapper(R.id.text_view_favorite_transfer_label_large).setText2(resources.getString(R.string.tile_favorite_transfer_confirm_label_large));
		getWrapper(R.id.text_view_recap_libelle_value).setText2(transferLabel);
		// Also reached from a rebind in STEP_CONFIRM, where the field still holds the amount, so
		// the recap matches what the user typed.
		final Float amount = readAmount(true);
		getWrapper(R.id.text_view_recap_amount_value).setText2(currencyFormat.format(amount));
	}

	/**
	 * Shows the result only when a real reference exists. Otherwise it returns to the edit step,
	 * which covers both a failure ("0") and no transfer yet (null).
	 */
	private void showLargeDoneStep() {
		if (transferReference != null && !transferReference.equalsIgnoreCase("0")) {
			getWrapper(R.id.layout_large_step_one).setVisibility(View.INVISIBLE);
			getWrapper(R.id.text_view_account_to_debit_label_large).setTextRes(R.string.virement_recap_debite);
			getWrapper(R.id.text_view_account_to_credit_label_large).setTextRes(R.string.virement_recap_credite);
			getWrapper(R.id.layout_large_step_two).hide();
			getWrapper(R.id.layout_large_step_three).show();
			getWrapper(R.id.text_view_favorite_transfer_label_large).setText2(resources.getString(R.string.tile_favorite_transfer_confirm_label_large));
			getWrapper(R.id.text_view_done_libelle_value).setText2(transferLabel);
			final Float amount = readAmount(true);
			getWrapper(R.id.text_view_done_amount_value).setText2(currencyFormat.format(amount));
			// This second title assignment is the one left on screen: the begin text, the
			// reference and the end text joined together.
			getWrapper(R.id.text_view_favorite_transfer_label_large).setText2(resources.getString(R.string.tile_favorite_transfer_done_label_begin) + transferReference + resources.getString(R.string.tile_favorite_transfer_done_label_end));
		} else {
			showLargeEditStep();
		}
	}

	/***
	 * MEDIUM VIEW METHODS
	 **/

	private void setMediumInteractive(final boolean underEdit) {
		// Medium counterpart of setLargeInteractive, with the same order of steps: show only the
		// medium stub, fill it, pick the step panel, and wire or detach the controls.
		getWrapper(R.id.view_stub_small).hide();
		getWrapper(R.id.view_stub_medium).setVisibility(View.VISIBLE);
		getWrapper(R.id.view_stub_large).hide();
		getWrapper(R.id.layout_loader).show();
		showMediumAccounts();

		if (tile2.getGender() == Gender.STEP_CHOOSE) {
			showMediumEditStep();
		} else if (tile2.getGender() == Gender.STEP_CONFIRM) {
			showMediumConfirmStep();
		} else if (tile2.getGender() == Gender.STEP_DONE) {
			showMediumDoneStep();
		} else {
			showMediumEditStep();
		}

		final View invertArrow = getWrapper(R.id.button_inverse_tranfer_medium).getView();
		final View validateButton = getWrapper(R.id.text_view_continue_button_medium).getView();
		final View cancelButton = getWrapper(R.id.text_view_cancel_button_medium).getView();
		final View confirmButton = getWrapper(R.id.text_view_confirm_button_medium).getView();
		final View endButton = getWrapper(R.id.text_view_end_button_medium).getView();
		// Same control rule as the large layout: edit mode detaches and disables every control,
		// otherwise this holder handles the clicks.
		if (underEdit) {
			getWrapper(R.id.edit_text_value_to_transfer_medium).disable();
			getWrapper(R.id.edit_text_value_to_transfer_medium).setOnClickListener((View.OnClickListener) null);
			invertArrow.setOnClickListener(null);
			invertArrow.setClickable(false);
			validateButton.setOnClickListener(null);
			validateButton.setClickable(false);
			cancelButton.setOnClickListener(null);
			cancelButton.setClickable(false);
			confirmButton.setOnClickListener(null);
			confirmButton.setClickable(false);
			endButton.setOnClickListener(null);
			endButton.setClickable(false);
		} else {
			final EditText amountEdittext = (EditText) getWrapper(R.id.edit_text_value_to_transfer_medium).getView();
			amountEdittext.setEnabled(true);
			amountEdittext.setSelection(amountEdittext.getText().length());
			amountEdittext.setOnClickListener(this);
			invertArrow.setOnClickListener(this);
			invertArrow.setClickable(true);
			validateButton.setOnClickListener(this);
			validateButton.setClickable(true);
			cancelButton.setOnClickListener(this);
			cancelButton.setClickable(true);
			confirmButton.setOnClickListener(this);
			confirmButton.setClickable(true);
			endButton.setOnClickListener(this);
			endButton.setClickable(true);
		}
		getWrapper(R.id.layout_loader).hide();
	}

	/**
	 * Uses the same balance and error choice as updateLargeLayout but needs no separator rule. The
	 * label and the masked number are shown on separate lines.
	 */
	private void showMediumAccounts() {
		if (displayMode == 0) {
			if (tile2.getSourceAccount() != null) {
				((TextView) getWrapper(R.id.text_view_account_to_debit_available_amount_medium).getView()).setTypeface(this.typeface, Typeface.BOLD);
				getWrapper(R.id.text_view_account_to_debit_available_amount_medium).show();
				getWrapper(R.id.text_view_account_to_debit_available_amount_error_medium).hide();
				getWrapper(R.id.text_view_account_to_debit_available_amount_medium)
					.setText2(Dialogue.formatAmount(tile2.getSourceAccount().getCodeSensSoldCpte(), tile2.getSourceAccount().getMtSoldCpte(), true));
				((TextView) getWrapper(R.id.text_view_account_to_debit_available_amount_medium).getView()).setTextColor(Utils.getAmountColor(tile2.getSourceAccount().getCodeSensSoldCpte()));
			} else {
				getWrapper(R.id.text_view_account_to_debit_available_amount_medium).hide();
				getWrapper(R.id.text_view_account_to_debit_available_amount_error_medium).show();
			}

			if (tile2.getDestinationAccount() != null) {
				((TextView) getWrapper(R.id.text_view_account_to_credit_available_amount_medium).getView()).setTypeface(this.typeface, Typeface.BOLD);
				getWrapper(R.id.text_view_account_to_credit_available_amount_medium).show();
				getWrapper(R.id.text_view_account_to_credit_available_amount_error_medium).hide();
				getWrapper(R.id.text_view_account_to_credit_available_amount_medium)
					.setText2(Dialogue.formatAmount(tile2.getDestinationAccount().getCodeSensSoldCpte(), tile2.getDestinationAccount().getMtSoldCpte(), true));
				((TextView) getWrapper(R.id.text_view_account_to_credit_available_amount_medium).getView()).setTextColor(Utils.getAmountColor(tile2.getDestinationAccount().getCodeSensSoldCpte()));
			} else {
				getWrapper(R.id.text_view_account_to_credit_available_amount_medium).hide();
				getWrapper(R.id.text_view_account_to_credit_available_amount_error_medium).show();
			}
		} else {
			getWrapper(R.id.text_view_account_to_debit_available_amount_medium).hide();
			getWrapper(R.id.text_view_account_to_credit_available_amount_medium).hide();
			getWrapper(R.id.text_view_account_to_debit_available_amount_error_medium).show();
			getWrapper(R.id.text_view_account_to_credit_available_amount_error_medium).show();
		}
		// The number lines prefix the stored from and dest name values with the numero string and
		// pass them through maskRib.
		getWrapper(R.id.text_view_account_to_debit_name_medium).setText2(accountFromLabel);
		getWrapper(R.id.text_view_account_to_debit_num_rib_medium).setText2(resources.getString(R.string.common_numero) + maskRib(accountFromName));
		getWrapper(R.id.text_view_account_to_credit_name_medium).setText2(accountDestLabel);
		getWrapper(R.id.text_view_account_to_credit_num_rib_medium).setText2(resources.getString(R.string.common_numero) + maskRib(accountDestName));

		if (inverseAllowed) {
			getWrapper(R.id.button_inverse_tranfer_medium).show();
		} else {
			getWrapper(R.id.button_inverse_tranfer_medium).setVisibility(View.INVISIBLE);
		}

		if (savedAmount > 0 && getWrapper(R.id.edit_text_value_to_transfer_medium).getText2().toString().length() == 0) {
			getWrapper(R.id.edit_text_value_to_transfer_medium).setText2(String.format("%.2f", savedAmount));
		}
	}

	/**
	 * Returns the value as is unless masking is on.
	 */
	private String maskRib(String num) {
		if (maskAccountNumbers) {
			return Utils.maskAccountNumber(num);
		}
		return num;
	}

	/**
	 * Medium counterpart of showLargeEditStep. It also restores the labels that the done step
	 * replaced and prefills an empty field from savedAmount.
	 */
	private void showMediumEditStep() {
		if (inverseAllowed) {
			getWrapper(R.id.button_inverse_tranfer_medium).show();
		} else {
			getWrapper(R.id.button_inverse_tranfer_medium).setVisibility(View.INVISIBLE);
		}
		getWrapper(R.id.layout_edit_text_button_step_one).show();
		getWrapper(R.id.layout_edit_text_button_step_two).setVisibility(View.INVISIBLE);
		getWrapper(R.id.layout_edit_text_button_step_three).hide();
		getWrapper(R.id.text_view_favorite_transfer_label_medium).setText2(resources.getString(R.string.tile_favorite_transfer_label));
		getWrapper(R.id.text_view_account_to_debit_label_medium).setTextRes(R.string.virements_compte_debiter);
		getWrapper(R.id.text_view_account_to_credit_label_medium).setTextRes(R.string.virements_compte_confirm_crediter);
		if (savedAmount > 0 && getWrapper(R.id.edit_text_value_to_transfer_medium).getText2().toString().length() == 0) {
			getWrapper(R.id.edit_text_value_to_transfer_medium).setText2(String.format("%.2f", savedAmount));
		}
	}

	/**
	 * The swap arrow is hidden while confirming. The title is the confirm text followed by the
	 * amount in French currency format, for example 12.5 shown as "12,50 €".
	 */
	private void showMediumConfirmStep() {
		getWrapper(R.id.button_inverse_tranfer_medium).setVisibility(View.INVISIBLE);
		getWrapper(R.id.layout_edit_text_button_step_one).setVisibility(View.INVISIBLE);
		getWrapper(R.id.layout_edit_text_button_step_two).show();
		getWrapper(R.id.layout_edit_text_button_step_three).hide();
		getWrapper(R.id.text_view_confirm_button_medium).setEnabled(true);
		final Float amount = readAmount(false);
		// readAmount(false) reads the medium field and stores the parsed value in transferAmount
		// for executeTransfer.
		getWrapper(R.id.text_view_favorite_transfer_label_medium).setText2(resources.getString(R.string.tile_favorite_transfer_confirm_label) + currencyFormat.format(amount));
	}

	/**
	 * Shown only with a reference that is neither null nor "0"; otherwise it falls back to the
	 * edit step.
	 */
	private void showMediumDoneStep() {
		if (transferReference != null && !transferReference.equalsIgnoreCase("0")) {
			getWrapper(R.id.button_inverse_tranfer_medium).setVisibility(View.INVISIBLE);
			getWrapper(R.id.layout_edit_text_button_step_one).setVisibility(View.INVISIBLE);
			getWrapper(R.id.layout_edit_text_button_step_two).setVisibility(View.INVISIBLE);
			getWrapper(R.id.text_view_account_to_debit_label_medium).setTextRes(R.string.virement_recap_debite);
			getWrapper(R.id.text_view_account_to_credit_label_medium).setTextRes(R.string.virement_recap_credite);
			getWrapper(R.id.layout_edit_text_button_step_three).show();
			getWrapper(R.id.text_view_favorite_transfer_label_medium).setText2(resources.getString(R.string.tile_favorite_transfer_label));
			final TextView amountTextView = (TextView) findView(R.id.text_view_transfer_value_done);
			// The amount comes from transferAmount with two decimals and a euro sign, for example
			// 12.5 shown as "12.50 €" in a locale that uses points.
			amountTextView.setText(String.format("%.2f", transferAmount) + " \u20ac");
			getWrapper(R.id.text_view_favorite_transfer_label_medium).setText2(resources.getString(R.string.tile_favorite_transfer_done_label_begin) + transferReference + resources.getString(R.string.tile_favorite_transfer_done_label_end));
		} else {
			showMediumEditStep();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this holder, so
	 * handleMessage can touch views. The transfer thread posts a message whose bundle carries the
	 * result under "KExecVirementRetour".
	 */
	private Handler	resultHandler	= new Handler() {

										// The progress dialog is dismissed before either branch
										// runs. Only code "0000", compared without case, counts as
										// success; any other code and a missing result both reset
										// the step to STEP_CHOOSE.
										@Override
										public void handleMessage(final Message msg) {
											final Bundle b = msg.getData();
											final RetourObjectVirement r = (RetourObjectVirement) b.getSerializable("KExecVirementRetour");
											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
											if (r != null) {
												// On success: ask the wear side to refresh, store
												// the reference, clear the error, refill the
												// balances and reset the amount field to savedAmount
												// or to empty, then show the done step.
												if (r.getCodeRetour().equalsIgnoreCase("0000")) {
													WearDataUtils.notifyNeedRefresh(getContext());
													transferReference = r.getNumVirement();
													errorMessage = "";
													if (tile2.getSize() == TileSize.BlocSize.MEDIUM) {
														getWrapper(R.id.text_view_confirm_button_medium).setEnabled(true);
														showMediumAccounts();
														if (savedAmount > 0) {
															getWrapper(R.id.edit_text_value_to_transfer_medium).setText2(String.format("%.2f", savedAmount));
														} else {
															getWrapper(R.id.edit_text_value_to_transfer_medium).setText2("");
														}
														showMediumDoneStep();
													} else {
														getWrapper(R.id.text_view_confirm_button_large).setEnabled(false);
														updateLargeLayout();
														if (savedAmount > 0) {
															getWrapper(R.id.edit_text_value_to_transfer_large).setText2(String.format("%.2f", savedAmount));
														} else {
															getWrapper(R.id.edit_text_value_to_transfer_large).setText2("");
														}
														showLargeDoneStep();
													}
												} else {
													// A reference of "0" keeps the done steps from
													// showing. The server's label becomes the dialog
													// message, and the field is reset to savedAmount,
													// for example 0 becomes "0.00".
													transferReference = "0";
													tile2.setGender(Gender.STEP_CHOOSE);
													errorMessage = r.getLibelleRetour();
													showErrorDialog();
													if (tile2.getSize() == TileSize.BlocSize.MEDIUM) {
														getWrapper(R.id.edit_text_value_to_transfer_medium).setText2(String.format("%.2f", savedAmount));
														showMediumEditStep();
													} else {
														getWrapper(R.id.edit_text_value_to_transfer_large).setText2(String.format("%.2f", savedAmount));
														showLargeEditStep();
													}
												}
											} else {
												// No result object: same reset as a failure code,
												// but with a fixed message and the amount field left
												// as it is.
												transferReference = "0";
												tile2.setGender(Gender.STEP_CHOOSE);
												errorMessage = "ERREUR VIREMENT NON EXECUTE";
												showErrorDialog();
												if (tile2.getSize() == TileSize.BlocSize.MEDIUM) {
													showMediumEditStep();
												} else {
													showLargeEditStep();
												}
											}
										}

										// Shows at most one error dialog per execution, because OK
										// sets errorDismissed and only executeTransfer clears it.
										// An exception from show is logged instead of propagating.
										private void showErrorDialog() {
											if (!errorDismissed) {
												final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Light));
												builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(final DialogInterface dialogInter, final int which) {
														errorDismissed = true;
														dialogInter.dismiss();
													}
												});
												builder.setTitle("ERREUR VIREMENT NON EXECUTE").setMessage(errorMessage);
												final AlertDialog alertDialog = builder.create();
												try {
													alertDialog.show();
												} catch (Exception e) {
													Log.e(LOG_TAG, e.getMessage());
												}
											}
										}
									};

	/***
	 * COMMON METHODS
	 **/

	private void executeTransfer() {
		// Shows the spinner, then starts a thread with the session, the destination number, the
		// source number, "Interne", the amount in hundredths, today's date with a literal
		// T00:00:00 time, the transfer label and fixed values.
		showProgress();
		final Date currentDate = new Date();
		final String date = new SimpleDateFormat("yyyy-MM-dd'T00:00:00'").format(currentDate);
		// transferAmount was set by readAmount during the confirm step. String.valueOf on a float
		// writes no grouping commas, and the later rounding turns, for example, 12.34 into
		// Math.round(12.34 * 100) = 1234 hundredths.
		final String valueToTransfer = String.valueOf(transferAmount).replace(",", "");
		errorDismissed = false;
		// The confirm button is disabled while the request runs; the success and failure paths in
		// resultHandler decide its state afterwards.
		if (tile2.getSize() == TileSize.BlocSize.MEDIUM) {
			getWrapper(R.id.text_view_confirm_button_medium).setEnabled(false);
		} else {
			getWrapper(R.id.text_view_confirm_button_large).setEnabled(false);
		}
		// amount formating
		long amount = Math.round(Double.valueOf(valueToTransfer) * 100);

		// execute new transaction
		new Thread(new Dialogue.thread_executeVirement(resultHandler, Singleton.getInstance().getAuthent().getSessionID(), accountDestRib, accountFromRib, "Interne", amount, date,
			transferLabel, "false", "FR", "", "", "", "", "", "")).start();
	}

	/**
	 * Hides all three stubs and the loader, then sets the loader visible, so the loader is the
	 * only thing shown.
	 */
	private void showLoaderOnly() {
		getWrapper(R.id.layout_loader).hide();
		getWrapper(R.id.view_stub_small).hide();
		getWrapper(R.id.view_stub_medium).hide();
		getWrapper(R.id.view_stub_large).hide();
		getWrapper(R.id.layout_loader).setVisibility(View.VISIBLE);
	}

	/**
	 * For example, label "Compte" with number "123" and no masking gives "Compte ", then the
	 * numero string, then "123".
	 */
	private String formatAccountLabel(final String label1, final String number) {
		return label1 + " " + resources.getString(R.string.common_numero) + maskRib(number);
	}

	/**
	 * An empty or unparseable field reads as 0, so it fails this check like any amount of zero or
	 * below.
	 */
	private boolean isAmountPositive(final boolean isTileLarge) {
		final Float amount = readAmount(isTileLarge);
		return amount > 0;
	}

	/**
	 * In STEP_DONE it returns transferAmount without reading any field. Otherwise it reads the
	 * large field when asked and that field exists, and the medium field in every other case, then
	 * parses the text and stores the result in transferAmount.
	 */
	public Float readAmount(final boolean isTileLarge) {
		Float value = (float) 0;
		if (tile2.getGender() == Gender.STEP_DONE) {
			value = transferAmount;
		} else {
			String amount;
			// Commas become points so that both decimal separators parse.
			if (isTileLarge && getWrapper(R.id.edit_text_value_to_transfer_large).getView() != null) {
				amount = ((EditText) getWrapper(R.id.edit_text_value_to_transfer_large).getView()).getText().toString().replace(',', '.');
			} else {
				amount = ((EditText) getWrapper(R.id.edit_text_value_to_transfer_medium).getView()).getText().toString().replace(',', '.');
			}
			// Keeps only the first point and drops any later ones. For example "1,234.5" becomes
			// "1.234.5" and then "1.2345", which parses as 1.2345.
			final StringBuilder sb = new StringBuilder();
			boolean hasPoint = false;
			for (char c : amount.toCharArray()) {
				if (c == '.') {
					if (!hasPoint) {
						sb.append(c);
						hasPoint = true;
					}
				} else {
					sb.append(c);
				}
			}
			amount = sb.toString();
			// Unparseable text returns 0 and leaves transferAmount unchanged.
			try {
				value = Float.parseFloat(amount);
			} catch (Exception e) {
				return Float.valueOf("0");
			}
			transferAmount = value;
		}
		return value;
	}

	/**
	 * Warning popup for a non-positive amount. OK only closes it, and an exception from show is
	 * logged.
	 */
	private void showBadAmountPopup() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Light));
		builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialogInter, final int which) {}
		});
		builder.setMessage(resources.getString(R.string.tile_favorite_transfer_bad_amount_popup)).setTitle(resources.getString(R.string.common_warning));
		final AlertDialog alertDialog = builder.create();
		try {
			alertDialog.show();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * Shows the configure prompt in place of the tile content, hides the loader, and wires a click
	 * listener and a long-press listener on the prompt.
	 */
	private void setupNoConfigureButton() {
		getWrapper(R.id.favorite_transfer_no_configure_medium).setVisibility(View.VISIBLE);
		getWrapper(R.id.layout_loader).hide();
		getWrapper(R.id.favorite_transfer_no_configure_medium).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// When the parent's updateSquareSize returns true, the click starts a drag image
				// instead. Otherwise, with a session, it opens ConfigureFavoriteTransferActivity
				// for result with request code 3; without one, it opens authentication with both
				// extras.
				boolean doDragDrop = true;
				if (getView().getParent() instanceof ITCETiledDashboard) {
					ITCETiledDashboard view = (ITCETiledDashboard) getView().getParent();
					if (view.updateSquareSize()) {
						doDragDrop = false;
					}
				}
				if (doDragDrop) {
					final ArrayList<String> cookies = Singleton.getInstance().getAuthent().getSessionID();
					if (cookies != null) {
						Tag.tracker.trackClick("Clic_TuilePromoVirementfavori", getContext());
						Tag.tracker.trackEvent("Tableau_de_Bord_Clic_Tuile", getContext(), "Virement favori", "Click_Tuile_Connexion_ON");
						final Intent intent = new Intent(getContext(), ConfigureFavoriteTransferActivity.class);
						((Activity) getContext()).startActivityForResult(intent, 3);
					} else {
						Tag.tracker.trackClick("Clic_TuilePromoVirementfavoriALD", getContext());
						final Intent intent = new Intent(getContext(), AAuthent.class);
						intent.putExtra("KConfigureFavoriteTransfer", "KConfigureFavoriteTransfer");
						intent.putExtra("KFromDashboard", "KFromDashboard");
						getContext().startActivity(intent);
					}
				} else {
					((ITCETiledDashboard) getView().getParent()).createDragImage(getView());
				}
			}
		});

		// Forwards a long press to the dashboard only with a session and a dashboard parent.
		getWrapper(R.id.favorite_transfer_no_configure_medium).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final ArrayList<String> cookies = Singleton.getInstance().getAuthent().getSessionID();
				if (cookies != null && getView().getParent() instanceof ITCETiledDashboard) {
					((ITCETiledDashboard) getView().getParent()).longPressItem(getView());
				}
				// Returns true in every case, so the long press is consumed even when nothing is
				// forwarded.
				return true;
			}
		});
	}

	/**
	 * Builds the spinner dialog on the first call and reuses it afterwards; resultHandler
	 * dismisses it. An exception from show is logged.
	 */
	private void showProgress() {
		// prepare the progress dialog
		if (progressDialog == null) {
			progressDialog = new SafeProgressDialog(getContext(), R.style.Theme_Dialog);
			progressDialog.setMessage(getContext().getString(R.string.common_progress_loading));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user cannot dismiss it while the transfer is running.
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
		}

		// display the progress dialog
		try {
			progressDialog.show();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
	}
}
