/*
 * Gives typed access to the eleven required child views of quick_balance_settings_fragment:
 * toolbar, loader, toaster, two switches, the save button, two message views, the content area,
 * the list and the dock. inflate builds the tree and passes it to bind. bind resolves each child
 * by id in a fixed order and returns a holder only if every one is found, so callers can use any
 * field without null checks. A root that is already inflated can be passed to bind directly, which
 * skips inflation.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.login.R;
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar;
import fr.lantabex.pulsar.ui.widget.SafeSwitch;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class QuickBalanceSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ContentLoadingProgressBar loader;

  @NonNull
  public final ToasterLoadingProgressBar toaster;

  @NonNull
  public final SafeSwitch activationSwitch;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final SafeSwitch quickBalanceDisplaySwitch;

  @NonNull
  public final View messageActivation;

  @NonNull
  public final View messageSelection;

  @NonNull
  public final View content;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dock;

  private QuickBalanceSettingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ContentLoadingProgressBar loader, @NonNull ToasterLoadingProgressBar toaster, @NonNull SafeSwitch activationSwitch, @NonNull MaterialButton saveButton, @NonNull SafeSwitch quickBalanceDisplaySwitch, @NonNull View messageActivation, @NonNull View messageSelection, @NonNull View content, @NonNull RecyclerView recyclerView, @NonNull View dock) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loader = loader;
    this.toaster = toaster;
    this.activationSwitch = activationSwitch;
    this.saveButton = saveButton;
    this.quickBalanceDisplaySwitch = quickBalanceDisplaySwitch;
    this.messageActivation = messageActivation;
    this.messageSelection = messageSelection;
    this.content = content;
    this.recyclerView = recyclerView;
    this.dock = dock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickBalanceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing no parent and no attach, so the root's layout attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickBalanceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached. The parent, if any, only supplies layout params, and
    // the view is added below when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.quick_balance_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickBalanceSettingsFragmentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it names the first view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw; only a full set of eleven
    // views reaches the constructor.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.loader;
      ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.toaster;
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      id = R.id.activationSwitch;
      SafeSwitch activationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activationSwitch == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.quickBalanceDisplaySwitch;
      SafeSwitch quickBalanceDisplaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (quickBalanceDisplaySwitch == null) {
        break missingId;
      }

      id = R.id.messageActivation;
      View messageActivation = ViewBindings.findChildViewById(rootView, id);
      if (messageActivation == null) {
        break missingId;
      }

      id = R.id.messageSelection;
      View messageSelection = ViewBindings.findChildViewById(rootView, id);
      if (messageSelection == null) {
        break missingId;
      }

      // content is typed as a plain View, so the holder offers only View methods for it; the same
      // holds for messageActivation, messageSelection and dock.
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.dock;
      View dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException instead
      // of the missing-view error.
      return new QuickBalanceSettingsFragmentBinding((LinearLayout) rootView, toolbar, loader, toaster, activationSwitch, saveButton, quickBalanceDisplaySwitch, messageActivation, messageSelection, content, recyclerView, dock);
    }
    // For example, if saveButton and dock are both absent, the block breaks at saveButton, so the
    // message names saveButton and dock goes unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
