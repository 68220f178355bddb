/*
 * Base fragment that satisfies WSView by forwarding every loader, error and message call to
 * simpleActivity, and drops the call when simpleActivity is null. Subclasses set up views in
 * initViews, run from onCreate, and clear them in releaseViews, run after the view is destroyed.
 */
package com.melmelin.android.mobilebanking.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.view.WSView

abstract class AbstractWSFragment : Fragment(), WSView {
    /**
     * Starts null and is not set in this class, so until a subclass assigns it every WSView call
     * does nothing.
     */
    protected var simpleActivity: AbstractSimpleActivity? = null
        protected get() = field
    /// WSView
    override fun showLoader2(b: Boolean) {
        if (simpleActivity != null) {
            simpleActivity!!.showLoader2(b)
        }
    }

    override fun hideLoader2() {
        if (simpleActivity != null) {
            simpleActivity!!.hideLoader2()
        }
    }

    override fun showError(message: String?) {
        if (simpleActivity != null) {
            simpleActivity!!.showError(message)
        }
    }

    override fun hideError() {
        if (simpleActivity != null) {
            simpleActivity!!.hideError()
        }
    }

    override fun showErrorPage(title: String, message: String?, doclose: Boolean) {
        if (simpleActivity != null) {
            simpleActivity!!.showErrorPage(title, message, doclose)
        }
    }

    override fun hideErrorPage() {
        if (simpleActivity != null) {
            simpleActivity!!.hideErrorPage()
        }
    }

    override fun showMessages(tagRule: String, vararg data: String) {
        if (simpleActivity != null) {
            simpleActivity!!.showMessages(tagRule, *data)
        }
    }

    /// LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        // initViews runs in onCreate, which precedes onCreateView, so it happens before this
        // fragment's view exists.
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    abstract fun releaseViews()
    abstract fun initViews()
}
