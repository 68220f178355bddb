/*
 * Binds a layout with an app bar, toolbar, card, header text, a list, a button and a bottom dock,
 * built either by inflating it or from a view that already holds it. The two inflate overloads end
 * in bind, which looks up the seven children in a fixed order and throws a NullPointerException
 * naming the first one missing. A returned binding has all seven references set in final fields,
 * so list adapters and click handlers can be attached to them without null checks.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.lantabex.pulsar.smswithdrawal.R;

public final class SmsWithdrawalAccountSelectionActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout dock;

  private SmsWithdrawalAccountSelectionActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialCardView card,
      @NonNull MaterialButton button, @NonNull RecyclerView recyclerView,
      @NonNull TextView headerText, @NonNull MaterialToolbar toolbar, @NonNull LinearLayout dock) {
    // Assignment order does not matter here; every final field is set before the constructor
    // returns.
    this.dock = dock;
    this.rootView = rootView;
    this.appBar = appBar;
    this.card = card;
    this.button = button;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalAccountSelectionActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent; getRoot() must then be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalAccountSelectionActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the returned view is the layout root and not the parent, which keeps
    // bind searching the right view.
    View root = inflater.inflate(R.layout.b, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalAccountSelectionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup so that a break leaves the failing id for the error
    // message.
    missingId: {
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

      id = R.id.n;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.o;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.p;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.p0;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The dock is checked last, so a layout without it still passes the six lookups above before
      // failing here.
      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after every lookup
      // succeeded.
      return new SmsWithdrawalAccountSelectionActivityBinding((ConstraintLayout) rootView, appBar,
          card, button, recyclerView, headerText, toolbar, dock);
    }
    // Converts the numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
