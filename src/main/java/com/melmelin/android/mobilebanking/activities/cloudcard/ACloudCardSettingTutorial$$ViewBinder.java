package com.melmelin.android.mobilebanking.activities.cloudcard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

/**
 * Binds the title, the description and the continue click. All three ids must exist in the layout,
 * otherwise bind fails.
 */
public class ACloudCardSettingTutorial$$ViewBinder<T extends ACloudCardSettingTutorial> extends AbstractSimpleActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.setting_tuto_title, "field 'title'");
    target.title = finder.castView(view, R.id.setting_tuto_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.setting_tuto_description, "field 'description'");
    target.description = finder.castView(view, R.id.setting_tuto_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.cloudcard_setting_tuto_continue, "method 'validateClicked'");
    // The debouncing listener stops a double tap from calling setResult and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateClicked();
      }
    });
  }

  /**
   * Clears both text fields after the parent unbind. The continue button has no field to release.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.description = null;
  }
}
