/*
 * Binds the password creation screen. It holds a loader, a pin code view, a RecyclerView under the
 * id VirtualKeyBoard, title, description, criterion and error texts, and an image. bind searches
 * the eight children in a fixed order, loader first and image last, and throws naming the first
 * one that is absent, so a returned binding always has all eight. The fields are final and set
 * once in the private constructor, and inflate and bind are the only ways to get an instance.
 */
package fr.lantabex.pulsar.smswithdrawal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import fr.lantabex.pulsar.sdk.ui.widget.PinCodeView;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.smswithdrawal.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;

public final class SmsWithdrawalPasswordCreationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final TextView smsWithdrawalPasswordCreationErrorMessage;

  /**
   * The cast at lookup requires the layout to use exactly this PinCodeView class, or a subclass of
   * it, under this id.
   */
  @NonNull
  public final PinCodeView smsWithdrawalPasswordCreationPinView;

  @NonNull
  public final TextView smsWithdrawalPasswordCreationCriterion;

  /**
   * Held as a plain RecyclerView. This binding sets no adapter on it, so it shows nothing until a
   * caller sets one.
   */
  @NonNull
  public final RecyclerView smsWithdrawalPasswordCreationVirtualKeyBoard;

  @NonNull
  public final TextView smsWithdrawalPasswordCreationTitle;

  @NonNull
  public final TextView smsWithdrawalPasswordCreationDescription;

  @NonNull
  public final ImageView image;

  /**
   * The assignments below run in a different order from the parameters. Each field is set exactly
   * once, so the order has no effect.
   */
  private SmsWithdrawalPasswordCreationActivityBinding(@NonNull LinearLayout rootView, @NonNull ContentLoadingProgressBar loader, @NonNull TextView smsWithdrawalPasswordCreationErrorMessage, @NonNull PinCodeView smsWithdrawalPasswordCreationPinView, @NonNull TextView smsWithdrawalPasswordCreationCriterion, @NonNull RecyclerView smsWithdrawalPasswordCreationVirtualKeyBoard, @NonNull TextView smsWithdrawalPasswordCreationTitle, @NonNull TextView smsWithdrawalPasswordCreationDescription, @NonNull ImageView image) {
    this.image = image;
    this.rootView = rootView;
    this.loader = loader;
    this.smsWithdrawalPasswordCreationErrorMessage = smsWithdrawalPasswordCreationErrorMessage;
    this.smsWithdrawalPasswordCreationPinView = smsWithdrawalPasswordCreationPinView;
    this.smsWithdrawalPasswordCreationCriterion = smsWithdrawalPasswordCreationCriterion;
    this.smsWithdrawalPasswordCreationVirtualKeyBoard = smsWithdrawalPasswordCreationVirtualKeyBoard;
    this.smsWithdrawalPasswordCreationTitle = smsWithdrawalPasswordCreationTitle;
    this.smsWithdrawalPasswordCreationDescription = smsWithdrawalPasswordCreationDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsWithdrawalPasswordCreationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsWithdrawalPasswordCreationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView gives the same attached result as inflating with
    // true. It also keeps the return value as the inflated root that bind expects, rather than
    // parent.
    View root = inflater.inflate(R.layout.sms_withdrawal_password_creation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsWithdrawalPasswordCreationActivityBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives a break and can be read
    // by the error lines after the block.
    int id;
    missingId: {
      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalPasswordCreationErrorMessage;
      TextView smsWithdrawalPasswordCreationErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalPasswordCreationErrorMessage == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalPasswordCreationPinView;
      PinCodeView smsWithdrawalPasswordCreationPinView = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalPasswordCreationPinView == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalPasswordCreationCriterion;
      TextView smsWithdrawalPasswordCreationCriterion = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalPasswordCreationCriterion == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalPasswordCreationVirtualKeyBoard;
      RecyclerView smsWithdrawalPasswordCreationVirtualKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalPasswordCreationVirtualKeyBoard == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalPasswordCreationTitle;
      TextView smsWithdrawalPasswordCreationTitle = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalPasswordCreationTitle == null) {
        break missingId;
      }

      id = R.id.smsWithdrawalPasswordCreationDescription;
      TextView smsWithdrawalPasswordCreationDescription = ViewBindings.findChildViewById(rootView, id);
      if (smsWithdrawalPasswordCreationDescription == null) {
        break missingId;
      }

      // Checked last. If both the loader and the image were absent, the exception would name only
      // the loader, so adding one missing view can reveal another on the next run.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new SmsWithdrawalPasswordCreationActivityBinding((LinearLayout) rootView, loader, smsWithdrawalPasswordCreationErrorMessage, smsWithdrawalPasswordCreationPinView, smsWithdrawalPasswordCreationCriterion, smsWithdrawalPasswordCreationVirtualKeyBoard, smsWithdrawalPasswordCreationTitle, smsWithdrawalPasswordCreationDescription, image);
    }
    // Resolves the int id to its resource name for the message. The exception type is
    // NullPointerException even though no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
