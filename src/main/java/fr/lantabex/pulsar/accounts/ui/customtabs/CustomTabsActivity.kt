/*
 * Hosts the screen for creating or editing a custom tab. At start it reads an optional
 * TabInformation from the launching intent and gives it to the injected presenter. It then
 * replaces the content view with a CustomTabsCreationFragment set to edit or create mode. Going
 * back pops the fragment back stack when it has entries; otherwise, and on any close request, the
 * user must confirm before the activity finishes.
 */
package fr.lantabex.pulsar.accounts.ui.customtabs

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.customtabs.creation.CustomTabsCreationFragment
import fr.lantabex.pulsar.accounts.ui.synthesis.customize.adapter.TabInformation
import fr.lantabex.pulsar.accountssdk.domain.model.synthesisview.ViewType
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import fr.lantabex.pulsar.sdk.utils.navigation.FragmentNavigator
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.simpleModalDialog
import org.koin.android.ext.android.inject

class CustomTabsActivity :
    MvpActivity<CustomTabsContract.View, CustomTabsContract.Presenter>(),
    CustomTabsContract.View,
    FragmentNavigator {

    override val containerId: Int = android.R.id.content

    override val presenter: CustomTabsContract.Presenter by inject()

    override fun initView(savedInstanceState: Bundle?) {

        intent.let {
            // From Android 13 (TIRAMISU) the typed overload is used; older versions use the
            // untyped call with a safe cast, so a missing extra or one of another type gives null.
            val editedCustomTab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("EXTRA_EDITED_CUSTOM_TAB", TabInformation::class.java)
            } else {
                it.getParcelableExtra<Parcelable>("EXTRA_EDITED_CUSTOM_TAB") as? TabInformation
            }
            // This runs before the fragment is added, so the presenter has stored or reset the
            // edited tab before the creation screen appears.
            presenter.saveTab(editedCustomTab)

            val isEdition = editedCustomTab != null
            // A tab whose viewType is CUSTOM gives (true, true), any other edited tab gives (true,
            // false), and no extra gives (false, false).
            val isCustomTab = (editedCustomTab != null) && (editedCustomTab.viewType == ViewType.CUSTOM)

            replaceFragment(android.R.id.content, CustomTabsCreationFragment.newInstance(isEdition, isCustomTab))
        }
    }

    private fun showCloseDialog() {
        // Confirming finishes the activity, while the cancel button has no action attached.
        simpleModalDialog(
            activity = this,
            title = R.string.custom_tabs_close_dialog_title,
            buttons = DialogButtons.Antagonist(
                positiveLabel = getString(R.string.custom_tabs_close_dialog_confirm),
                positiveAction = { dialog ->
                    finish()
                    dialog.dismiss()
                },
                negativeLabel = getString(R.string.custom_tabs_close_dialog_cancel)
            )
        ).show()
    }

    override fun navigateBack() {
        // An empty back stack leaves no inner screen to return to, so leaving needs confirmation.
        if (supportFragmentManager.backStackEntryCount < 1) {
            showCloseDialog()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * This always shows the dialog and returns true, so finishing happens only through the
     * dialog's confirm action.
     */
    override fun handleCloseRequest(): Boolean {
        showCloseDialog()
        return true
    }
}
