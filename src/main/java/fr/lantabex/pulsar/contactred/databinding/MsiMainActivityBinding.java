/*
 * Wraps the view tree of R.layout.layoutMain in an object whose final fields point at seven
 * required child views, so callers reach them without repeated ID lookups. Both inflate overloads
 * create the tree and pass it to bind; bind can also be called directly on a tree that already
 * exists. bind looks up each view by ID under the root and builds the object only when every
 * lookup succeeds; otherwise it throws and names the missing view. After construction no field
 * changes, and getRoot hands back the top ConstraintLayout.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import fr.lantabex.pulsar.contactred.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class MsiMainActivityBinding implements ViewBinding {

    /**
     * The object passed to bind as rootView, cast to ConstraintLayout; it is private and reached
     * only through getRoot, the one method the ViewBinding interface declares.
     */
    private final ConstraintLayout root;

    public final AppBarLayout appBar;

    public final MaterialButton button;

    public final MaterialCardView card;

    public final ContentLoadingProgressBar progressBar;

    public final ViewPager2 pager;

    public final TabLayout tabs;

    public final MaterialToolbar toolbar;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null before calling this.
     */
    private MsiMainActivityBinding(
            final ConstraintLayout root1, final AppBarLayout appBar1, final MaterialButton button1, final MaterialCardView card1, final ContentLoadingProgressBar progressBar1, final ViewPager2 pager1,
            final TabLayout tabs1, final MaterialToolbar toolbar1) {
        this.root = root1;
        this.appBar = appBar1;
        this.button = button1;
        this.card = card1;
        this.progressBar = progressBar1;
        this.pager = pager1;
        this.tabs = tabs1;
        this.toolbar = toolbar1;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Passes a null parent and no attaching, so the new root has no parent and gets no layout
     * params built for one.
     */
    public static MsiMainActivityBinding inflate(final LayoutInflater inflat) {
        return inflate(inflat, null, false);
    }

    public static MsiMainActivityBinding inflate(final LayoutInflater inflat, final ViewGroup paren, final boolean at) {
        // attachToRoot stays false even when at is true, because with true LayoutInflater returns
        // the parent instead of the new view, and bind needs the new view; passing paren still
        // lets the root's layout params be built for that parent.
        final View root = inflat.inflate(R.layout.layoutMain, paren, false);
        if (at) {
            // Reached only when at is true; paren must then be non-null, or this call throws a
            // NullPointerException.
            paren.addView(root);
        }
        return bind(root);
    }

    public static MsiMainActivityBinding bind(final View rootView) {
        // i always holds the ID of the lookup just tried, so the throw at the end names the first
        // view not found; for example, if appBar is found but button is not, i equals R.id.button
        // there.
        int i = R.id.appBar;
        final AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, i);
        if (appBar != null) {
            i = R.id.button;
            final MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, i);
            if (button != null) {
                i = R.id.card;
                final MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, i);
                if (card != null) {
                    i = R.id.contentProgressBar;
                    final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, i);
                    if (progressBar != null) {
                        i = R.id.pager;
                        final ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, i);
                        if (pager != null) {
                            i = R.id.tabs;
                            final TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, i);
                            if (tabs != null) {
                                i = R.id.toolbar;
                                final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, i);
                                if (toolbar != null) {
                                    // This cast throws ClassCastException if the layout's top view
                                    // is not a ConstraintLayout, and each cast above does the same
                                    // for a child of the wrong type.
                                    return new MsiMainActivityBinding((ConstraintLayout) rootView, appBar, button, card, progressBar, pager, tabs, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
