/*
 * Binds the transfer_epi_creation_layout_transfer_epi layout, the section that
 * TransferEpiCreationBinding.bind wraps as layoutTransferEpi, to nine typed views: an amount
 * input, two MaterialButton views, two ItemTitleWithValue rows, two AccountButton views, an
 * ImageView and a TextView. Both inflate methods pass the new root to bind. bind checks the nine
 * required children in a fixed order and builds the holder only when all are found; the first
 * child missing makes it throw a NullPointerException carrying that child's resource name.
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
 * The view fields are public and final. They are set once by the private constructor, which only
 * bind calls, so a binding always reflects the tree it was built from.
 */
public final class TransferEpiCreationLayoutTransferEpiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AmountTransferEditTextLayout transferAmountLayout;

  @NonNull
  public final MaterialButton buttonValidateTransferEpi;

  @NonNull
  public final ItemTitleWithValue transferLabelDebit;

  @NonNull
  public final ItemTitleWithValue transferLabelCredit;

  @NonNull
  public final AccountButton accountCreditListTransferButton;

  @NonNull
  public final MaterialButton transferEditionButton;

  @NonNull
  public final AccountButton accountDebitListTransferButton;

  @NonNull
  public final ImageView transferEditionImage;

  @NonNull
  public final TextView transferEditionText;

  /**
   * The argument order follows the lookup order in bind, with the credit button before the edition
   * button and the debit button after it. Swapping the two AccountButton arguments, or the two
   * MaterialButton ones, would compile but bind the wrong views.
   */
  private TransferEpiCreationLayoutTransferEpiBinding(@NonNull LinearLayout rootView, @NonNull AmountTransferEditTextLayout transferAmountLayout, @NonNull MaterialButton buttonValidateTransferEpi, @NonNull ItemTitleWithValue transferLabelDebit, @NonNull ItemTitleWithValue transferLabelCredit, @NonNull AccountButton accountCreditListTransferButton, @NonNull MaterialButton transferEditionButton, @NonNull AccountButton accountDebitListTransferButton, @NonNull ImageView transferEditionImage, @NonNull TextView transferEditionText) {
    this.rootView = rootView;
    this.transferAmountLayout = transferAmountLayout;
    this.buttonValidateTransferEpi = buttonValidateTransferEpi;
    this.transferLabelDebit = transferLabelDebit;
    this.transferLabelCredit = transferLabelCredit;
    this.accountCreditListTransferButton = accountCreditListTransferButton;
    this.transferEditionButton = transferEditionButton;
    this.accountDebitListTransferButton = accountDebitListTransferButton;
    this.transferEditionImage = transferEditionImage;
    this.transferEditionText = transferEditionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferEpiCreationLayoutTransferEpiBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither given container layout parameters nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferEpiCreationLayoutTransferEpiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the layout parameters, since the inflater never attaches. When
    // attachToParent is true, the next step adds the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.transfer_epi_creation_layout_transfer_epi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferEpiCreationLayoutTransferEpiBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on a break it names the first child not found, and no later
    // lookup is tried.
    missingId: {
      id = R.id.transferAmountLayout;
      // The generic result is cast on assignment. A view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      AmountTransferEditTextLayout transferAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (transferAmountLayout == null) {
        break missingId;
      }

      id = R.id.buttonValidateTransferEpi;
      MaterialButton buttonValidateTransferEpi = ViewBindings.findChildViewById(rootView, id);
      if (buttonValidateTransferEpi == null) {
        break missingId;
      }

      // The two label rows share the ItemTitleWithValue type and are told apart only by id. The
      // debit row is checked first.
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

      // Here the credit button is looked up before the debit button, so if both are absent the
      // message names the credit one.
      id = R.id.accountCreditListTransferButton;
      AccountButton accountCreditListTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditListTransferButton == null) {
        break missingId;
      }

      // The edition button and the validate button are both MaterialButton views. Their ids alone
      // keep them apart.
      id = R.id.transferEditionButton;
      MaterialButton transferEditionButton = ViewBindings.findChildViewById(rootView, id);
      if (transferEditionButton == null) {
        break missingId;
      }

      id = R.id.accountDebitListTransferButton;
      AccountButton accountDebitListTransferButton = ViewBindings.findChildViewById(rootView, id);
      if (accountDebitListTransferButton == null) {
        break missingId;
      }

      id = R.id.transferEditionImage;
      ImageView transferEditionImage = ViewBindings.findChildViewById(rootView, id);
      if (transferEditionImage == null) {
        break missingId;
      }

      id = R.id.transferEditionText;
      TextView transferEditionText = ViewBindings.findChildViewById(rootView, id);
      if (transferEditionText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Because TransferEpiCreationBinding.bind passes its
      // layoutTransferEpi child here, that child must be a LinearLayout as well.
      return new TransferEpiCreationLayoutTransferEpiBinding((LinearLayout) rootView, transferAmountLayout, buttonValidateTransferEpi, transferLabelDebit, transferLabelCredit, accountCreditListTransferButton, transferEditionButton, accountDebitListTransferButton, transferEditionImage, transferEditionText);
    }
    // For example, if every view except transferEditionText is found, id is
    // R.id.transferEditionText, and the message shows its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
