/*
 * Keeps typed references to the views of the transfer_summary_action_buttons_container layout,
 * whose root is a LinearLayout. inflate builds the view tree and hands it to bind. bind can also
 * take a view that already sits in a larger tree, and TransferSummaryBinding uses it that way for
 * one of its children. bind finds seven children in field order and creates the holder only when
 * every one exists. Otherwise it throws a NullPointerException carrying the resource name of the
 * first missing ID.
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

import fr.lantabex.pulsar.transfer.R;

public final class TransferSummaryActionButtonsContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton resultActionButton;

  @NonNull
  public final TextView resultInformationDetail;

  @NonNull
  public final MaterialButton resultLinkButton;

  @NonNull
  public final MaterialButton resultPrintButton;

  @NonNull
  public final MaterialButton resultShareButton;

  @NonNull
  public final MaterialButton f;

  @NonNull
  public final MaterialButton b;

  private TransferSummaryActionButtonsContainerBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton resultActionButton, @NonNull TextView resultInformationDetail, @NonNull MaterialButton resultLinkButton, @NonNull MaterialButton resultPrintButton, @NonNull MaterialButton resultShareButton, @NonNull MaterialButton f, @NonNull MaterialButton b) {
    this.rootView = rootView;
    this.resultActionButton = resultActionButton;
    this.resultInformationDetail = resultInformationDetail;
    this.resultLinkButton = resultLinkButton;
    this.resultPrintButton = resultPrintButton;
    this.resultShareButton = resultShareButton;
    this.f = f;
    this.b = b;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferSummaryActionButtonsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferSummaryActionButtonsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; only addView below does that. When attachToParent is
    // true, the parent must be non-null.
    View root = inflater.inflate(R.layout.transfer_summary_action_buttons_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferSummaryActionButtonsContainerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order and the first null wins. For example, if both
    // resultPrintButton and the view with ID f are absent, only the resultPrintButton ID appears
    // in the message.
    missingId: {
      id = R.id.resultActionButton;
      MaterialButton resultActionButton = ViewBindings.findChildViewById(rootView, id);
      if (resultActionButton == null) {
        break missingId;
      }

      id = R.id.resultInformationDetail;
      TextView resultInformationDetail = ViewBindings.findChildViewById(rootView, id);
      if (resultInformationDetail == null) {
        break missingId;
      }

      id = R.id.resultLinkButton;
      MaterialButton resultLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (resultLinkButton == null) {
        break missingId;
      }

      id = R.id.resultPrintButton;
      MaterialButton resultPrintButton = ViewBindings.findChildViewById(rootView, id);
      if (resultPrintButton == null) {
        break missingId;
      }

      id = R.id.resultShareButton;
      MaterialButton resultShareButton = ViewBindings.findChildViewById(rootView, id);
      if (resultShareButton == null) {
        break missingId;
      }

      id = R.id.f;
      MaterialButton f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.b;
      MaterialButton b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails with ClassCastException
      // instead of the missing-ID error.
      return new TransferSummaryActionButtonsContainerBinding((LinearLayout) rootView, resultActionButton, resultInformationDetail, resultLinkButton, resultPrintButton, resultShareButton, f, b);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
