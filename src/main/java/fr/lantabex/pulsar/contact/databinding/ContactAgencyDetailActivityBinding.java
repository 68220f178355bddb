/*
 * Binds the views of the contact_agency_detail_activity layout to typed fields. inflate creates
 * the layout and hands its root to bind. bind looks up each required child by id, then builds the
 * binding, or throws if any child is absent. The error section is itself a nested
 * ContactAgencyDetailActivityContactErrorLayoutBinding, bound from the view found under
 * contactErrorLayout. The root must be a LinearLayout, since bind casts it, and getRoot returns
 * that same view.
 */
package fr.lantabex.pulsar.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import fr.lantabex.pulsar.contact.R;
import fr.lantabex.pulsar.ui.widget.shimmer.ShimmeringFrameLayout;

/**
 * Each field is final and set once by the constructor, so a binding never points at other views
 * after it is built.
 */
public final class ContactAgencyDetailActivityBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. Unlike the child views, it is private.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View agencyImageIndicatorGeolocation;

  @NonNull
  public final ImageView agencyImage;

  @NonNull
  public final View agencyTextIndicatorAppointment;

  @NonNull
  public final TextView agencyTextIndicator;

  @NonNull
  public final TextView agencyTextIndicatorClosing;

  @NonNull
  public final TextView agencyTitleText;

  @NonNull
  public final TextView agencyDescriptionText;

  @NonNull
  public final ShimmeringFrameLayout shimmeringView;

  @NonNull
  public final View contactContentReady;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ContactAgencyDetailActivityContactErrorLayoutBinding contactErrorLayout;

  @NonNull
  public final LinearLayout agencyDetailGroup;

  @NonNull
  public final TextView agencyNameText;

  @NonNull
  public final TextView agencyAddressText;

  @NonNull
  public final RecyclerView agencyMenuRecyclerView;

  @NonNull
  public final RecyclerView agencyOpenDaysRecyclerView;

  @NonNull
  public final MaterialButton agencyScheduleButton;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private ContactAgencyDetailActivityBinding(@NonNull LinearLayout rootView, @NonNull View agencyImageIndicatorGeolocation, @NonNull ImageView agencyImage, @NonNull View agencyTextIndicatorAppointment, @NonNull TextView agencyTextIndicator, @NonNull TextView agencyTextIndicatorClosing, @NonNull TextView agencyTitleText, @NonNull TextView agencyDescriptionText, @NonNull ShimmeringFrameLayout shimmeringView, @NonNull View contactContentReady, @NonNull MaterialToolbar toolbar, @NonNull ContactAgencyDetailActivityContactErrorLayoutBinding contactErrorLayout, @NonNull LinearLayout agencyDetailGroup, @NonNull TextView agencyNameText, @NonNull TextView agencyAddressText, @NonNull RecyclerView agencyMenuRecyclerView, @NonNull RecyclerView agencyOpenDaysRecyclerView, @NonNull MaterialButton agencyScheduleButton) {
    this.rootView = rootView;
    this.agencyImageIndicatorGeolocation = agencyImageIndicatorGeolocation;
    this.agencyImage = agencyImage;
    this.agencyTextIndicatorAppointment = agencyTextIndicatorAppointment;
    this.agencyTextIndicator = agencyTextIndicator;
    this.agencyTextIndicatorClosing = agencyTextIndicatorClosing;
    this.agencyTitleText = agencyTitleText;
    this.agencyDescriptionText = agencyDescriptionText;
    this.shimmeringView = shimmeringView;
    this.contactContentReady = contactContentReady;
    this.toolbar = toolbar;
    this.contactErrorLayout = contactErrorLayout;
    this.agencyDetailGroup = agencyDetailGroup;
    this.agencyNameText = agencyNameText;
    this.agencyAddressText = agencyAddressText;
    this.agencyMenuRecyclerView = agencyMenuRecyclerView;
    this.agencyOpenDaysRecyclerView = agencyOpenDaysRecyclerView;
    this.agencyScheduleButton = agencyScheduleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAgencyDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root's layout parameters are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAgencyDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, the root is added
    // here instead, so parent must not be null in that case. The returned binding always wraps the
    // layout's own root, never the parent.
    View root = inflater.inflate(R.layout.contact_agency_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAgencyDetailActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Labelled block: any failed lookup breaks out to the error path below, and success leaves
    // only by the return at its end. Views are checked in this order, so the first missing one is
    // reported. If both toolbar and agencyNameText are absent, the message names toolbar.
    missingId: {
      id = R.id.agencyImageIndicatorGeolocation;
      // Each lookup searches under rootView for the given id and yields null when nothing matches.
      View agencyImageIndicatorGeolocation = ViewBindings.findChildViewById(rootView, id);
      if (agencyImageIndicatorGeolocation == null) {
        break missingId;
      }

      id = R.id.agencyImage;
      ImageView agencyImage = ViewBindings.findChildViewById(rootView, id);
      if (agencyImage == null) {
        break missingId;
      }

      id = R.id.agencyTextIndicatorAppointment;
      View agencyTextIndicatorAppointment = ViewBindings.findChildViewById(rootView, id);
      if (agencyTextIndicatorAppointment == null) {
        break missingId;
      }

      id = R.id.agencyTextIndicator;
      TextView agencyTextIndicator = ViewBindings.findChildViewById(rootView, id);
      if (agencyTextIndicator == null) {
        break missingId;
      }

      id = R.id.agencyTextIndicatorClosing;
      TextView agencyTextIndicatorClosing = ViewBindings.findChildViewById(rootView, id);
      if (agencyTextIndicatorClosing == null) {
        break missingId;
      }

      id = R.id.agencyTitleText;
      TextView agencyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (agencyTitleText == null) {
        break missingId;
      }

      id = R.id.agencyDescriptionText;
      TextView agencyDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (agencyDescriptionText == null) {
        break missingId;
      }

      id = R.id.shimmeringView;
      ShimmeringFrameLayout shimmeringView = ViewBindings.findChildViewById(rootView, id);
      if (shimmeringView == null) {
        break missingId;
      }

      id = R.id.contactContentReady;
      View contactContentReady = ViewBindings.findChildViewById(rootView, id);
      if (contactContentReady == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The error section is found as a plain View first, then wrapped in its own binding.
      id = R.id.contactErrorLayout;
      View contactErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactErrorLayout == null) {
        break missingId;
      }
      // The nested binding reads its views from the error view just found, after its presence is
      // checked.
      ContactAgencyDetailActivityContactErrorLayoutBinding binding_contactErrorLayout = ContactAgencyDetailActivityContactErrorLayoutBinding.bind(contactErrorLayout);

      id = R.id.agencyDetailGroup;
      LinearLayout agencyDetailGroup = ViewBindings.findChildViewById(rootView, id);
      if (agencyDetailGroup == null) {
        break missingId;
      }

      id = R.id.agencyNameText;
      TextView agencyNameText = ViewBindings.findChildViewById(rootView, id);
      if (agencyNameText == null) {
        break missingId;
      }

      id = R.id.agencyAddressText;
      TextView agencyAddressText = ViewBindings.findChildViewById(rootView, id);
      if (agencyAddressText == null) {
        break missingId;
      }

      id = R.id.agencyMenuRecyclerView;
      RecyclerView agencyMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (agencyMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.agencyOpenDaysRecyclerView;
      RecyclerView agencyOpenDaysRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (agencyOpenDaysRecyclerView == null) {
        break missingId;
      }

      id = R.id.agencyScheduleButton;
      MaterialButton agencyScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (agencyScheduleButton == null) {
        break missingId;
      }

      // Reached only when all views were found. The cast requires rootView to be a LinearLayout,
      // and any other root type throws ClassCastException here.
      return new ContactAgencyDetailActivityBinding((LinearLayout) rootView, agencyImageIndicatorGeolocation, agencyImage, agencyTextIndicatorAppointment, agencyTextIndicator, agencyTextIndicatorClosing, agencyTitleText, agencyDescriptionText, shimmeringView, contactContentReady, toolbar, binding_contactErrorLayout, agencyDetailGroup, agencyNameText, agencyAddressText, agencyMenuRecyclerView, agencyOpenDaysRecyclerView, agencyScheduleButton);
    }
    // Reached only through a break. getResourceName turns the stored id back into its full name,
    // in the package:id/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate methods either return a
    // binding with every field set or return nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
