package fr.lantabex.pulsar.sdkred.ui

import android.graphics.Color
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import androidx.annotation.DrawableRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdkred.R

/**
 * Base of the rewritten (WsBad) screens driven by a presenter: [MvpActivityRed] with the title that
 * the screen names ([getTitleResId]) and the helpers these screens call.
 */
abstract class BaseMvpActivity<V : BaseViewRed<out P>, P : BasePresenter<V>> : MvpActivityRed<V, P>() {

    /** The screen's title; null keeps the application's label. */
    open fun getTitleResId(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTitleResId()?.let { setTitle(it) }
    }

    /** Shows the toolbar, with its up button when [showHome]. */
    fun setHomeAsUp(showHome: Boolean) = setupToolbar(showHome)

    fun getTracker(): TagManager = tagManager

    /** Light status bar icons when [lightIcons]; the screen drawn under the bar when [translucent]. */
    fun setupStatusBar(lightIcons: Boolean, translucent: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !lightIcons
        if (translucent) window.statusBarColor = Color.TRANSPARENT
    }

    /** What the screen was opened for: the navigation key that opened it, null when none did. */
    fun initialArgument(): NavigationKey? = currentNavigationKey()

    fun navigator(): NavigationRouter = navigationRouter

    /** The background of the keys of the screen's code keypad. */
    @DrawableRes
    fun keyboardDrawableResource(): Int = R.drawable.card_digit_default
}

/** The names some screens give [BaseMvpActivity]. */
typealias MvpActivity<V, P> = BaseMvpActivity<V, P>

typealias BasePresenterActivity<V, P> = BaseMvpActivity<V, P>
