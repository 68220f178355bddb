/*
 * Wraps a layout whose whole content is a single MaterialButton: bind casts the root and stores it
 * twice, as root and as button, with no child lookup.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class InsurancesAdditionalFeatureItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton button;

  private InsurancesAdditionalFeatureItemBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesAdditionalFeatureItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check the binding would be built with null
    // fields. Null is therefore rejected up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialButton button = (MaterialButton) rootView;

    return new InsurancesAdditionalFeatureItemBinding((MaterialButton) rootView, button);
  }
}
