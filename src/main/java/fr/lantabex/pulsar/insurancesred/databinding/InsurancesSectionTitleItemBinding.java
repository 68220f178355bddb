/*
 * Binds a layout that is one TextView and exposes it both as the root and as the title field; bind
 * does no child lookup, only a null check and a cast that throws ClassCastException for any other
 * view type.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InsurancesSectionTitleItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private InsurancesSectionTitleItemBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesSectionTitleItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView title = (TextView) rootView;

    return new InsurancesSectionTitleItemBinding((TextView) rootView, title);
  }
}
