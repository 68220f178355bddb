/*
 * Gives typed access to login_tpp_activity: its list, its toaster progress bar and the two views
 * returnTpp and chooseTpp. inflate builds the tree and hands it to bind. bind looks each child up
 * in a fixed order and builds the holder only when all four are found, so no field is ever null.
 */
package fr.lantabex.pulsar.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.login.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class LoginTppActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  @NonNull
  public final View returnTpp;

  @NonNull
  public final View chooseTpp;

  private LoginTppActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerview, @NonNull ToasterLoadingProgressBar toaster, @NonNull View returnTpp, @NonNull View chooseTpp) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.toaster = toaster;
    this.returnTpp = returnTpp;
    this.chooseTpp = chooseTpp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginTppActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginTppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to the parent by hand only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.login_tpp_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginTppActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order and stop at the first gap. For example, with toaster and
    // chooseTpp both absent, the block breaks at toaster and the message names toaster only.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      id = R.id.returnTpp;
      View returnTpp = ViewBindings.findChildViewById(rootView, id);
      if (returnTpp == null) {
        break missingId;
      }

      id = R.id.chooseTpp;
      View chooseTpp = ViewBindings.findChildViewById(rootView, id);
      if (chooseTpp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException.
      return new LoginTppActivityBinding((LinearLayout) rootView, recyclerview, toaster, returnTpp, chooseTpp);
    }
    // id holds whichever id was set last before the break, which gives the resource name of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
