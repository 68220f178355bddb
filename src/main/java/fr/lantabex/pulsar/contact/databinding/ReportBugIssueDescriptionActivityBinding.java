/*
 * Binds the screen where a bug is described: a LinearLayout root with a description EditText, a
 * NestedScrollView, a submit MaterialButton, an error TextView, a dock LinearLayout, a
 * RecyclerView for pictures and a ComposeView. bind searches for the seven children by id in the
 * order of the fields and fills either all of them or none. The first id that is not found stops
 * the search and is named in a NullPointerException. The inflate overloads only produce the root
 * and hand it to bind.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.contact.R;

public final class ReportBugIssueDescriptionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText reportBugDescription;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView reportBugErrorDescription;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final RecyclerView picturesRecyclerView;

  @NonNull
  public final ComposeView composeView;

  private ReportBugIssueDescriptionActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText reportBugDescription, @NonNull NestedScrollView scrollView, @NonNull MaterialButton submitButton, @NonNull TextView reportBugErrorDescription, @NonNull LinearLayout dock, @NonNull RecyclerView picturesRecyclerView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.reportBugDescription = reportBugDescription;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.reportBugErrorDescription = reportBugErrorDescription;
    this.dock = dock;
    this.picturesRecyclerView = picturesRecyclerView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBugIssueDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBugIssueDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater derive layout params from it.
    // attachToParent true then adds the view by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.report_bug_issue_description_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBugIssueDescriptionActivityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on a break it holds the missing one. For example, if
    // every view but picturesRecyclerView exists, the lookup stops there, composeView is never
    // searched, and the message names picturesRecyclerView.
    int id;
    missingId: {
      id = R.id.reportBugDescription;
      EditText reportBugDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportBugDescription == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.reportBugErrorDescription;
      TextView reportBugErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportBugErrorDescription == null) {
        break missingId;
      }

      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.picturesRecyclerView;
      RecyclerView picturesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (picturesRecyclerView == null) {
        break missingId;
      }

      id = R.id.composeView;
      // The found view is cast to the declared variable type, so a view with this id but of
      // another type fails with ClassCastException rather than returning null.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is reported only after all
      // seven children are found.
      return new ReportBugIssueDescriptionActivityBinding((LinearLayout) rootView, reportBugDescription, scrollView, submitButton, reportBugErrorDescription, dock, picturesRecyclerView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
