/*
 * Gives typed, fixed access to the message detail screen built from R.layout.layoutMessageDetail:
 * its app bar, two buttons, card, chip group, table, text fields, scroll view, web view, progress
 * bar and toolbar. A caller either inflates the layout through one of the inflate overloads, which
 * both end in bind, or passes an existing tree straight to bind. bind checks eighteen required
 * child IDs in a fixed order and builds the object only when all are present, so a constructed
 * binding never holds a null field. A layout without one of these views fails at bind time with an
 * exception naming the first absent ID.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import fr.lantabex.pulsar.contactred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class MsiMessageDetailActivityBinding implements ViewBinding {

    /**
     * The same view that was passed to bind, cast to ConstraintLayout; returned by getRoot, for
     * example to be set as the activity's content.
     */
    private final ConstraintLayout root;

    public final AppBarLayout appBar;

    /**
     * Bound from R.id.primaryButton, not from an ID matching the field name, so renaming that ID
     * in the layout must be mirrored in bind.
     */
    public final MaterialButton button;

    public final MaterialButton secondaryButton;

    public final MaterialCardView card;

    public final ChipGroup chipGroup;

    public final TableRow tableRow;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final ScrollView scrollView;

    public final TextView fourthText;

    public final TextView fifthText;

    public final TableLayout tableLayout;

    public final TextView sixthText;

    public final TextView seventhText;

    public final WebView webView;

    public final ToasterLoadingProgressBar progressBar;

    public final MaterialToolbar toolbar;

    /**
     * Only bind calls this, and only after all eighteen lookups have returned non-null views, so
     * the fields need no null checks later.
     */
    private MsiMessageDetailActivityBinding(
            final ConstraintLayout root1, final AppBarLayout appBar1, final MaterialButton button1, final MaterialButton secondaryButton1, final MaterialCardView card1,
            final ChipGroup chipGroup1, final TableRow tableRow1, final TextView firstText1, final TextView secondText1, final TextView thirdText1, final ScrollView scrollView1, final TextView fourthText1,
            final TextView fifthText1, final TableLayout tableLayout1, final TextView sixthText1, final TextView seventhText1, final WebView webView1, final ToasterLoadingProgressBar progressBar1,
            final MaterialToolbar toolbar1) {
        this.root = root1;
        this.appBar = appBar1;
        this.button = button1;
        this.secondaryButton = secondaryButton1;
        this.card = card1;
        this.chipGroup = chipGroup1;
        this.tableRow = tableRow1;
        this.firstText = firstText1;
        this.secondText = secondText1;
        this.thirdText = thirdText1;
        this.scrollView = scrollView1;
        this.fourthText = fourthText1;
        this.fifthText = fifthText1;
        this.tableLayout = tableLayout1;
        this.sixthText = sixthText1;
        this.seventhText = seventhText1;
        this.webView = webView1;
        this.progressBar = progressBar1;
        this.toolbar = toolbar1;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Same as the three-argument form with no parent and at false, so the returned root is not
     * attached to anything.
     */
    public static MsiMessageDetailActivityBinding inflate(final LayoutInflater inflat) {
        return inflate(inflat, null, false);
    }

    public static MsiMessageDetailActivityBinding inflate(final LayoutInflater inflat, final ViewGroup paren, final boolean at) {
        // Inflating with attachToRoot false makes LayoutInflater return the new root itself, which
        // bind requires; with true it would return paren. Giving paren still lets the root get
        // layout params suited to that parent.
        final View root = inflat.inflate(R.layout.layoutMessageDetail, paren, false);
        // The view is added to paren only after inflation, and before bind runs; a null paren with
        // at true throws a NullPointerException here.
        if (at) {
            paren.addView(root);
        }
        return bind(root);
    }

    public static MsiMessageDetailActivityBinding bind(final View rootView) {
        // Each lookup first stores its ID in i and only continues when the view is found, so i
        // holds the ID of the first missing view when control falls through to the throw. If
        // several views are missing, only the earliest in this order is reported.
        int i = R.id.appBar;
        final AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, i);
        if (appBar != null) {
            // If the primary button is absent, i is R.id.primaryButton and the later lookups never
            // run.
            i = R.id.primaryButton;
            final MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, i);
            if (button != null) {
                i = R.id.secondaryButton;
                final MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, i);
                if (secondaryButton != null) {
                    i = R.id.card;
                    final MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, i);
                    if (card != null) {
                        i = R.id.chipGroup;
                        final ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, i);
                        if (chipGroup != null) {
                            // A TableRow is looked up separately from the TableLayout further
                            // down; both are resolved from the root by ID whatever their nesting
                            // in the layout.
                            i = R.id.tableRow;
                            final TableRow tableRow = (TableRow) ViewBindings.findChildViewById(rootView, i);
                            if (tableRow != null) {
                                i = R.id.firstText;
                                final TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (firstText != null) {
                                    i = R.id.secondText;
                                    final TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (secondText != null) {
                                        i = R.id.thirdText;
                                        final TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (thirdText != null) {
                                            // The ScrollView and the text views after it are found
                                            // by ID from the root as well, not from inside the
                                            // scroll view, so moving them in the layout needs no
                                            // change here as long as the IDs stay.
                                            i = R.id.scrollView;
                                            final ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, i);
                                            if (scrollView != null) {
                                                i = R.id.fourthText;
                                                final TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (fourthText != null) {
                                                    i = R.id.fifthText;
                                                    final TextView fifthText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (fifthText != null) {
                                                        i = R.id.tableLayout;
                                                        final TableLayout tableLayout = (TableLayout) ViewBindings.findChildViewById(rootView, i);
                                                        if (tableLayout != null) {
                                                            i = R.id.sixthText;
                                                            final TextView sixthText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (sixthText != null) {
                                                                i = R.id.seventhText;
                                                                final TextView seventhText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                if (seventhText != null) {
                                                                    // A view with this ID that is not a WebView causes a
                                                                    // ClassCastException rather than the missing-view
                                                                    // exception below.
                                                                    i = R.id.webView;
                                                                    final WebView webView = (WebView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (webView != null) {
                                                                        // The progress bar type here is
                                                                        // ToasterLoadingProgressBar, so the layout must use
                                                                        // that class for R.id.progressBar or this cast
                                                                        // fails.
                                                                        i = R.id.progressBar;
                                                                        final ToasterLoadingProgressBar progressBar = (ToasterLoadingProgressBar) ViewBindings.findChildViewById(rootView, i);
                                                                        if (progressBar != null) {
                                                                            i = R.id.toolbar;
                                                                            final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, i);
                                                                            if (toolbar != null) {
                                                                                // Reached only when all eighteen checks pass; the
                                                                                // rootView cast also requires the layout's top view
                                                                                // to be a ConstraintLayout.
                                                                                return new MsiMessageDetailActivityBinding((ConstraintLayout) rootView, appBar, button, secondaryButton, card, chipGroup,
                                                                                        tableRow, firstText, secondText, thirdText, scrollView, fourthText, fifthText, tableLayout, sixthText, seventhText,
                                                                                        webView, progressBar, toolbar);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returns null. getResourceName turns the failed ID in i into
        // its resource name, so the message identifies the view to add to the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
