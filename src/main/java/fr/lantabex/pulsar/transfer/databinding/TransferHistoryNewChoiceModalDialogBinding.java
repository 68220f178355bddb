/*
 * Gives typed, final access to the nine required views under the top LinearLayout of the
 * transfer_history_new_choice_modal_dialog layout. Its fields and lookup ids match the history
 * binding in this document one for one, but its inflate overloads use a different layout resource,
 * so the two classes build different trees. bind resolves the ids in field order and builds an
 * instance only when every one is found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package fr.lantabex.pulsar.transfer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import fr.lantabex.pulsar.transfer.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class TransferHistoryNewChoiceModalDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * buttonAddTransfer is the first lookup, so when it is missing no other id is checked and the
   * error names it.
   */
  @NonNull
  public final MaterialButton buttonAddTransfer;

  @NonNull
  public final ViewPager2 transferHistoryViewpager;

  @NonNull
  public final TabLayout transferHistoryTabs;

  /**
   * Two ContentLoadingProgressBar fields bound from separate ids; each refers to its own view.
   */
  @NonNull
  public final ContentLoadingProgressBar transferLoader;

  @NonNull
  public final ContentLoadingProgressBar transferPtoPLoader;

  @NonNull
  public final MaterialButton buttonNewTransfer;

  @NonNull
  public final MaterialButton buttonNewTransferPaylib;

  @NonNull
  public final MaterialButton buttonCancel;

  /**
   * Held as LinearLayout; a view of another type under this id makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout newTransferContainer;

  private TransferHistoryNewChoiceModalDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonAddTransfer, @NonNull ViewPager2 transferHistoryViewpager, @NonNull TabLayout transferHistoryTabs, @NonNull ContentLoadingProgressBar transferLoader, @NonNull ContentLoadingProgressBar transferPtoPLoader, @NonNull MaterialButton buttonNewTransfer, @NonNull MaterialButton buttonNewTransferPaylib, @NonNull MaterialButton buttonCancel, @NonNull LinearLayout newTransferContainer) {
    this.rootView = rootView;
    this.buttonAddTransfer = buttonAddTransfer;
    this.transferHistoryViewpager = transferHistoryViewpager;
    this.transferHistoryTabs = transferHistoryTabs;
    this.transferLoader = transferLoader;
    this.transferPtoPLoader = transferPtoPLoader;
    this.buttonNewTransfer = buttonNewTransfer;
    this.buttonNewTransferPaylib = buttonNewTransferPaylib;
    this.buttonCancel = buttonCancel;
    this.newTransferContainer = newTransferContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferHistoryNewChoiceModalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferHistoryNewChoiceModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, so the call returns the layout's top view
    // rather than parent, keeping bind's cast and search on the right view.
    View root = inflater.inflate(R.layout.transfer_history_new_choice_modal_dialog, parent, false);
    // With this true, parent must be non-null, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferHistoryNewChoiceModalDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup; e.g. when the first eight views exist but newTransferContainer
    // does not, the break leaves id at R.id.newTransferContainer and the message names it.
    int id;
    missingId: {
      id = R.id.buttonAddTransfer;
      MaterialButton buttonAddTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddTransfer == null) {
        break missingId;
      }

      id = R.id.transferHistoryViewpager;
      ViewPager2 transferHistoryViewpager = ViewBindings.findChildViewById(rootView, id);
      if (transferHistoryViewpager == null) {
        break missingId;
      }

      id = R.id.transferHistoryTabs;
      TabLayout transferHistoryTabs = ViewBindings.findChildViewById(rootView, id);
      if (transferHistoryTabs == null) {
        break missingId;
      }

      id = R.id.transferLoader;
      ContentLoadingProgressBar transferLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferLoader == null) {
        break missingId;
      }

      id = R.id.transferPtoPLoader;
      ContentLoadingProgressBar transferPtoPLoader = ViewBindings.findChildViewById(rootView, id);
      if (transferPtoPLoader == null) {
        break missingId;
      }

      id = R.id.buttonNewTransfer;
      MaterialButton buttonNewTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewTransfer == null) {
        break missingId;
      }

      id = R.id.buttonNewTransferPaylib;
      MaterialButton buttonNewTransferPaylib = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewTransferPaylib == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.newTransferContainer;
      LinearLayout newTransferContainer = ViewBindings.findChildViewById(rootView, id);
      if (newTransferContainer == null) {
        break missingId;
      }

      // The top view is cast to LinearLayout, which throws ClassCastException for any other root
      // type.
      return new TransferHistoryNewChoiceModalDialogBinding((LinearLayout) rootView, buttonAddTransfer, transferHistoryViewpager, transferHistoryTabs, transferLoader, transferPtoPLoader, buttonNewTransfer, buttonNewTransferPaylib, buttonCancel, newTransferContainer);
    }
    // Only reached through a break; getResourceName gives the id's full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
