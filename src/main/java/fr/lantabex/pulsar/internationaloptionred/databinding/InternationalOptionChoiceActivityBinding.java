/*
 * Binds the choice screen, whose root is a ConstraintLayout, to thirteen typed child views: app
 * bar, toolbar, title and subtitle texts, a current option flag, a pager, a list, a scroll view, a
 * button, and a special offer container with three texts. inflate creates the layout, optionally
 * adds it to a parent, then calls bind. bind fetches the children one by one by ID and either
 * passes all of them to the private constructor or throws a NullPointerException. The fields are
 * public and final, so the views bound at creation stay fixed for the binding's life.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.internationaloptionred.R;

public final class InternationalOptionChoiceActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView currentOptionFlag;

  @NonNull
  public final LinearLayout optionSpecialOfferContainer;

  @NonNull
  public final TextView optionSpecialOfferTitle;

  @NonNull
  public final TextView optionSpecialOfferStartInfo;

  @NonNull
  public final TextView optionSpecialOfferDurationInfo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private InternationalOptionChoiceActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton button,
      @NonNull TextView currentOptionFlag, @NonNull LinearLayout optionSpecialOfferContainer,
      @NonNull TextView optionSpecialOfferTitle, @NonNull TextView optionSpecialOfferStartInfo,
      @NonNull TextView optionSpecialOfferDurationInfo, @NonNull RecyclerView recyclerView,
      @NonNull ViewPager2 viewPager, @NonNull NestedScrollView scrollView,
      @NonNull TextView subtitleText, @NonNull TextView title,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.button = button;
    this.currentOptionFlag = currentOptionFlag;
    this.optionSpecialOfferContainer = optionSpecialOfferContainer;
    this.optionSpecialOfferTitle = optionSpecialOfferTitle;
    this.optionSpecialOfferStartInfo = optionSpecialOfferStartInfo;
    this.optionSpecialOfferDurationInfo = optionSpecialOfferDurationInfo;
    this.recyclerView = recyclerView;
    this.viewPager = viewPager;
    this.scrollView = scrollView;
    this.subtitleText = subtitleText;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionChoiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the no-parent form, so the inflater generates no layout parameters for the root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternationalOptionChoiceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false so the inflater never adds the root itself; the
    // parent is passed only so layout parameters can be generated.
    View root = inflater.inflate(R.layout.d, parent, false);
    // Adding by hand keeps a single path for attachment. A null parent with attachToParent true
    // throws a NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root; if it throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static InternationalOptionChoiceActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The thirteen lookups run in a fixed order, so reordering these steps changes which ID a
    // failure reports when several views are absent at once.
    missingId: {
      id = R.id.h;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.t;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This ID is read as a TextView here, while the consumption summary fragment binding reads
      // the same ID as a MaterialCardView. Each layout must put the matching type under it.
      id = R.id.u;
      TextView currentOptionFlag = ViewBindings.findChildViewById(rootView, id);
      if (currentOptionFlag == null) {
        break missingId;
      }

      id = R.id.w;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.B;
      // ViewBindings.findChildViewById is generic, so the view's type is checked only by the cast
      // at this assignment. A view with this ID that is not a ViewPager2 throws ClassCastException
      // rather than the missing-view exception.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.E;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.L;
      LinearLayout optionSpecialOfferContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionSpecialOfferContainer == null) {
        break missingId;
      }

      id = R.id.M;
      TextView optionSpecialOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionSpecialOfferTitle == null) {
        break missingId;
      }

      id = R.id.N;
      TextView optionSpecialOfferStartInfo = ViewBindings.findChildViewById(rootView, id);
      if (optionSpecialOfferStartInfo == null) {
        break missingId;
      }

      id = R.id.O;
      TextView optionSpecialOfferDurationInfo = ViewBindings.findChildViewById(rootView, id);
      if (optionSpecialOfferDurationInfo == null) {
        break missingId;
      }

      // The scroll view and toolbar IDs recur in the consumption summary fragment binding. Each
      // bind searches only its own root, so the shared IDs do not mix the two layouts.
      id = R.id.R;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.S;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.V;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // There are fourteen arguments in parameter order, which is not the lookup order. Six
      // parameters are TextView, so putting two of them in each other's slot would compile and
      // bind the wrong view to a field.
      return new InternationalOptionChoiceActivityBinding((ConstraintLayout) rootView, appBar,
          button, currentOptionFlag, optionSpecialOfferContainer, optionSpecialOfferTitle, optionSpecialOfferStartInfo, optionSpecialOfferDurationInfo,
          recyclerView, viewPager, scrollView, subtitleText, title, toolbar);
    }
    // id still holds the last ID tried, which is the one that came back null. getResourceName
    // turns it into a name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
