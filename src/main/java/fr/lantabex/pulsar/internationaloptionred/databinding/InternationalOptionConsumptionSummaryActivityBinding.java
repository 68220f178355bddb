/*
 * Wraps a layout whose root is itself the FrameLayout content frame, so bind performs no child
 * lookups. inflate creates the layout, optionally adds it to a parent, and hands it to bind, which
 * checks the root for null and casts it.
 */
package fr.lantabex.pulsar.internationaloptionred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.internationaloptionred.R;

public final class InternationalOptionConsumptionSummaryActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  private InternationalOptionConsumptionSummaryActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternationalOptionConsumptionSummaryActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternationalOptionConsumptionSummaryActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that attachment happens only through the addView call below. With
    // attachToParent true and a null parent, that call throws.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternationalOptionConsumptionSummaryActivityBinding bind(@NonNull View rootView) {
    // This explicit null check is the only validation bind performs, and its message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and contentFrame are the same object; a root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout contentFrame = (FrameLayout) rootView;

    return new InternationalOptionConsumptionSummaryActivityBinding((FrameLayout) rootView,
        contentFrame);
  }
}
