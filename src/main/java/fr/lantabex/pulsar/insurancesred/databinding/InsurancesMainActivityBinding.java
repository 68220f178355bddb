/*
 * Binds the main screen of the insurance feature, whose root is a MotionLayout. bind finds seven
 * views (a plain separator View, a content loading bar, a TabsPullToRefresh, the tab layout, the
 * title text, the toolbar and a ViewPager2) and builds the binding only when all of them are
 * present. The inflate overloads create the layout and route its root through bind, so a binding
 * never holds a null field. getRoot exposes the MotionLayout for the caller to display.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import fr.lantabex.pulsar.insurancesred.R;
import fr.lantabex.pulsar.insurancesred.ui.main.TabsPullToRefresh;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class InsurancesMainActivityBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  /**
   * separator is typed as a plain View, so any view type under R.id.separator is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TabsPullToRefresh refreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private InsurancesMainActivityBinding(@NonNull MotionLayout rootView, @NonNull View separator,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull TabsPullToRefresh refreshLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView titleText, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.separator = separator;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesMainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This screen's bar uses R.id.content_progress_bar and the ContentLoadingProgressBar type,
      // whereas the other screens bind R.id.progress_bar as a ToasterLoadingProgressBar.
      id = R.id.content_progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      TabsPullToRefresh refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The title is looked up by R.id.main_title_text, not by the R.id.title_text id that the RIB
      // main screen uses.
      id = R.id.main_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a MotionLayout fails at this cast even when all seven children were
      // found.
      return new InsurancesMainActivityBinding((MotionLayout) rootView, separator, progressBar,
          refreshLayout, tabLayout, titleText, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InsurancesMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form neither gives the root a parent nor attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsurancesMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself. Attaching then
    // goes through addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.insurances_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
