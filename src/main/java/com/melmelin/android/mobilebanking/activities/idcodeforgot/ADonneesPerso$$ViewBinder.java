/*
 * Binds the personal-data screen's views into the fields of an ADonneesPerso and clears them again
 * on unbind. bind first lets the parent binder fill the inherited fields, then looks up each view
 * by id and casts it into the matching field. Three views, the caisse selector, the birth date
 * field and the Continue button, also get a click listener that forwards to the activity's single
 * onClick, which tells them apart by view id. unbind reverses this by nulling every field that
 * bind set.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity$$ViewBinder;

/**
 * T is bounded by ADonneesPerso so the field assignments below compile against that class's
 * package-visible fields.
 */
public class ADonneesPerso$$ViewBinder<T extends ADonneesPerso> extends AbstractSimpleActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView must find its id in source; the quoted text names the field, and the
   * method too where a click handler is attached, in the error raised when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the inherited fields are bound before this class's own fields.
    super.bind(finder, target, source);

    // One local is reused for every lookup; after each findRequiredView it holds the view just
    // found, which is what the click listeners below attach to.
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'title'");
    target.title = finder.castView(view, R.id.titlebar, "field 'title'");
    view = finder.findRequiredView(source, R.id.linear_header_title, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.linear_header_title, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.wording_alert, "field 'mTvMessageAlert'");
    target.mTvMessageAlert = finder.castView(view, R.id.wording_alert, "field 'mTvMessageAlert'");
    // This view is bound to a field and also gets a click handler, as its description string says.
    view = finder.findRequiredView(source, R.id.selectCaisse, "field 'mSelectCaisse' and method 'onClick'");
    target.mSelectCaisse = finder.castView(view, R.id.selectCaisse, "field 'mSelectCaisse'");
    // The debouncing listener drops clicks that arrive in quick succession, then hands the clicked
    // view to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewCaisse, "field 'mCaisse'");
    target.mCaisse = finder.castView(view, R.id.TextViewCaisse, "field 'mCaisse'");
    view = finder.findRequiredView(source, R.id.RlPrenom, "field 'mRLPrenom'");
    target.mRLPrenom = finder.castView(view, R.id.RlPrenom, "field 'mRLPrenom'");
    view = finder.findRequiredView(source, R.id.EditTextPrenom, "field 'mPrenom'");
    target.mPrenom = finder.castView(view, R.id.EditTextPrenom, "field 'mPrenom'");
    view = finder.findRequiredView(source, R.id.RlNom, "field 'mRLNom'");
    target.mRLNom = finder.castView(view, R.id.RlNom, "field 'mRLNom'");
    view = finder.findRequiredView(source, R.id.EditTextNom, "field 'mNom'");
    target.mNom = finder.castView(view, R.id.EditTextNom, "field 'mNom'");
    view = finder.findRequiredView(source, R.id.RlNumCompte, "field 'mRLNumCompte'");
    target.mRLNumCompte = finder.castView(view, R.id.RlNumCompte, "field 'mRLNumCompte'");
    view = finder.findRequiredView(source, R.id.EditTextNumCompte, "field 'mNumCompte'");
    target.mNumCompte = finder.castView(view, R.id.EditTextNumCompte, "field 'mNumCompte'");
    view = finder.findRequiredView(source, R.id.RlLogin, "field 'mRLLogin'");
    target.mRLLogin = finder.castView(view, R.id.RlLogin, "field 'mRLLogin'");
    view = finder.findRequiredView(source, R.id.EditTextLogin, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.EditTextLogin, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.RlDateNaissance, "field 'mRlDateNaissance'");
    target.mRlDateNaissance = finder.castView(view, R.id.RlDateNaissance, "field 'mRlDateNaissance'");
    // The birth date field is clickable so that a tap opens the date picker rather than only
    // editing text.
    view = finder.findRequiredView(source, R.id.EditDateNaissance, "field 'mDateNaissance' and method 'onClick'");
    target.mDateNaissance = finder.castView(view, R.id.EditDateNaissance, "field 'mDateNaissance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.RlSiren, "field 'mRlSiren'");
    target.mRlSiren = finder.castView(view, R.id.RlSiren, "field 'mRlSiren'");
    view = finder.findRequiredView(source, R.id.EditTextSiren, "field 'mSiren'");
    target.mSiren = finder.castView(view, R.id.EditTextSiren, "field 'mSiren'");
    view = finder.findRequiredView(source, R.id.RlNumTel, "field 'mRlNumTel'");
    target.mRlNumTel = finder.castView(view, R.id.RlNumTel, "field 'mRlNumTel'");
    view = finder.findRequiredView(source, R.id.EditNumTel, "field 'mNumTel'");
    target.mNumTel = finder.castView(view, R.id.EditNumTel, "field 'mNumTel'");
    // Continue is wired the same way, and the shared onClick tells it apart by R.id.continuer.
    view = finder.findRequiredView(source, R.id.continuer, "field 'btContinuer' and method 'onClick'");
    target.btContinuer = finder.castView(view, R.id.continuer, "field 'btContinuer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Calls the parent first, then nulls each field set in bind so the activity no longer points at
   * views of a layout that is gone.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.relativeLayout = null;
    target.mTvMessageAlert = null;
    target.mSelectCaisse = null;
    target.mCaisse = null;
    target.mRLPrenom = null;
    target.mPrenom = null;
    target.mRLNom = null;
    target.mNom = null;
    target.mRLNumCompte = null;
    target.mNumCompte = null;
    target.mRLLogin = null;
    target.mLogin = null;
    target.mRlDateNaissance = null;
    target.mDateNaissance = null;
    target.mRlSiren = null;
    target.mSiren = null;
    target.mRlNumTel = null;
    target.mNumTel = null;
    target.btContinuer = null;
  }
}
