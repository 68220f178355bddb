/*
 * Shows the SecurPass notification screen, with a presenter injected through the contract. Each
 * time the screen resumes, it asks the presenter to refresh. The confirm button hands off to the
 * presenter. Both the later button and back navigation open the SecurPass home and close this
 * screen.
 */
package fr.lantabex.pulsar.securpass.ui.notification

import android.os.Bundle
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.startActivity
import kotlinx.android.synthetic.main.notification_securpass_activity.*
import org.koin.android.ext.android.inject

class NotificationSecurpassActivity : MvpActivity<NotificationSecurpassContract.View,
        NotificationSecurpassContract.Presenter>(), NotificationSecurpassContract.View {

    override val presenter: NotificationSecurpassContract.Presenter by inject()

    override val layoutId = R.layout.notification_securpass_activity

    override fun onBackPressed() {
        goToSecurpassHome()
    }

    override fun goToSecurpassHome() {
        startActivity(R.string.navigation_path_securpass)
        // finish removes this screen, so going back from home does not return here.
        finish()
    }

    override fun onResume() {
        super.onResume()
        presenter.refresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar(true)

        confirm.setOnClickListener { presenter.confirm() }
        later.setOnClickListener { goToSecurpassHome() }
    }
}
