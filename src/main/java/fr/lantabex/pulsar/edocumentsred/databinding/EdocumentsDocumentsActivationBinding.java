/*
 * Binds the documents activation layout to typed fields: a scroll view, a text, a dock and two
 * buttons. EdocumentsFilesActivityBinding binds its documentsActivation view with this class. bind
 * looks up each view with findViewById and casts it to its field type, in a single constructor
 * call.
 */
package fr.lantabex.pulsar.edocumentsred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.lantabex.pulsar.edocumentsred.R;

public final class EdocumentsDocumentsActivationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout documentsActivationContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout dock;

  @NonNull
  public final Button button;

  @NonNull
  public final Button secondButton;

  private EdocumentsDocumentsActivationBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull TextView textView, @NonNull LinearLayout dock, @NonNull Button button, @NonNull Button secondButton) {
    this.rootView = rootView;
    // documentsActivationContainer is the root itself, so the two fields name the same
    // LinearLayout.
    this.documentsActivationContainer = rootView;
    this.scrollView = scrollView;
    this.textView = textView;
    this.dock = dock;
    this.button = button;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdocumentsDocumentsActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when attachToParent is true;
    // bind then needs that root to be a LinearLayout.
    View root = inflater.inflate(R.layout.edocuments_documents_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdocumentsDocumentsActivationBinding bind(@NonNull View rootView) {
    // View.findViewById also checks the view it is called on, and each result is cast to its field
    // type, so a view of another class under one of these IDs throws ClassCastException.
    return new EdocumentsDocumentsActivationBinding((LinearLayout) rootView,
        (ScrollView) rootView.findViewById(R.id.scrollView), (TextView) rootView.findViewById(R.id.textView),
        (LinearLayout) rootView.findViewById(R.id.dock), (Button) rootView.findViewById(R.id.button),
        (Button) rootView.findViewById(R.id.secondButton));
  }
}
