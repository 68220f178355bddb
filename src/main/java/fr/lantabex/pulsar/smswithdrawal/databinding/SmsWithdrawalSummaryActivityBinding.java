/*
 * Turns the R.layout.m view tree into an object holding typed references to its required child
 * views, so callers skip repeated lookups. inflate creates the tree, optionally attaches it to a
 * parent and hands the root to bind. bind finds each child by id, wraps the account item child in
 * its own binding and passes everything to the private constructor. If any child is absent, bind
 * throws a NullPointerException naming that id instead of returning a partial binding.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.InfoBox;
import fr.lantabex.pulsar.ui.widget.ItemTitleWithValue;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class SmsWithdrawalSummaryActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final InfoBox infoBox;

    /**
     * A nested binding rather than a view: the account item's inner views are reached through its
     * fields, and its view through its getRoot.
     */
    @NonNull
    public final SmsWithdrawalAccountItemBinding accountItem;

    @NonNull
    public final ToasterLoadingProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ItemTitleWithValue firstItemTitleWithValue;

    @NonNull
    public final ItemTitleWithValue secondItemTitleWithValue;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
  public final LinearLayout dock;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already been
   * checked as non-null there.
   */
  private SmsWithdrawalSummaryActivityBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull AppBarLayout appBar,
                                               @NonNull MaterialCardView card,
                                               @NonNull ToasterLoadingProgressBar progressBar,
                                               @NonNull ScrollView scrollView,
                                               @NonNull SmsWithdrawalAccountItemBinding accountItem,
                                               @NonNull MaterialButton button,
                                               @NonNull InfoBox infoBox,
                                               @NonNull ItemTitleWithValue firstItemTitleWithValue,
                                               @NonNull ItemTitleWithValue secondItemTitleWithValue,
                                               @NonNull TextView summaryText,
                                               @NonNull MaterialToolbar toolbar, @NonNull LinearLayout dock) {
    this.dock = dock;
        this.root = rootView;
        this.appBar = appBar;
        this.card = card;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.accountItem = accountItem;
        this.button = button;
        this.infoBox = infoBox;
        this.firstItemTitleWithValue = firstItemTitleWithValue;
        this.secondItemTitleWithValue = secondItemTitleWithValue;
        this.summaryText = summaryText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SmsWithdrawalSummaryActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a parent and the result stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmsWithdrawalSummaryActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching; passing parent still lets the root's layout params be
        // built for that parent. When attachToParent is true, parent must be non-null for the
        // addView call that follows.
        View root = inflater.inflate(R.layout.m, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmsWithdrawalSummaryActivityBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one breaks out with its id.
        int id;
        // Each successful lookup falls through to the next. A break jumps past the block to the
        // error code, while full success returns from inside it, so the lines after the block run
        // only on failure.
        missingId: {
            // id is set before every lookup so that, after a break, it holds the id of the view
            // that was not found.
            id = R.id.e;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.h;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.j;
            ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.m;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.h0;
            View accountItem = ViewBindings.findChildViewById(rootView, id);
            if (accountItem == null) {
                break missingId;
            }
            // Wraps the found view in its own binding so the account item's inner views get typed
            // fields too.
            SmsWithdrawalAccountItemBinding binding_accountItem = SmsWithdrawalAccountItemBinding.bind(accountItem);

            id = R.id.i0;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.j0;
            InfoBox infoBox = ViewBindings.findChildViewById(rootView, id);
            if (infoBox == null) {
                break missingId;
            }

            id = R.id.k0;
            ItemTitleWithValue firstItemTitleWithValue = ViewBindings.findChildViewById(rootView, id);
            if (firstItemTitleWithValue == null) {
                break missingId;
            }

            id = R.id.l0;
            ItemTitleWithValue secondItemTitleWithValue = ViewBindings.findChildViewById(rootView, id);
            if (secondItemTitleWithValue == null) {
                break missingId;
            }

            id = R.id.m0;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.p0;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Lookups run in a fixed order, so when several views are missing only the first one
            // in this order is reported.
            id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      // The cast expects the root of the tree to be a ConstraintLayout; any other root type throws
      // a ClassCastException here.
      return new SmsWithdrawalSummaryActivityBinding((ConstraintLayout) rootView, appBar, card,
                    progressBar, scrollView, binding_accountItem, button, infoBox, firstItemTitleWithValue,
                    secondItemTitleWithValue, summaryText, toolbar, dock);
        }
        // Converts the numeric id into its resource name, which is easier to trace in a crash log
        // than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if every lookup up to the toolbar succeeds but R.id.p0 is missing, id still
        // holds R.id.p0 and the message ends with that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
