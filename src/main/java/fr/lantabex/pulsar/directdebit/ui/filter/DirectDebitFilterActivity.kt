/*
 * Lets the user pick which creditors the direct debit search shows, reading and writing the
 * hiddenCreditors set of the shared repository. Its boxes come from repository.creditors, which
 * the search's last successful loading filled.
 */
package fr.lantabex.pulsar.directdebit.ui.filter

import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import fr.lantabex.pulsar.directdebit.R
import fr.lantabex.pulsar.directdebit.domain.repository.DirectDebitRepository
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import org.koin.android.ext.android.inject

/**
 * The filter of the direct debit search: one box a creditor, checked while the search shows its
 * direct debits; the choice is kept on validation.
 */
class DirectDebitFilterActivity : AbstractActivity() {

    private val repository: DirectDebitRepository by inject()

    override val layoutResId: Int = R.layout.activity_direct_debit_filter

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        setupToolbar(true)
        val creditors = findViewById<LinearLayout>(R.id.directDebitFilterCreditors)
        val boxes = repository.creditors.map { creditor ->
            CheckBox(this).apply {
                text = creditor
                // A creditor in the hidden set starts unchecked: with creditors [A, B, C] and
                // hidden {B}, only B's box is empty.
                isChecked = creditor !in repository.hiddenCreditors
                creditors.addView(this)
            }
        }
        findViewById<android.view.View>(R.id.directDebitFilterValidate).setOnClickListener {
            // Only validating rewrites the hidden set, to the texts of the unchecked boxes;
            // leaving the screen any other way keeps the previous set.
            repository.hiddenCreditors = boxes.filterNot { it.isChecked }.map { it.text.toString() }.toSet()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
