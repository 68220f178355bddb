/*
 * Startup screen that shows the login and register buttons, or a snapping list of saved profiles
 * followed by an add entry, depending on which view method the presenter calls. After a successful
 * login it shows a welcome message and then moves to the account screen. A cross-fade background
 * is created in onCreate, installed on the window in onStart, and recoloured from
 * presenter.getPageColor whenever the list snaps to a new page. Every selection goes through
 * presenter.selectUser, where null means no preselected user, and a cancelled login result goes
 * back through presenter.onLoginCancelled.
 */
package fr.lantabex.pulsar.login.ui.startup

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.PagerSnapHelper

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.startup.adapters.Add
import fr.lantabex.pulsar.login.ui.startup.adapters.AddUserAdapter
import fr.lantabex.pulsar.login.ui.startup.adapters.SavedUserAdapter
import fr.lantabex.pulsar.login.ui.startup.adapters.StartupMenuEntry
import fr.lantabex.pulsar.login.ui.startup.adapters.User
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.isAutoLogin
import fr.lantabex.pulsar.sdk.ui.controller.navigation.startAuthentication
import fr.lantabex.pulsar.sdk.utils.extension.android.navigate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromString
import fr.lantabex.pulsar.ui.drawable.CrossFadeDrawable
import fr.lantabex.pulsar.ui.recyclerview.OnSnapPositionChangeListener
import fr.lantabex.pulsar.ui.recyclerview.attachSnapHelperWithListener
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.fadeIn
import fr.lantabex.pulsar.ui.utils.fadeInAnimator
import fr.lantabex.pulsar.ui.utils.translateYAnimator

import kotlinx.android.synthetic.main.startup_activity.*

import org.jetbrains.anko.dip
import org.koin.android.ext.android.inject

class StartupActivity : MvpActivity<StartupContract.View, StartupContract.Presenter>(), StartupContract.View {

    override val presenter: StartupContract.Presenter by inject()
    /**
     * Assigned in onCreate after super.onCreate. displayProfiles and UserChangeListener read it,
     * so they fail with UninitializedPropertyAccessException if they run before that assignment.
     */
    private lateinit var backgroundDrawable: CrossFadeDrawable
    override val layoutResId: Int = R.layout.startup_activity

    override fun showStartupButtons() {
        userRecyclerView.visibility = View.GONE
        // Passing null starts login without a chosen profile, the same as the add entry in
        // handleMenuSelection.
        loginButton.setOnClickListener { presenter.selectUser(null) }
        registerButton.setOnClickListener { Toast.makeText(this, "Bientôt disponible", Toast.LENGTH_SHORT).show() }
        animateLoginButtons()
    }

    /**
     * Hides every other control so only the welcome message is left; the move to the account
     * screen follows when its fade ends.
     */
    override fun showLoginSuccess(user: String) {
        buttonGroup.visibility = View.GONE
        toolbar.visibility = View.GONE
        userRecyclerView.visibility = View.GONE
        showWelcomeMessage(user)
    }

    fun startPresenter() = presenter.start()

    override fun navigateToAuthent(initialUserId: String?) {
        startAuthentication(initialUserId)
    }

    fun displayStepUpError(errorMessage: String) {
        showMessageDialog(
            MessageOptions(title = fromResource(fr.lantabex.pulsar.sdk.R.string.stepup_technical_error_title),
                message = fromString(errorMessage)),
            ActionOptions({ dismiss() }, fromResource(fr.lantabex.pulsar.sdk.R.string.ok))
        )
    }

    override fun displayProfiles(users: List<UserParameters>) {
        buttonGroup.visibility = View.GONE
        // Adapters keep the order of users, and the add entry is appended last. With two users
        // there are three pages and the add entry sits at position 2; with an empty list the add
        // entry is the only page.
        val adapters = users.map {
            SavedUserAdapter(User(it.firstName, it.lastName, it.id), ::handleMenuSelection)
        }.toMutableList<ItemAdapter<*>>()
        adapters.add(AddUserAdapter(::handleMenuSelection))
        userRecyclerView.adapter = GenericRecyclerViewAdapter(adapters)
        animateUserList()
        // The list opens on page 0, so the background is set to that page's colour here; later
        // pages are handled by UserChangeListener.
        backgroundDrawable.crossFadeToResource(presenter.getPageColor(0))
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTransparentSystemBars(semiTransparentStatusBar = false)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = 0
        // PagerSnapHelper settles on one item at a time, and the listener reports each new snapped
        // position.
        userRecyclerView.attachSnapHelperWithListener(PagerSnapHelper(), UserChangeListener())

        // Auto-login is requested only on a fresh launch. A recreated activity has saved state, so
        // it neither runs auto-login again nor replays the logo animation.
        presenter.init(intent.isAutoLogin() && savedInstanceState == null)
        if (savedInstanceState == null) animateLogo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backgroundDrawable = CrossFadeDrawable(this, R.drawable.background_startup)
    }

