/*
 * Binds a scrollable section whose NestedScrollView root contains a header, a subtitle, a note and
 * a RecyclerView. bind resolves these four children by id and stops at the first missing one. It
 * exposes the root both as rootView and as scrollView.
 */
package fr.lantabex.pulsar.insurancesred.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.lantabex.pulsar.insurancesred.R;

public final class InsurancesSimulatorsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView subtitle;

  private InsurancesSimulatorsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView header, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView note, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.note = note;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InsurancesSimulatorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is looked up first, so if both it and the header are absent the error names
      // simulators_recycler_view.
      id = R.id.simulators_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.simulators_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a NestedScrollView throws
      // ClassCastException here, after the first two lookups succeed.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.simulators_note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.simulators_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new InsurancesSimulatorsBinding((NestedScrollView) rootView, header, recyclerView,
          scrollView, note, subtitle);
    }
    // Resolves the failing id to its resource name so the NullPointerException message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
