/*
 * Binds the transfer_ptop_creation_transfer_creation_layout layout, the form portion of the
 * transfer creation screen: an amount input, two validation buttons with a text and an image,
 * debit and credit account buttons, and debit and credit title-with-value items, all under a
 * LinearLayout root. It can be inflated on its own through inflate, or attached to an existing
 * tree through bind, which TransferPtopCreationBinding calls on the nested view it finds. bind
 * resolves nine ids in a fixed order and builds the binding only when all are present, so every
 * field is non-null. Any missing view ends binding with a NullPointerException naming its
 * resource.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.transfer.ui.widget.AccountButton;
import fr.lantabex.pulsar.transfer.ui.widget.ItemTitleWithValue;
import fr.lantabex.pulsar.transfer.ui.widget.edittext.AmountTransferEditTextLayout;

public final class TransferPtopCreationTransferCreationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Custom amount input widget from the transfer edittext package; only its reference is held
   * here.
   */
  @NonNull
  public final AmountTransferEditTextLayout transferAmountLayout;

  @NonNull
  public final MaterialButton buttonValidateTransferPaylib;

  @NonNull
  public final ImageView transferEditionImage;

  @NonNull
  public final MaterialButton transferCreationValidateButton;

  @NonNull
  public final TextView transferCreationValidateButtonText;

  /**
   * Debit and credit are separate fields of the same AccountButton type, matched by their distinct
   * ids, so swapping them in the layout would not be caught at bind time.
   */
  @NonNull
  public final AccountButton accountDebitListTransferButton;

  @NonNull
  public final AccountButton accountCreditListTransferButton;

  /**
   * Title-with-value widgets for debit and credit, resolved independently from the account buttons
   * above.
   */
  @NonNull
  public final ItemTitleWithValue transferLabelDebit;

  @NonNull
  public final ItemTitleWithValue transferLabelCredit;

  private TransferPtopCreationTransferCreationLayoutBinding(@NonNull LinearLayout rootView, @NonNull AmountTransferEditTextLayout transferAmountLayout, @NonNull MaterialButton buttonValidateTransferPaylib, @NonNull ImageView transferEditionImage, @NonNull MaterialButton transferCreationValidateButton, @NonNull TextView transferCreationValidateButtonText, @NonNull AccountButton accountDebitListTransferButton, @NonNull AccountButton accountCreditListTransferButton, @NonNull ItemTitleWithValue transferLabelDebit, @NonNull ItemTitleWithValue transferLabelCredit) {
    this.rootView = rootView;
    this.transferAmountLayout = transferAmountLayout;
    this.buttonValidateTransferPaylib = buttonValidateTransferPaylib;
    this.transferEditionImage = transferEditionImage;
    this.transferCreationValidateButton = transferCreationValidateButton;
    this.transferCreationValidateButtonText = transferCreationValidateButtonText;
    this.accountDebitListTransferButton = accountDebitListTransferButton;
    this.accountCreditListTransferButton = accountCreditListTransferButton;
    this.transferLabelDebit = transferLabelDebit;
    this.transferLabelCredit = transferLabelCredit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferPtopCreationTransferCreationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; layout params then come only from the
    // layout's own attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferPtopCreationTransferCreationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is consulted for layout params only; the addView below attaches when requested and
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.transfer_ptop_creation_transfer_creation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferPtopCreationTransferCreationLayoutBinding bind(@NonNull View rootView) {
    // Holds whichever id is being resolved, so after a break it is the id of the first missing
    // view.
    int id;
    // Nine lookups in order, from transferAmountLayout to transferLabelCredit. A null result
    // breaks out at once, so later views are not checked. For example, if transferLabelDebit is
    // missing, seven lookups succeed, the eighth fails, transferLabelCredit is never looked up,
    // and the error names transferLabelDebit.
    missingId: {
      id = R.id.transferAmountLayout;
      AmountTransferEditTextLayout transferAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferAmountLayout == null) {
        break missingId;
      }

      id = R.id.buttonValidateTransferPaylib;
      MaterialButton buttonValidateTransferPaylib = ViewBindings.findChildViewById(rootView, id);
      if (buttonValidateTransferPaylib == null) {
        break missingId;
      }

      id = R.id.transferEditionImage;
      ImageView transferEditionImage = ViewBindings.findChildViewById(rootView, id);
      if (transferEditionImage == null) {
        break missingId;
      }

      id = R.id.transferCreationValidateButton;
      MaterialButton transferCreationValidateButton = ViewBindings.findChildViewById(rootView, id);
      if (transferCreationValidateButton == null) {
        break missingId;
      }

      // The validate button and this text are separate views with separate ids, and each must be
      // present.
      id = R.id.transferCreationValidateButtonText;
      TextView transferCreationValidateButtonText = ViewBindings.findChildViewById(rootView, id);
      if (transferCreationValidateButtonText == null) {
        break missingId;
      }

      id = R.id.accountDebitListTransferButton;
      AccountButton accountDebitListTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (accountDebitListTransferButton == null) {
        break missingId;
      }

      id = R.id.accountCreditListTransferButton;
      AccountButton accountCreditListTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditListTransferButton == null) {
        break missingId;
      }

      id = R.id.transferLabelDebit;
      ItemTitleWithValue transferLabelDebit = ViewBindings.findChildViewById(rootView, id);
      if (transferLabelDebit == null) {
        break missingId;
      }

      id = R.id.transferLabelCredit;
      ItemTitleWithValue transferLabelCredit = ViewBindings.findChildViewById(rootView, id);
      if (transferLabelCredit == null) {
        break missingId;
      }

      // Runs only when all nine views were found. The root, whether inflated here or passed in by
      // an outer binding, must be a LinearLayout or this cast throws ClassCastException.
      return new TransferPtopCreationTransferCreationLayoutBinding((LinearLayout) rootView, transferAmountLayout, buttonValidateTransferPaylib, transferEditionImage, transferCreationValidateButton, transferCreationValidateButtonText, accountDebitListTransferButton, accountCreditListTransferButton, transferLabelDebit, transferLabelCredit);
    }
    // Turns the failing id into its resource name so the exception points to the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
