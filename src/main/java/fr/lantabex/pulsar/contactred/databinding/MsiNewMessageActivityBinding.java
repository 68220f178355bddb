/*
 * Holds typed references to all the child views of the new-message screen layout so callers can
 * reach them without repeated id lookups. Both inflate overloads turn
 * R.layout.msi_new_message_activity into a view tree and hand its root to bind. bind resolves
 * twenty-two required children by id and passes them, with the root, to the private constructor.
 * The fields are final and set once, so an instance stays tied to the one tree it was bound to;
 * another tree needs a fresh inflate or bind.
 */
package fr.lantabex.pulsar.contactred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.lantabex.pulsar.contactred.R;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class MsiNewMessageActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ConstraintLayout so
   * callers need no cast.
   */
  private final ConstraintLayout rootView;

  public final AppBarLayout appBarLayout;

  public final CheckBox checkBox;

  /**
   * Filled from R.id.card_view rather than an id matching the field name, so the id-to-field
   * mapping must be read from bind.
   */
  public final MaterialCardView materialCard;

  public final TextView statusText;

  public final ChipGroup chipGroup;

  public final ImageView iconView;

  public final TextInputEditText subjectInput;

  public final TextInputLayout subjectLayout;

  public final LinearLayout attachmentsLayout;

  public final TextInputEditText bodyInput;

  public final TextInputLayout bodyLayout;

  public final ScrollView scrollView;

  public final TextInputEditText recipientInput;

  public final TextInputLayout recipientLayout;

  public final TextView counterText;

  public final TextView hintText;

  public final TableLayout detailsTable;

  public final TextView labelText;

  public final TextView valueText;

  public final MaterialButton sendButton;

  /**
   * Filled from R.id.toaster_progress_bar with the project's own widget type, so the layout must
   * declare that class under this id.
   */
  public final ToasterLoadingProgressBar progressBar;

  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself only stores references.
   */
  private MsiNewMessageActivityBinding(ConstraintLayout rootView,
      AppBarLayout appBarLayout, CheckBox checkBox,
      MaterialCardView materialCard, TextView statusText,
      ChipGroup chipGroup, ImageView iconView,
      TextInputEditText subjectInput, TextInputLayout subjectLayout,
      LinearLayout attachmentsLayout, TextInputEditText bodyInput,
      TextInputLayout bodyLayout, ScrollView scrollView,
      TextInputEditText recipientInput, TextInputLayout recipientLayout,
      TextView counterText, TextView hintText, TableLayout detailsTable,
      TextView labelText, TextView valueText, MaterialButton sendButton,
      ToasterLoadingProgressBar progressBar, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.checkBox = checkBox;
    this.materialCard = materialCard;
    this.statusText = statusText;
    this.chipGroup = chipGroup;
    this.iconView = iconView;
    this.subjectInput = subjectInput;
    this.subjectLayout = subjectLayout;
    this.attachmentsLayout = attachmentsLayout;
    this.bodyInput = bodyInput;
    this.bodyLayout = bodyLayout;
    this.scrollView = scrollView;
    this.recipientInput = recipientInput;
    this.recipientLayout = recipientLayout;
    this.counterText = counterText;
    this.hintText = hintText;
    this.detailsTable = detailsTable;
    this.labelText = labelText;
    this.valueText = valueText;
    this.sendButton = sendButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must place getRoot() in the hierarchy itself, for example with
   * setContentView.
   */
  public static MsiNewMessageActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MsiNewMessageActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only layout params, so the returned view is always the
    // layout's own root and never the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.msi_new_message_activity, parent, false);
    // Attaching is done by hand after inflation; a true attachToParent with a null parent throws
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MsiNewMessageActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup break straight to the throw with id still set to
    // the failing lookup; falling through to the return means every view was found.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both check_box and chip_group were absent, only
      // check_box is reported and no later lookup runs.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView materialCard = ViewBindings.findChildViewById(rootView, id);
      if (materialCard == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.subject_input;
      TextInputEditText subjectInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectInput == null) {
        break missingId;
      }

      id = R.id.subject_layout;
      TextInputLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.attachments_layout;
      LinearLayout attachmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = R.id.body_input;
      TextInputEditText bodyInput = ViewBindings.findChildViewById(rootView, id);
      if (bodyInput == null) {
        break missingId;
      }

      id = R.id.body_layout;
      TextInputLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recipient_input;
      TextInputEditText recipientInput = ViewBindings.findChildViewById(rootView, id);
      if (recipientInput == null) {
        break missingId;
      }

      id = R.id.recipient_layout;
      TextInputLayout recipientLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipientLayout == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.details_table;
      TableLayout detailsTable = ViewBindings.findChildViewById(rootView, id);
      if (detailsTable == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.send_button;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toaster_progress_bar;
      ToasterLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast is unchecked, so a layout whose root is not a ConstraintLayout passes every
      // lookup and then fails here with ClassCastException.
      return new MsiNewMessageActivityBinding((ConstraintLayout) rootView, appBarLayout, checkBox,
          materialCard, statusText, chipGroup, iconView, subjectInput, subjectLayout,
          attachmentsLayout, bodyInput, bodyLayout, scrollView, recipientInput, recipientLayout,
          counterText, hintText, detailsTable, labelText, valueText, sendButton, progressBar,
          toolbar);
    }
    // getResourceName gives the full package:type/entry form, so a missing send button yields a
    // name ending in id/send_button.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is unchecked, so neither inflate overload declares it; it comes straight out
    // of inflate when the layout lacks any of the ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
