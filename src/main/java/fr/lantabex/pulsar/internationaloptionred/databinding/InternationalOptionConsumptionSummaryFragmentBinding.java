/*
 * Holds the views of the consumption summary screen: a ConstraintLayout root with an app bar,
 * toolbar, scroll view, card, button, list, progress bar and four numbered text views. The caller
 * inflates the layout and passes its root to bind. bind finds the eleven children by ID in a fixed
 * order and passes them with the root to the private constructor. If any lookup returns null, bind
 * throws a NullPointerException carrying the resource name of that ID, and no binding is returned.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.internationaloptionred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class InternationalOptionConsumptionSummaryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * The four numbered texts are separate fields with no shared container in this binding; each is
   * found by its own ID, in the order first to fourth.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ToasterLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final MaterialToolbar toolbar;

  private InternationalOptionConsumptionSummaryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton button,
      @NonNull MaterialCardView cardView, @NonNull TextView firstText, @NonNull TextView fourthText,
      @NonNull ToasterLoadingProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView secondText, @NonNull NestedScrollView scrollView,
      @NonNull TextView thirdText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.button = button;
    this.cardView = cardView;
    this.firstText = firstText;
    this.fourthText = fourthText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.secondText = secondText;
    this.scrollView = scrollView;
    this.thirdText = thirdText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionConsumptionSummaryFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each of the eleven lookups assigns id before searching, which lets the shared failure path
    // after the block name the right resource.
    missingId: {
      id = R.id.h;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.k;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.l;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.m;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.n;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.o;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The choice activity binding reads this same ID as a TextView. Here the assignment casts to
      // MaterialCardView, so each layout must put the right type under it or a ClassCastException
      // results.
      id = R.id.u;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.z;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.R;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The progress bar shares its ID and type with the main activity binding's progress bar.
      // Since each bind searches only its own root, both can exist without conflict.
      id = R.id.U;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.V;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // There are twelve arguments in parameter order, which differs from the lookup order. Four
      // of them are TextViews, so a misplaced one would compile and bind the wrong text.
      return new InternationalOptionConsumptionSummaryFragmentBinding((ConstraintLayout) rootView,
          appBar, button, cardView, firstText, fourthText, progressBar, recyclerView, secondText,
          scrollView, thirdText, toolbar);
    }
    // Reached only through a break, so id is always the ID whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
