/*
 * Holds the views of the EULA activity layout, each looked up once by id so callers reach them as
 * fields. inflate builds the layout and hands its root to bind. bind finds each required child in
 * a fixed order and throws as soon as one is absent, so a binding that is returned has every field
 * non-null. The root must be a LinearLayout, because bind casts it to one.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class SmsWithdrawalEulaActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final MaterialButton confirmButton;

  private SmsWithdrawalEulaActivityBinding(@NonNull LinearLayout rootView, @NonNull WebView webView, @NonNull ContentLoadingProgressBar loader, @NonNull LinearLayout dock, @NonNull MaterialButton confirmButton) {
    this.confirmButton = confirmButton;
    this.dock = dock;
    this.rootView = rootView;
    this.webView = webView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalEulaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout_ attributes on the root are not turned into layout params until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalEulaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent to build the root's layout params, and
    // it returns the inflated root itself. With true, the inflater would return parent instead,
    // which bind could not use.
    View root = inflater.inflate(R.layout.sms_withdrawal_eula_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalEulaActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so after a break id still names the view that was
    // missing. For example, if the loader is absent, id is R.id.loader and the message gives its
    // resource name.
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new SmsWithdrawalEulaActivityBinding((LinearLayout) rootView, webView, loader, dock, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
