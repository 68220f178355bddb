/*
 * Base Fragment giving subclasses toolbar and options-menu setup, back-press forwarding, error
 * dialogs and step-up handling. Error and message display goes to a lazily built BaseErrorDelegate
 * tied to the host activity. For step-up, onAttach registers the launcher, and its result sets a
 * flag and calls onStepUpSuccess. The next onResume clears that flag and calls
 * navigateAfterStepUp. menuResId decides in onCreateView whether a menu is requested, and
 * onCreateOptionsMenu then inflates it.
 */
package fr.lantabex.pulsar.sdk.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.keepalive.OnSessionTimeOutListener
import fr.lantabex.pulsar.sdk.ui.controller.navigation.SecurPassNavigationProvider
import fr.lantabex.pulsar.sdk.ui.stepup.SensitiveOperationView
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpContract
import fr.lantabex.pulsar.sdk.ui.stepup.StepUpResult
import fr.lantabex.pulsar.sdk.ui.utils.permissions.PermissionRequest
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.colorAttr
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.resolveColor
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.ui.utils.getTintedDrawable

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * Abstrac Fragment
 * Manage displaying ToolBar and Menu
 * Manage basic navigation like back press
 * Manage actions to do after steup up
 * Manage error messages displaying
 */
abstract class AbstractFragment :
        Fragment, BaseError, SensitiveOperationView {
    /**
     * Assigned in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var stepUpLauncher: ActivityResultLauncher<*>
    /**
     * Set by the step-up result and consumed once in onResume.
     */
    private var stepUpCompleted = false

    private val navigationProvider: SecurPassNavigationProvider by inject()
    protected val tagManager: TagManager by inject()
    val pulsarConfiguration: PulsarConfiguration by inject()

    /**
     * Built on the first showError or showMessageDialog call. The cast means that first call must
     * happen while the fragment is attached to an AppCompatActivity, or it throws.
     */
    private val errorDelegate: BaseErrorDelegate by lazy {
        val navigator = activity as AppCompatActivity
        val tagManager = this.tagManager

        // Resolved from Koin immediately when the delegate is built, unlike the injected fields
        // above.
        val onSessionTimeOutListener: OnSessionTimeOutListener = get()

        BaseErrorDelegate(
                navigator = navigator,
                tagManager = tagManager,
                onSessionTimeOutListener = onSessionTimeOutListener,
        )
    }

    /**
     * Null means no options menu. Subclasses override it with a menu resource to get one.
     */
    open val menuResId: Int? = null

    /**
     * Read in onCreateView rather than at construction, so a subclass override of menuResId is
     * already initialized when it is checked.
     */
    protected open fun hasMenu() = menuResId != null
    /**
     * The return value becomes onOptionsItemSelected's result, so the default false reports the
     * item as not consumed.
     */
    open fun onMenuActionSelected() = false


    // ---------------- Constructor ----------------

    constructor() : super()

    /**
     * With a layout id, the base Fragment inflates that layout in onCreateView, and this class
     * keeps that by calling super.
     */
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)


    // ---------------- Errors handling ----------------

    override fun showError(
            error: Throwable,
            screenTitle: StringFactory?,
            message: StringFactory?,
            retryAction: (AppCompatDialogFragment.() -> Unit)?,
            retryActionName: StringFactory?
    ) = errorDelegate.showError(error, screenTitle, message, retryAction, retryActionName)

    override fun showMessageDialog(messageOptions: MessageOptions, actionOptions: ActionOptions) =
            errorDelegate.showMessageDialog(messageOptions = messageOptions, actionOptions = actionOptions)

    /**
     * Closes the whole host activity, not just this fragment. It does nothing while detached.
     */
    override fun onCloseRequested() {
        activity?.finish()
    }


    // ---------------- Fragment ----------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach comes before the fragment is created, which activity-result
        // registration requires.
        stepUpLauncher = registerForActivityResult(StepUpContract(pulsarConfiguration)) {
            // The flag is set before onStepUpSuccess, so navigation is deferred to onResume, which
            // runs after the result is delivered.
            stepUpCompleted = true
            onStepUpSuccess(it)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(hasMenu())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to this fragment as LifecycleOwner, so the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disable this callback so that the back press reaches the remaining handlers
                isEnabled = false
                // With this callback disabled, the redispatch reaches the next enabled callback or
                // the activity's default back handling instead of looping back here.
                dispatchBackPressed()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menuResId?.let {
            // Clears items inflated earlier, by the activity or another fragment, so only this
            // fragment's menu remains.
            menu.clear()
            inflater.inflate(it, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only the item with id g goes to onMenuActionSelected. All other items get the
            // default handling.
            R.id.g -> onMenuActionSelected()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs at most once per completed step-up, because the flag is reset before navigating.
        // The fragment is attached while resumed, so requireActivity() finds the host here.
        if (stepUpCompleted) {
            stepUpCompleted = false
            navigateAfterStepUp()
        }
    }

    // ---------------- Navigation ----------------

    open fun dispatchBackPressed() {
        // Subclasses can override this to intercept back. The default passes the press on through
        // the activity's dispatcher.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Close the activity
     */
    open fun finishActivity() {
        activity?.finish()
    }

    /**
     * Navigate once a step up has been completed
     */
    open fun navigateAfterStepUp() {
        // Subclasses override this to go somewhere other than the interstitial shown over the host
        // activity.
        navigationProvider.showInterstitial(requireActivity())
    }


    // ---------------- Navigation Bar ----------------

    /**
     * Initialize the toolbar
     * @param toolbar the toolbar to initialize
     * @param showHome Whether to show the home button or not
     * @param showTitle Whether to show the title hosted by the toolbar
     * @param buttonColor The color of the home button
     */
    fun initNavigationBar(
            toolbar: Toolbar,
            showHome: Boolean = false,
            showTitle: Boolean = true,
            buttonColor: ColorFactory = colorAttr(
                    R.attr.c
            )
    ) {
        // Requires an AppCompatActivity host. The toolbar becomes that activity's support action
        // bar, replacing any earlier one.
        val navigator = activity as AppCompatActivity
        navigator.setSupportActionBar(toolbar)
        navigator.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(showHome)
            it.setDisplayShowTitleEnabled(showTitle)

            if (showHome) {
                // Only with showHome is the home indicator replaced by drawable g, tinted with
                // buttonColor resolved against this fragment's context. The default colour comes
                // from theme attribute c.
                val actionBarDrawable = getTintedDrawable(
                        navigator,
                        R.drawable.g,
                        buttonColor.resolveColor(requireContext())
                )
                it.setHomeAsUpIndicator(actionBarDrawable)
            }
        }
    }


    // ---------------- Permissions ----------------

    fun requestPermissions(
            vararg perms: String,
            init: PermissionRequest.() -> Unit
    ): PermissionRequest? = (activity as? AbstractActivity)?.requestPermissions(
            *perms,
            init = init
    )


    // ---------------- Stepup ----------------

    override fun displayStepUpError(
            title: StringFactory,
            message: StringFactory,
            illustration: Int?,
            screenTitle: StringFactory?
    ) = showMessageDialog(
            MessageOptions(screenTitle, title, message, illustration),
            ActionOptions({ finishActivity() }, stringRes(R.string.o0))
    )

    override fun hideSensitiveOperation() = super.hideSensitiveOperation()

    override fun clearSensitiveState() = super.clearSensitiveState()

    /**
     * Called from the launcher callback registered in onAttach. It forwards to the inherited
     * default, and subclasses override it to react to the result.
     */
    override fun onStepUpSuccess(result: StepUpResult) = super.onStepUpSuccess(result)

    override fun onStepUpCompleted(result: StepUpResult) = super.onStepUpCompleted(result)

    override fun getDefaultTitle(): StringFactory = super.getDefaultTitle()
}