    override fun onStart() {
        super.onStart()
        window.setBackgroundDrawable(backgroundDrawable)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.startup_activity_menu, menu)
        // Returning false hides the menu, so the resource flag alone decides whether the developer
        // option appears.
        return resources.getBoolean(R.bool.display_developer_options)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.start_up_menu_developer_options) {
            openDeveloperMenu()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun startPresenterOnNewIntent(intent: Intent?) = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of -2 is handled like a cancellation
        if (resultCode == Activity.RESULT_CANCELED || resultCode == LoginActivity.RESULT_POST_AUTHENTICATION_ERROR) {
            presenter.onLoginCancelled()
        }
    }

    private fun openDeveloperMenu() {
        navigate(R.string.navigation_path_developer_menu)
    }

    private fun navigateToAccount() {
        // Waits 1800 ms before navigating. Added to the 1200 ms welcome fade, the message stays on
        // screen for about three seconds. finish then removes this screen.
        Handler().postDelayed(
            {
                navigate(R.string.navigation_path_account, true)
                this.finish()
            },
            1800L
        )
    }

    private fun animateLoginButtons() {
        // The group is made visible before animating. Each button fades in and rises 32 dp over
        // 1200 ms, both together.
        buttonGroup.visibility = View.VISIBLE
        AnimatorSet().apply {
            playTogether(
                loginButton.fadeInAnimator(),
                loginButton.translateYAnimator(dip(-32)),
                registerButton.fadeInAnimator(),
                registerButton.translateYAnimator(dip(-32))
            )
            interpolator = FastOutSlowInInterpolator()
            duration = 1200
        }.start()
    }

    private fun animateUserList() {
        userRecyclerView.apply {
            // Alpha is zeroed before the view becomes visible, so it does not flash at full
            // opacity before the fade starts.
            alpha = 0f
            visibility = View.VISIBLE
        }.run {
            AnimatorSet().apply {
                playTogether(
                    fadeInAnimator(),
                    translateYAnimator(this@StartupActivity.dip(-32))
                )
                interpolator = FastOutSlowInInterpolator()
                duration = 1200
            }.start()
        }
    }

    private fun animateLogo() {
        startUpLogo.run {
            AnimatorSet().apply {
                playTogether(
                    fadeInAnimator(),
                    translateYAnimator(this@StartupActivity.dip(32))
                )
                interpolator = FastOutSlowInInterpolator()
                duration = 1200
            }.start()
        }
    }

    private fun showWelcomeMessage(user: String) {
        startUpWelcomeMessage.apply {
            alpha = 0f
            text =
                getString(
                    R.string.login_success_welcome_message,
                    user.lowercase().replaceFirstChar { it.titlecase() }
                )
        }.fadeIn(1200L)
            .withEndAction {
                navigateToAccount()
            }
    }

    /**
     * The add entry maps to null like the login button, and a saved profile passes its own id.
     */
    private fun handleMenuSelection(menuEntry: StartupMenuEntry) =
        when (menuEntry) {
            is Add -> {
                presenter.selectUser(null)
            }
            is User -> {
                presenter.selectUser(menuEntry.userId)
            }
        }

    /**
     * Declared inner so it can reach the activity's backgroundDrawable and presenter. The position
     * is the adapter index, so the last position is the add entry.
     */
    inner class UserChangeListener : OnSnapPositionChangeListener {
        override fun onSnapPositionChanged(position: Int) {
            backgroundDrawable.crossFadeToResource(presenter.getPageColor(position))
        }
    }

    companion object
}
