/*
 * Shows a transparent-backed popup listing two account versions, a current one and a new one, each
 * with a check mark and a label. setUp marks one of them from AccountVersion.isCurrent() and wires
 * every label and check mark to a handler that logs a tag, runs the caller's callback and
 * dismisses the popup. showAtAnchor places the popup just below the anchor view and passes the
 * anchor's screen x to the TooltipLayout root, which draws the arrow there.
 */
package fr.lantabex.pulsar.accounts.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.AccountVersion
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class SwitchSynthesisPopup @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr), KoinComponent {

  /**
   * Resolved through Koin on first use, so it is only looked up when a click handler logs an
   * event.
   */
  private val tagManager by inject<TagManager>()

  init {
    contentView = View.inflate(context, R.layout.drop_down_switch_synthesis, null)
    height = LayoutParams.WRAP_CONTENT
    width = LayoutParams.WRAP_CONTENT
    // Outside touches dismiss the popup; PopupWindow needs a background drawable for that, and a
    // transparent one lets TooltipLayout draw the visible shape.
    isOutsideTouchable = true
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  }

  fun showAtAnchor(anchorView: View, xOffset: Int) {
    val xy = intArrayOf(0, 0)
    anchorView.getLocationOnScreen(xy)
    // Shown just below the anchor; the tooltip arrow points at the anchor's left edge plus the offset
    showAtLocation(anchorView, Gravity.TOP, 0, xy[1] + anchorView.height)
    // The inflated layout's root must be a TooltipLayout or this cast throws; the value is read
    // when that view draws.
    val tooltipLayout = contentView as TooltipLayout
    // With the anchor at screen x 120 and xOffset 30, the arrow tip is placed at screen x 150.
    tooltipLayout.xAnchorPoint = xy[0] + xOffset
  }

  fun setUp(
    accountVersion: AccountVersion,
    currentVersionSelected: () -> Unit = {},
    newVersionSelected: () -> Unit = {}
  ) {
    // Only one check mark shows; INVISIBLE rather than GONE keeps both rows the same width.
    val versionSwitchedOn = accountVersion.isCurrent()
    with(contentView) {
      findViewById<ImageView>(R.id.checkCurrentVersion).visibility =
          if (versionSwitchedOn) View.VISIBLE else View.INVISIBLE

      findViewById<ImageView>(R.id.checkNewVersion).visibility =
          if (versionSwitchedOn) View.INVISIBLE else View.VISIBLE
    }

    // Each call replaces the listeners set by any earlier call.
    setCurrentVersionAction(currentVersionSelected)
    setNewVersionAction(newVersionSelected)
  }

  private fun setCurrentVersionAction(currentVersionSelected: () -> Unit) {
    // Shared by the label and its check mark so both behave the same: log the tag, run the
    // callback, then close the popup.
    fun currentVersionClickListener() {
      tagManager.trackEvent(TagType.PULSAR_ACCOUNT_CLICKEVENT_MES_COMPTES_VERSION_ACTUELLE)
      currentVersionSelected.invoke()
      this@SwitchSynthesisPopup.dismiss()
    }

    with(contentView) {
      findViewById<TextView>(R.id.currentVersion).apply {
        setOnClickListener { currentVersionClickListener() }
      }

      findViewById<ImageView>(R.id.checkCurrentVersion).apply {
        setOnClickListener { currentVersionClickListener() }
      }
    }
  }

  private fun setNewVersionAction(newVersionSelected: () -> Unit){
    fun newVersionClickListener() {
      tagManager.trackEvent(TagType.PULSAR_ACCOUNT_CLICKEVENT_MES_COMPTES_VERSION_BETA)
      newVersionSelected.invoke()
      this@SwitchSynthesisPopup.dismiss()
    }

    with(contentView) {
      findViewById<TextView>(R.id.newVersion).apply {
        setOnClickListener { newVersionClickListener() }
      }

      findViewById<ImageView>(R.id.checkNewVersion).apply {
        setOnClickListener { newVersionClickListener() }
      }
    }
  }

}
