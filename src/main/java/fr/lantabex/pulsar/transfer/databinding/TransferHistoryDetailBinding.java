/*
 * Gives typed, final access to twenty-one required views under the top LinearLayout of the
 * transfer_history_detail layout. The inflate overloads produce the tree and pass its top view to
 * bind. bind runs twenty-one lookups in field order, stopping at the first missing id and
 * reporting it through a NullPointerException; the private constructor runs only once every lookup
 * has returned a view. Because every id is required, each view, including the two sections held as
 * plain View, must stay in the layout for binding to succeed at all.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.accounts.ui.amount.AmountField;
import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout;
import fr.lantabex.pulsar.transfer.ui.widget.ItemTitleWithValue;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class TransferHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonDeleteTransfer;

  @NonNull
  public final MaterialButton buttonEditTransfer;

  @NonNull
  public final MaterialButton buttonPrintTransfer;

  /**
   * Held as an AmountField rather than an ItemTitleWithValue, so callers must use the AmountField
   * API for this view.
   */
  @NonNull
  public final AmountField transferReference;

  /**
   * Debtor and creditor share the TransferAccountLayout type and differ only by id; swapping the
   * two ids in the layout would swap the fields with no error, since bind checks presence and
   * type, not meaning.
   */
  @NonNull
  public final TransferAccountLayout transferSummaryDebtor;

  @NonNull
  public final TransferAccountLayout transferSummaryCreditor;

  /**
   * One of nine ItemTitleWithValue fields, each resolved from its own id, so adding another such
   * row needs a new field, a constructor parameter and a lookup in bind.
   */
  @NonNull
  public final ItemTitleWithValue transferAmount;

  @NonNull
  public final ItemTitleWithValue transferCategory;

  @NonNull
  public final LinearLayout buttonEditionTransferContainer;

  /**
   * toasterHistoryDetail and historyDetailLoader are separate progress views of different types,
   * ToasterLoadingProgressBar and ContentLoadingProgressBar, each bound from its own id.
   */
  @NonNull
  public final ToasterLoadingProgressBar toasterHistoryDetail;

  @NonNull
  public final ContentLoadingProgressBar historyDetailLoader;

  @NonNull
  public final LinearLayout historyDetailScrollContent;

  @NonNull
  public final ItemTitleWithValue transferCreditLabel;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast;
   * it is still a required lookup in bind.
   */
  @NonNull
  public final View transferDetailLayoutImmediateAndDiffered;

  @NonNull
  public final ItemTitleWithValue transferExecutionDate;

  @NonNull
  public final ItemTitleWithValue transferFrequency;

  @NonNull
  public final ItemTitleWithValue transferAccountLabel;

  /**
   * Like transferDetailLayoutImmediateAndDiffered, held as View and required by bind.
   */
  @NonNull
  public final View transferDetailLayoutStanding;

  @NonNull
  public final ItemTitleWithValue transferStartDate;

  @NonNull
  public final ItemTitleWithValue transferEndDate;

  @NonNull
  public final ItemTitleWithValue transferStatus;

  /**
   * Parameters follow the field order and the order of lookups in bind; many share a type, so
   * swapping two arguments in the call from bind would still compile and put views in the wrong
   * fields.
   */
  private TransferHistoryDetailBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonDeleteTransfer, @NonNull MaterialButton buttonEditTransfer, @NonNull MaterialButton buttonPrintTransfer, @NonNull AmountField transferReference, @NonNull TransferAccountLayout transferSummaryDebtor, @NonNull TransferAccountLayout transferSummaryCreditor, @NonNull ItemTitleWithValue transferAmount, @NonNull ItemTitleWithValue transferCategory, @NonNull LinearLayout buttonEditionTransferContainer, @NonNull ToasterLoadingProgressBar toasterHistoryDetail, @NonNull ContentLoadingProgressBar historyDetailLoader, @NonNull LinearLayout historyDetailScrollContent, @NonNull ItemTitleWithValue transferCreditLabel, @NonNull View transferDetailLayoutImmediateAndDiffered, @NonNull ItemTitleWithValue transferExecutionDate, @NonNull ItemTitleWithValue transferFrequency, @NonNull ItemTitleWithValue transferAccountLabel, @NonNull View transferDetailLayoutStanding, @NonNull ItemTitleWithValue transferStartDate, @NonNull ItemTitleWithValue transferEndDate, @NonNull ItemTitleWithValue transferStatus) {
    this.rootView = rootView;
    this.buttonDeleteTransfer = buttonDeleteTransfer;
    this.buttonEditTransfer = buttonEditTransfer;
    this.buttonPrintTransfer = buttonPrintTransfer;
    this.transferReference = transferReference;
    this.transferSummaryDebtor = transferSummaryDebtor;
    this.transferSummaryCreditor = transferSummaryCreditor;
    this.transferAmount = transferAmount;
    this.transferCategory = transferCategory;
    this.buttonEditionTransferContainer = buttonEditionTransferContainer;
    this.toasterHistoryDetail = toasterHistoryDetail;
    this.historyDetailLoader = historyDetailLoader;
    this.historyDetailScrollContent = historyDetailScrollContent;
    this.transferCreditLabel = transferCreditLabel;
    this.transferDetailLayoutImmediateAndDiffered = transferDetailLayoutImmediateAndDiffered;
    this.transferExecutionDate = transferExecutionDate;
    this.transferFrequency = transferFrequency;
    this.transferAccountLabel = transferAccountLabel;
    this.transferDetailLayoutStanding = transferDetailLayoutStanding;
    this.transferStartDate = transferStartDate;
    this.transferEndDate = transferEndDate;
    this.transferStatus = transferStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's top view rather than the parent, which
    // bind needs for its cast and search; parent still supplies layout params.
    View root = inflater.inflate(R.layout.transfer_history_detail, parent, false);
    // Requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferHistoryDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the view that was not found; e.g. if
    // only transferStatus is absent, the twenty prior lookups succeed and the exception names
    // transferStatus.
    missingId: {
      id = R.id.buttonDeleteTransfer;
      MaterialButton buttonDeleteTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteTransfer == null) {
        break missingId;
      }

      id = R.id.buttonEditTransfer;
      MaterialButton buttonEditTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditTransfer == null) {
        break missingId;
      }

      id = R.id.buttonPrintTransfer;
      MaterialButton buttonPrintTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrintTransfer == null) {
        break missingId;
      }

      id = R.id.transferReference;
      AmountField transferReference = ViewBindings.findChildViewById(rootView, id);
      if (transferReference == null) {
        break missingId;
      }

      id = R.id.transferSummaryDebtor;
      TransferAccountLayout transferSummaryDebtor = ViewBindings.findChildViewById(rootView, id);
      if (transferSummaryDebtor == null) {
        break missingId;
      }

      id = R.id.transferSummaryCreditor;
      TransferAccountLayout transferSummaryCreditor = ViewBindings.findChildViewById(rootView, id);
      if (transferSummaryCreditor == null) {
        break missingId;
      }

      id = R.id.transferAmount;
      ItemTitleWithValue transferAmount = ViewBindings.findChildViewById(rootView, id);
      if (transferAmount == null) {
        break missingId;
      }

      id = R.id.transferCategory;
      ItemTitleWithValue transferCategory = ViewBindings.findChildViewById(rootView, id);
      if (transferCategory == null) {
        break missingId;
      }

      id = R.id.buttonEditionTransferContainer;
      LinearLayout buttonEditionTransferContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditionTransferContainer == null) {
        break missingId;
      }

      id = R.id.toasterHistoryDetail;
      ToasterLoadingProgressBar toasterHistoryDetail = ViewBindings.findChildViewById(rootView, id);
      if (toasterHistoryDetail == null) {
        break missingId;
      }

      id = R.id.historyDetailLoader;
      ContentLoadingProgressBar historyDetailLoader = ViewBindings.findChildViewById(rootView, id);
      if (historyDetailLoader == null) {
        break missingId;
      }

      id = R.id.historyDetailScrollContent;
      LinearLayout historyDetailScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (historyDetailScrollContent == null) {
        break missingId;
      }

      id = R.id.transferCreditLabel;
      ItemTitleWithValue transferCreditLabel = ViewBindings.findChildViewById(rootView, id);
      if (transferCreditLabel == null) {
        break missingId;
      }

      id = R.id.transferDetailLayoutImmediateAndDiffered;
      // The result is assigned to View, so any view type under this id passes; only its absence
      // fails.
      View transferDetailLayoutImmediateAndDiffered = ViewBindings.findChildViewById(rootView, id);
      if (transferDetailLayoutImmediateAndDiffered == null) {
        break missingId;
      }

      id = R.id.transferExecutionDate;
      ItemTitleWithValue transferExecutionDate = ViewBindings.findChildViewById(rootView, id);
      if (transferExecutionDate == null) {
        break missingId;
      }

      id = R.id.transferFrequency;
      ItemTitleWithValue transferFrequency = ViewBindings.findChildViewById(rootView, id);
      if (transferFrequency == null) {
        break missingId;
      }

      id = R.id.transferAccountLabel;
      ItemTitleWithValue transferAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (transferAccountLabel == null) {
        break missingId;
      }

      id = R.id.transferDetailLayoutStanding;
      View transferDetailLayoutStanding = ViewBindings.findChildViewById(rootView, id);
      if (transferDetailLayoutStanding == null) {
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

      // Last of the twenty-one lookups; the constructor call below runs only when this one also
      // succeeds.
      id = R.id.transferStatus;
      ItemTitleWithValue transferStatus = ViewBindings.findChildViewById(rootView, id);
      if (transferStatus == null) {
        break missingId;
      }

      // The top view is cast to LinearLayout; another root type throws ClassCastException here
      // after all lookups pass.
      return new TransferHistoryDetailBinding((LinearLayout) rootView, buttonDeleteTransfer, buttonEditTransfer, buttonPrintTransfer, transferReference, transferSummaryDebtor, transferSummaryCreditor, transferAmount, transferCategory, buttonEditionTransferContainer, toasterHistoryDetail, historyDetailLoader, historyDetailScrollContent, transferCreditLabel, transferDetailLayoutImmediateAndDiffered, transferExecutionDate, transferFrequency, transferAccountLabel, transferDetailLayoutStanding, transferStartDate, transferEndDate, transferStatus);
    }
    // Reached only through a break; getResourceName converts the failed id to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
