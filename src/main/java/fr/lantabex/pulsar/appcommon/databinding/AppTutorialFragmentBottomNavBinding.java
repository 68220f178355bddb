/*
 * Binds the tutorial's bottom navigation layout: a LinearLayout root around one
 * BottomNavigationView. inflate creates it detached and adds it to the parent only on request.
 * bind is also called by AppTutorialFragmentBinding.bind on its bottomNav child; it finds the
 * navigation view by id or throws a NullPointerException naming the missing id.
 */
package fr.lantabex.pulsar.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.lantabex.pulsar.appcommon.R;

public final class AppTutorialFragmentBottomNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView navigationView;

  private AppTutorialFragmentBottomNavBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView navigationView) {
    this.rootView = rootView;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTutorialFragmentBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTutorialFragmentBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_tutorial_fragment_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTutorialFragmentBottomNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigationView;
      // The lookup searches the views below rootView, not rootView itself. A root that is not a
      // ViewGroup, or that carries this id itself, yields null and so the exception.
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AppTutorialFragmentBottomNavBinding((LinearLayout) rootView, navigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
