/*
 * Binds the transfer_creation_content layout to eighteen typed views: an amount input, two
 * MaterialButton views, two AccountButton views, eight ItemTitleWithValue rows, an ImageView,
 * three TextView views and a nested LinearLayout. The layout is used standalone through inflate,
 * or as the content child that TransferCreationBinding.bind wraps. bind checks every required
 * child in the same order the constructor takes them and returns a holder only when all eighteen
 * are present. The first child that is absent makes it throw a NullPointerException carrying that
 * child's resource name.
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

/**
 * Apart from getRoot and the static factories, the class exposes only its public final view
 * fields. These are assigned once by the private constructor, which only bind calls.
 */
public final class TransferCreationContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AmountTransferEditTextLayout transferAmountLayout;

  @NonNull
  public final MaterialButton buttonValidateTransferSpecifications;

  @NonNull
  public final ItemTitleWithValue transferPeriodicity;

  @NonNull
  public final AccountButton accountDebitListTransferButton;

  @NonNull
  public final AccountButton accountCreditListTransferButton;

  @NonNull
  public final ItemTitleWithValue transferStartDate;

  @NonNull
  public final ItemTitleWithValue transferEndDate;

  @NonNull
  public final ItemTitleWithValue transferFrequency;

  @NonNull
  public final ImageView transferEditionImage;

  @NonNull
  public final MaterialButton transferCreationSubmitButton;

  @NonNull
  public final TextView transferCreationValidationComment;

  @NonNull
  public final ItemTitleWithValue transferLabelDebit;

  @NonNull
  public final ItemTitleWithValue transferLabelCredit;

  @NonNull
  public final ItemTitleWithValue transferLabelCreditReference;

  @NonNull
  public final ItemTitleWithValue transferLabelItem;

  @NonNull
  public final TextView transferTitleText;

  /**
   * This is typed as LinearLayout, so the view under this id must be a LinearLayout or a subclass
   * of it.
   */
  @NonNull
  public final LinearLayout transferOptionsLayout;

  @NonNull
  public final TextView transferOptionsText;

  /**
   * The parameter order mirrors the lookup order in bind. Swapping two arguments of the same type,
   * such as the two AccountButton views or any two of the eight ItemTitleWithValue rows, would
   * still compile but would bind the wrong views.
   */
  private TransferCreationContentBinding(@NonNull LinearLayout rootView, @NonNull AmountTransferEditTextLayout transferAmountLayout, @NonNull MaterialButton buttonValidateTransferSpecifications, @NonNull ItemTitleWithValue transferPeriodicity, @NonNull AccountButton accountDebitListTransferButton, @NonNull AccountButton accountCreditListTransferButton, @NonNull ItemTitleWithValue transferStartDate, @NonNull ItemTitleWithValue transferEndDate, @NonNull ItemTitleWithValue transferFrequency, @NonNull ImageView transferEditionImage, @NonNull MaterialButton transferCreationSubmitButton, @NonNull TextView transferCreationValidationComment, @NonNull ItemTitleWithValue transferLabelDebit, @NonNull ItemTitleWithValue transferLabelCredit, @NonNull ItemTitleWithValue transferLabelCreditReference, @NonNull ItemTitleWithValue transferLabelItem, @NonNull TextView transferTitleText, @NonNull LinearLayout transferOptionsLayout, @NonNull TextView transferOptionsText) {
    this.rootView = rootView;
    this.transferAmountLayout = transferAmountLayout;
    this.buttonValidateTransferSpecifications = buttonValidateTransferSpecifications;
    this.transferPeriodicity = transferPeriodicity;
    this.accountDebitListTransferButton = accountDebitListTransferButton;
    this.accountCreditListTransferButton = accountCreditListTransferButton;
    this.transferStartDate = transferStartDate;
    this.transferEndDate = transferEndDate;
    this.transferFrequency = transferFrequency;
    this.transferEditionImage = transferEditionImage;
    this.transferCreationSubmitButton = transferCreationSubmitButton;
    this.transferCreationValidationComment = transferCreationValidationComment;
    this.transferLabelDebit = transferLabelDebit;
    this.transferLabelCredit = transferLabelCredit;
    this.transferLabelCreditReference = transferLabelCreditReference;
    this.transferLabelItem = transferLabelItem;
    this.transferTitleText = transferTitleText;
    this.transferOptionsLayout = transferOptionsLayout;
    this.transferOptionsText = transferOptionsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferCreationContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferCreationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters. With attachToParent true, the next step adds the root itself and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.transfer_creation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferCreationContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id set to the first missing
    // child, and every lookup after that point is skipped.
    missingId: {
      id = R.id.transferAmountLayout;
      // findChildViewById is generic, so assigning the result to a concrete widget type inserts a
      // cast. A view of another class under this id would throw ClassCastException here, before
      // the null check is reached.
      AmountTransferEditTextLayout transferAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferAmountLayout == null) {
        break missingId;
      }

      id = R.id.buttonValidateTransferSpecifications;
      MaterialButton buttonValidateTransferSpecifications = ViewBindings.findChildViewById(rootView, id);
      if (buttonValidateTransferSpecifications == null) {
        break missingId;
      }

      id = R.id.transferPeriodicity;
      ItemTitleWithValue transferPeriodicity = ViewBindings.findChildViewById(rootView, id);
      if (transferPeriodicity == null) {
        break missingId;
      }

      // The debit and credit buttons share the AccountButton type, so only their ids tell them
      // apart. The debit button is checked first, so if both are missing the message names the
      // debit one.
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

      id = R.id.transferStartDate;
      ItemTitleWithValue transferStartDate = ViewBindings.findChildViewById(rootView, id);
      if (transferStartDate == null) {
        break missingId;
      }

      id = R.id.transferEndDate;
      ItemTitleWithValue transferEndDate = ViewBindings.findChildViewById(rootView, id);
      if (transferEndDate == null) {
        break missingId;
      }

      id = R.id.transferFrequency;
      ItemTitleWithValue transferFrequency = ViewBindings.findChildViewById(rootView, id);
      if (transferFrequency == null) {
        break missingId;
      }

      id = R.id.transferEditionImage;
      ImageView transferEditionImage = ViewBindings.findChildViewById(rootView, id);
      if (transferEditionImage == null) {
        break missingId;
      }

      id = R.id.transferCreationSubmitButton;
      MaterialButton transferCreationSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (transferCreationSubmitButton == null) {
        break missingId;
      }

      id = R.id.transferCreationValidationComment;
      TextView transferCreationValidationComment = ViewBindings.findChildViewById(rootView, id);
      if (transferCreationValidationComment == null) {
        break missingId;
      }

      // The four label rows that follow are all ItemTitleWithValue. A missing row is reported by
      // its own id, in the order debit, credit, credit reference, then item.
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

      id = R.id.transferLabelCreditReference;
      ItemTitleWithValue transferLabelCreditReference = ViewBindings.findChildViewById(rootView, id);
      if (transferLabelCreditReference == null) {
        break missingId;
      }

      id = R.id.transferLabelItem;
      ItemTitleWithValue transferLabelItem = ViewBindings.findChildViewById(rootView, id);
      if (transferLabelItem == null) {
        break missingId;
      }

      id = R.id.transferTitleText;
      TextView transferTitleText = ViewBindings.findChildViewById(rootView, id);
      if (transferTitleText == null) {
        break missingId;
      }
      // The last three lookups keep the same rule. If everything before them is found but
      // transferOptionsText is absent, id ends as R.id.transferOptionsText and the message names
      // it.
      id = R.id.transferOptionsLayout;
      LinearLayout transferOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferOptionsLayout == null) {
        break missingId;
      }
      id = R.id.transferOptionsText;
      TextView transferOptionsText = ViewBindings.findChildViewById(rootView, id);
      if (transferOptionsText == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout. When TransferCreationBinding passes in
      // its content child, that child must be a LinearLayout as well.
      return new TransferCreationContentBinding((LinearLayout) rootView, transferAmountLayout, buttonValidateTransferSpecifications, transferPeriodicity, accountDebitListTransferButton, accountCreditListTransferButton, transferStartDate, transferEndDate, transferFrequency, transferEditionImage, transferCreationSubmitButton, transferCreationValidationComment, transferLabelDebit, transferLabelCredit, transferLabelCreditReference, transferLabelItem, transferTitleText, transferOptionsLayout, transferOptionsText);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name, so the message
    // shows the view's name and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
