package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.contact.R;

public final class ReportBugIssueDescriptionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reportBugDescription;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView reportBugErrorDescription;

  private ReportBugIssueDescriptionActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView reportBugDescription, @NonNull NestedScrollView scrollView, @NonNull MaterialButton submitButton, @NonNull TextView reportBugErrorDescription) {
    this.rootView = rootView;
    this.reportBugDescription = reportBugDescription;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.reportBugErrorDescription = reportBugErrorDescription;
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
    View root = inflater.inflate(R.layout.report_bug_issue_description_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBugIssueDescriptionActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reportBugDescription;
      TextView reportBugDescription = ViewBindings.findChildViewById(rootView, id);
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

      return new ReportBugIssueDescriptionActivityBinding((LinearLayout) rootView, reportBugDescription, scrollView, submitButton, reportBugErrorDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
