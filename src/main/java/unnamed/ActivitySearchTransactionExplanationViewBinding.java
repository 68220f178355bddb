/*
 * Wraps the root of the activity_search_transaction_explanation_view layout, a LinearLayout with
 * no child view kept, so getRoot is all the binding offers. Both inflate overloads end in bind,
 * which checks the inflated root, casts it and stores it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import unnamed.R;

public final class ActivitySearchTransactionExplanationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitySearchTransactionExplanationViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchTransactionExplanationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchTransactionExplanationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params only. The addView below does
    // the attaching, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_search_transaction_explanation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchTransactionExplanationViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySearchTransactionExplanationViewBinding((LinearLayout) rootView);
  }
}
