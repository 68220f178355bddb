/*
 * A notification-centre screen that shows notifications in a paged recycler view and forwards
 * every user action to the injected presenter. On each resume it starts a shimmer loader and asks
 * the presenter to refresh. The presenter then calls back exactly one of the three pagination
 * display methods, and each one stops the shimmer before changing what is visible. Item clicks go
 * to the presenter, which calls openInsurances or openMyRequest to navigate. Back press and menu
 * item g mark notifications SEEN, while the markAllAsRead button marks them READ.
 */
package fr.lantabex.pulsar.sdk.ui.notification

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import fr.lantabex.pulsar.comm.extension.android.toast
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.databinding.NotificationMessageActivityBinding
import fr.lantabex.pulsar.sdk.domain.digitalcommunication.NotificationMessageState
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import fr.lantabex.pulsar.sdk.ui.pagination.PaginationRow
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.setupLayoutManager
import fr.lantabex.pulsar.ui.utils.bindElevationToScroll
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class NotificationCenterActivity :
    MvpActivity<NotificationCenterContract.View, NotificationCenterContract.Presenter>(),
    NotificationCenterContract.View {

    /**
     * Injected lazily on first access, with the intent's "provenance" extra as the injection
     * parameter, or an empty string when the extra is absent.
     */
    override val presenter: NotificationCenterContract.Presenter by inject {
        parametersOf(intent.getStringExtra("provenance").orEmpty())
    }

    override val menuResId = R.menu.b

    private val adapter = GenericRecyclerViewAdapter<NotificationCenterAdapter>()

    override fun onPause() {
        super.onPause()
        // Hiding the list here means a resumed screen shows only the loader until
        // showPaginationItems makes the list visible again.
        internalBinding.recyclerView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The shimmer must start before refresh so the loader shows until a pagination callback
        // stops it.
        internalBinding.loader.shimmer.startShimmer()
        presenter.refresh()
    }

    override fun showErrorToast() {
        toast(R.string.F1, Toast.LENGTH_LONG)
    }

    override fun onBackPressedCustom() {
        super.onBackPressedCustom()
        // Runs after the base back handling.
        markState(NotificationMessageState.SEEN)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Marks notifications SEEN, reports RESULT_OK to the caller and closes. Returning true
            // consumes the event.
            R.id.g -> {
                markState(NotificationMessageState.SEEN)
                setResult(Activity.RESULT_OK)
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The first access to internalBinding inflates the layout here.
        setContentView(internalBinding.root)
        fitsSystemWindows(fitsStatusBar = false, isLightStatusBar = true)
        internalBinding.recyclerView.let {
            it.setAdapter(adapter)
            // Scrolling near the end asks the presenter for the following page.
            it.setOnLoadNextPage { presenter.loadNextPage() }
            it.setupLayoutManager()
            internalBinding.dock.bindElevationToScroll(it)
        }

        internalBinding.markAllAsRead.setOnClickListener { markState(NotificationMessageState.READ) }
    }

    override fun showPaginationItems(items: List<PaginationRow>, shouldHideGlobalLoader: Boolean) {
        with(internalBinding) {
            // All visibility changes run inside the block handed to stopShimmer, so every callback
            // follows the same loader-to-content step.
            loader.root.stopShimmer {
                noNotification.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                dock.visibility = View.VISIBLE
                adapter.setItems(items.map {
                    // Each row is cast to NotificationCenterMessageUiModel, so a row of any other
                    // type throws ClassCastException.
                    NotificationCenterAdapter(it as NotificationCenterMessageUiModel) { model ->
                        presenter.onNotificationClicked(model)
                    }
                })
            }
        }
    }

    override fun displayPaginationNoItem() {
        with(internalBinding) {
            loader.root.stopShimmer {
                // Only the empty panel is shown, and the list visibility is left unchanged.
                noNotification.visibility = View.VISIBLE
            }
        }
    }

    override fun displayPaginationError(throwable: Throwable?) {
        with(internalBinding) {
            loader.root.stopShimmer {
                noNotification.visibility = View.VISIBLE
                noNotificationImage.setImageResource(R.drawable.h)
                noNotificationTitle.setText(R.string.N0)
                noNotificationDescription.setText(R.string.K0)
                // Sends the error message to analytics. A null throwable is interpolated as the
                // text "null".
                tagManager.trackEvent(
                    "fildenotifications_application_Pageload_fildenotifications_erreur",
                    "typeErreur" to "${throwable?.message}",
                )
            }
        }
    }

    private fun markState(notificationMessageState: NotificationMessageState) {
        presenter.setNotificationsState(notificationMessageState)
    }

    /**
     * Inflated once on first use, without synchronization.
     */
    private val internalBinding: NotificationMessageActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        NotificationMessageActivityBinding.inflate(layoutInflater)
    }

    override fun openInsurances() {
        // Opens the insurances screen with IS_FROM_NOTIFICATION set to true.
        navigationRouter.navigate(
            this,
            NavigationKey.INSURANCES_MAIN,
            NavigationParameters(bundle = bundleOf("IS_FROM_NOTIFICATION" to true)),
        )
    }

    override fun openMyRequest(myRequestId: String?) {
        navigationRouter.navigate(
            this,
            NavigationKey.MY_REQUESTS_NOTIFICATION_REDIRECTION,
            NavigationParameters(
                bundle = bundleOf(
                    "MY_REQUEST_ID" to myRequestId,
                    "IS_FROM_NOTIFICATION" to true,
                )
            ),
        )
    }
}
