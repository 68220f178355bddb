package fr.lantabex.pulsar.transfer.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper

/**
 * The transfer module's entry (navigation path "transfer", the menu's transfers item): it opens the
 * transfer form with the extras it was started with (the debtor or creditor account, the home
 * button), then leaves the screen to it.
 */
class TransferMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationHelper.openTransferForm(this, intent.extras)
        finish()
    }
}
