/*
 * Binds a dialog layout with a LinearLayout root and a single ViewPager2 child, which bind finds
 * by id. Both inflate overloads inflate the layout and pass its root to bind. bind builds the
 * binding only if that child exists and otherwise throws a NullPointerException naming the missing
 * id.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import fr.lantabex.pulsar.contact.R;

public final class OptimalInformationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 optimalInformationContent;

  private OptimalInformationDialogBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 optimalInformationContent) {
    this.rootView = rootView;
    this.optimalInformationContent = optimalInformationContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptimalInformationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptimalInformationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.optimal_information_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptimalInformationDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing view skip straight to the error path below, with id still
    // set to the view that was not found.
    missingId: {
      id = R.id.optimalInformationContent;
      ViewPager2 optimalInformationContent = ViewBindings.findChildViewById(rootView, id);
      if (optimalInformationContent == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root of another type fails here with
      // ClassCastException.
      return new OptimalInformationDialogBinding((LinearLayout) rootView, optimalInformationContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
