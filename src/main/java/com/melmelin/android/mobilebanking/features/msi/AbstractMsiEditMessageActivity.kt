/*
 * Serves as the base activity for message-editing screens and implements the presenter's view
 * callbacks. Each subclass supplies the presenter and the table that holds attachment rows. Added
 * attachments appear as tappable labels. Tapping a label passes its view to
 * presenter.removeAttachedFile, which can call back into removeView. On a failed request, the user
 * is sent to the dashboard after logout.
 */
package com.melmelin.android.mobilebanking.features.msi

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.features.msi.presenter.AbstractMsiEditMessagePresenter
import com.melmelin.android.mobilebanking.features.msi.view.MsiEditMessageView
import com.melmelin.android.mobilebanking.utils.DialogUtils

abstract class AbstractMsiEditMessageActivity : AbstractSimpleActivity(), MsiEditMessageView, View.OnClickListener {

	abstract val presenter: AbstractMsiEditMessagePresenter
	abstract fun initLayout(): TableLayout

	/**
	 * With shouldFinish false, the toast shows and the editor stays open.
	 */
	override fun onMessageSent(shouldFinish: Boolean) {
        Toast.makeText(this, this@AbstractMsiEditMessageActivity.resources.getString(R.string.msi_msg_message_sent_toast), Toast.LENGTH_SHORT).show()
		if (shouldFinish) {
			finish()
		}
	}

	/**
	 * Each attachment gets its own TableRow. The view id is set to the given id, and this same
	 * view reaches the presenter on click.
	 */
	override fun addAttachmentView(id: Int, name: String) {
        val row = TableRow(this)
		row.setPadding(0, 10, 0, 0)
        val file = TextView(this)
        file.setOnClickListener(this)
        file.isClickable = true

        file.text = name
        file.id = id
        file.typeface = Typeface.create("ubuntu_regular", Typeface.NORMAL)
        file.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        file.background = ContextCompat.getDrawable(this, R.drawable.attachment_background)
        file.setTextColor(ContextCompat.getColor(this, R.color.white))
		row.addView(file)
		// initLayout is called on every add, so rows pile up in the subclass's table in the order
		// they were added.
		initLayout().addView(row, TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
	}

	override fun onRequestFailed() {
		DialogUtils.openDashboardAfterLogout(this)
		finish()
	}

	/**
	 * This listener is attached only to the attachment labels built in addAttachmentView.
	 */
	override fun onClick(v: View) {
		presenter.removeAttachedFile(v)
	}

	/**
	 * The view is removed from its direct parent. For an attachment label that parent is its
	 * TableRow, so the row itself stays in the table.
	 */
	override fun removeView(v: View) {
        val parent = v.parent as ViewManager
		parent.removeView(v)
	}
}
