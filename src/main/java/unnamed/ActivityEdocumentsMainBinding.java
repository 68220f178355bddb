/*
 * Binds the activity_edocuments_main layout to its tab layout, ViewPager2 and MotionLayout.
 * inflate produces the root, and bind resolves the three children by id, in declaration order,
 * before calling the private constructor. Fields are final, so a binding holds the views of one
 * inflation only. The first id not found ends the lookup with a NullPointerException that carries
 * its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import unnamed.R;

public final class ActivityEdocumentsMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayoutEdocumentsMain;

  @NonNull
  public final ViewPager2 viewPagerEdocumentsMain;

  @NonNull
  public final MotionLayout motionLayoutEdocumentsMain;

  private ActivityEdocumentsMainBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayoutEdocumentsMain, @NonNull ViewPager2 viewPagerEdocumentsMain, @NonNull MotionLayout motionLayoutEdocumentsMain) {
    this.rootView = rootView;
    this.tabLayoutEdocumentsMain = tabLayoutEdocumentsMain;
    this.viewPagerEdocumentsMain = viewPagerEdocumentsMain;
    this.motionLayoutEdocumentsMain = motionLayoutEdocumentsMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEdocumentsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEdocumentsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root separately keeps the returned root as the layout's
    // own view, while still letting a non-null parent shape its layout params.
    View root = inflater.inflate(R.layout.activity_edocuments_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEdocumentsMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches only below rootView, so a view with this id outside the inflated tree
      // is never matched.
      id = R.id.tabLayoutEdocumentsMain;
      TabLayout tabLayoutEdocumentsMain = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutEdocumentsMain == null) {
        break missingId;
      }

      id = R.id.viewPagerEdocumentsMain;
      ViewPager2 viewPagerEdocumentsMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerEdocumentsMain == null) {
        break missingId;
      }

      // motionLayoutEdocumentsMain is checked last. If the first two ids are present but this one
      // is missing, the message names motionLayoutEdocumentsMain.
      id = R.id.motionLayoutEdocumentsMain;
      MotionLayout motionLayoutEdocumentsMain = ViewBindings.findChildViewById(rootView, id);
      if (motionLayoutEdocumentsMain == null) {
        break missingId;
      }

      return new ActivityEdocumentsMainBinding((LinearLayout) rootView, tabLayoutEdocumentsMain, viewPagerEdocumentsMain, motionLayoutEdocumentsMain);
    }
    // getResourceName turns the numeric id back into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
