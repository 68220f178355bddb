/*
 * A menu row that inflates its layout into this FrameLayout and configures it from the
 * HubSubMenuItem XML attributes. These cover the title, an optional subtitle, left and right
 * images, the right image tint, an optional status text, and top and bottom separators. The
 * inflating init block must come before the view properties, because initializers run in
 * declaration order and findViewById finds nothing until the layout exists. Afterwards, the title
 * can be changed from a string or a string resource.
 */
package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import fr.lantabex.pulsar.transfer.R

class HubSubMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.hub_sub_menu_item, this)
    }

    private val titleView = findViewById<TextView>(R.id.hubSubMenuTitle)
    private val statusView = findViewById<TextView>(R.id.hubSubMenuStatus)
    private val subTitleView = findViewById<TextView>(R.id.hubSubMenuSubTitle)
    private val imageLeftView = findViewById<ImageView>(R.id.hubSubMenuImageLeft)
    private val imageRightView = findViewById<ImageView>(R.id.hubSubMenuImageRight)
    private val topSeparatorView = findViewById<View>(R.id.hubSubMenuLineSeparatorTop)
    private val bottomSeparatorView = findViewById<View>(R.id.hubSubMenuLineSeparatorBottom)

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.HubSubMenuItem, defStyle, 0)

        // Visibility depends on whether the attribute reads as a string, while the image itself is
        // set below only when a resource id above 0 is found.
        imageLeftView.visibility = if (array.getString(R.styleable.HubSubMenuItem_imageLeftHubSubMenu) != null) VISIBLE else GONE
        titleView.text = array.getString(R.styleable.HubSubMenuItem_titleHubSubMenu)

        if (array.getString(R.styleable.HubSubMenuItem_subTitleHubSubMenu) != null) {
            subTitleView.text = array.getString(R.styleable.HubSubMenuItem_subTitleHubSubMenu)
            subTitleView.visibility = VISIBLE
        } else subTitleView.visibility = GONE

        val leftImageId = array.getResourceId(R.styleable.HubSubMenuItem_imageLeftHubSubMenu, 0)
        if (leftImageId > 0) imageLeftView.setImageResource(leftImageId)

        val rightImageId = array.getResourceId(R.styleable.HubSubMenuItem_imageRightHubSubMenu, 0)
        // The tint defaults to colour bc1 when the attribute is absent, and it is applied even
        // when no right image is given.
        imageRightView.setColorFilter(array.getColor(R.styleable.HubSubMenuItem_imageRightTintHubSubMenu, ContextCompat.getColor(this.context, R.color.bc1)))
        if (rightImageId > 0) imageRightView.setImageResource(rightImageId)

        // When the flag is false, the status view keeps whatever visibility the layout gives it.
        if (array.getBoolean(R.styleable.HubSubMenuItem_displayStatusHubSubMenu, false)) {
            showStatus()
            statusView.text = array.getString(R.styleable.HubSubMenuItem_textStatusHubSubMenu)
        }

        // Both separators are shown unless their attribute is explicitly false.
        topSeparatorView.visibility = if (array.getBoolean(R.styleable.HubSubMenuItem_setVisibleTopSeparatorHubSubMenu, true)) VISIBLE else GONE
        bottomSeparatorView.visibility = if (array.getBoolean(R.styleable.HubSubMenuItem_setVisibleBottomSeparatorHubSubMenu, true)) VISIBLE else GONE
        // The typed array must be recycled only after its last read.
        array.recycle()
    }

    fun showStatus() {
        statusView.visibility = VISIBLE
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * Resolves the resource, then delegates to the String overload.
     */
    fun setTitle(@StringRes titleRes: Int) {
        val title = context.getString(titleRes)
        setTitle(title)
    }
}
