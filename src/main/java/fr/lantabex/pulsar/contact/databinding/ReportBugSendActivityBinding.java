/*
 * Binds the bug report sending screen: a LinearLayout root with seventeen required children. They
 * run from the dock and scroll view to the send button, a ComposeView, a checkbox, date and time
 * text views, two radio groups, two SafeSwitch views, five error views and a
 * ToasterLoadingProgressBar. bind looks them up by id in field order and returns the binding only
 * when every one is found. The first missing id ends the search and is named in a
 * NullPointerException. Both inflate overloads produce the root view and hand it to bind.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.contact.R;
import fr.lantabex.pulsar.ui.widget.SafeSwitch;
import fr.lantabex.pulsar.ui.widget.ToasterLoadingProgressBar;

public final class ReportBugSendActivityBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, while every child field is public and final,
   * set once in the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton reportBugSendButton;

  @NonNull
  public final ComposeView reportBugComposeView;

  @NonNull
  public final CheckBox reportBugCheckBox;

  @NonNull
  public final TextView reportBugDate;

  @NonNull
  public final TextView reportBugTime;

  @NonNull
  public final RadioGroup reportBugIssueFrequency;

  @NonNull
  public final RadioGroup reportBugSendWebsite;

  /**
   * Typed as a plain View, so bind checks only that a view with this id exists. The same holds for
   * reportBugErrorInternet, reportBugErrorProblem and reportBugErrorTime, while reportBugErrorDate
   * is a TextView.
   */
  @NonNull
  public final View reportBugErrorConnection;

  @NonNull
  public final SafeSwitch reportBugFirstConnectionType;

  @NonNull
  public final SafeSwitch reportBugSecondConnectionType;

  @NonNull
  public final View reportBugErrorInternet;

  @NonNull
  public final View reportBugErrorProblem;

  @NonNull
  public final TextView reportBugErrorDate;

  @NonNull
  public final View reportBugErrorTime;

  /**
   * ToasterLoadingProgressBar comes from the shared UI widget package, like SafeSwitch, not from
   * this module.
   */
  @NonNull
  public final ToasterLoadingProgressBar toaster;

  /**
   * Parameters follow the field order, which is also the lookup order in bind. Swapping two
   * arguments of the same type, such as the two SafeSwitch or the two RadioGroup views, would
   * compile and exchange the fields without any error.
   */
  private ReportBugSendActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dock, @NonNull NestedScrollView scrollView, @NonNull MaterialButton reportBugSendButton, @NonNull ComposeView reportBugComposeView, @NonNull CheckBox reportBugCheckBox, @NonNull TextView reportBugDate, @NonNull TextView reportBugTime, @NonNull RadioGroup reportBugIssueFrequency, @NonNull RadioGroup reportBugSendWebsite, @NonNull View reportBugErrorConnection, @NonNull SafeSwitch reportBugFirstConnectionType, @NonNull SafeSwitch reportBugSecondConnectionType, @NonNull View reportBugErrorInternet, @NonNull View reportBugErrorProblem, @NonNull TextView reportBugErrorDate, @NonNull View reportBugErrorTime, @NonNull ToasterLoadingProgressBar toaster) {
    this.rootView = rootView;
    this.dock = dock;
    this.scrollView = scrollView;
    this.reportBugSendButton = reportBugSendButton;
    this.reportBugComposeView = reportBugComposeView;
    this.reportBugCheckBox = reportBugCheckBox;
    this.reportBugDate = reportBugDate;
    this.reportBugTime = reportBugTime;
    this.reportBugIssueFrequency = reportBugIssueFrequency;
    this.reportBugSendWebsite = reportBugSendWebsite;
    this.reportBugErrorConnection = reportBugErrorConnection;
    this.reportBugFirstConnectionType = reportBugFirstConnectionType;
    this.reportBugSecondConnectionType = reportBugSecondConnectionType;
    this.reportBugErrorInternet = reportBugErrorInternet;
    this.reportBugErrorProblem = reportBugErrorProblem;
    this.reportBugErrorDate = reportBugErrorDate;
    this.reportBugErrorTime = reportBugErrorTime;
    this.toaster = toaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBugSendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBugSendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; the view is added by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.report_bug_send_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBugSendActivityBinding bind(@NonNull View rootView) {
    // On a break, id is the id being searched. For example, if the first fourteen children exist
    // but reportBugErrorDate, the fifteenth, does not, the search stops there. reportBugErrorTime
    // and toaster are never looked up, and the message names reportBugErrorDate.
    int id;
    missingId: {
      id = R.id.dock;
      LinearLayout dock = ViewBindings.findChildViewById(rootView, id);
      if (dock == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.reportBugSendButton;
      MaterialButton reportBugSendButton = ViewBindings.findChildViewById(rootView, id);
      if (reportBugSendButton == null) {
        break missingId;
      }

      id = R.id.reportBugComposeView;
      ComposeView reportBugComposeView = ViewBindings.findChildViewById(rootView, id);
      if (reportBugComposeView == null) {
        break missingId;
      }

      id = R.id.reportBugCheckBox;
      CheckBox reportBugCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (reportBugCheckBox == null) {
        break missingId;
      }

      id = R.id.reportBugDate;
      TextView reportBugDate = ViewBindings.findChildViewById(rootView, id);
      if (reportBugDate == null) {
        break missingId;
      }

      id = R.id.reportBugTime;
      TextView reportBugTime = ViewBindings.findChildViewById(rootView, id);
      if (reportBugTime == null) {
        break missingId;
      }

      id = R.id.reportBugIssueFrequency;
      RadioGroup reportBugIssueFrequency = ViewBindings.findChildViewById(rootView, id);
      if (reportBugIssueFrequency == null) {
        break missingId;
      }

      id = R.id.reportBugSendWebsite;
      RadioGroup reportBugSendWebsite = ViewBindings.findChildViewById(rootView, id);
      if (reportBugSendWebsite == null) {
        break missingId;
      }

      id = R.id.reportBugErrorConnection;
      View reportBugErrorConnection = ViewBindings.findChildViewById(rootView, id);
      if (reportBugErrorConnection == null) {
        break missingId;
      }

      id = R.id.reportBugFirstConnectionType;
      // A view with this id that is not a SafeSwitch fails with ClassCastException at this
      // assignment instead of reaching the missing-id error.
      SafeSwitch reportBugFirstConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (reportBugFirstConnectionType == null) {
        break missingId;
      }

      id = R.id.reportBugSecondConnectionType;
      SafeSwitch reportBugSecondConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (reportBugSecondConnectionType == null) {
        break missingId;
      }

      id = R.id.reportBugErrorInternet;
      View reportBugErrorInternet = ViewBindings.findChildViewById(rootView, id);
      if (reportBugErrorInternet == null) {
        break missingId;
      }

      id = R.id.reportBugErrorProblem;
      View reportBugErrorProblem = ViewBindings.findChildViewById(rootView, id);
      if (reportBugErrorProblem == null) {
        break missingId;
      }

      id = R.id.reportBugErrorDate;
      TextView reportBugErrorDate = ViewBindings.findChildViewById(rootView, id);
      if (reportBugErrorDate == null) {
        break missingId;
      }

      id = R.id.reportBugErrorTime;
      View reportBugErrorTime = ViewBindings.findChildViewById(rootView, id);
      if (reportBugErrorTime == null) {
        break missingId;
      }

      id = R.id.toaster;
      // toaster is looked up last, so it is checked only after all sixteen other children are
      // found.
      ToasterLoadingProgressBar toaster = ViewBindings.findChildViewById(rootView, id);
      if (toaster == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child lookup has succeeded.
      return new ReportBugSendActivityBinding((LinearLayout) rootView, dock, scrollView, reportBugSendButton, reportBugComposeView, reportBugCheckBox, reportBugDate, reportBugTime, reportBugIssueFrequency, reportBugSendWebsite, reportBugErrorConnection, reportBugFirstConnectionType, reportBugSecondConnectionType, reportBugErrorInternet, reportBugErrorProblem, reportBugErrorDate, reportBugErrorTime, toaster);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // id by name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
