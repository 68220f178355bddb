/*
 * Shows a single-choice list of person names taken from the launching intent and returns the
 * tapped index to the caller. The intent supplies the persons and the preselected index. Tapping a
 * row writes the index back into that same intent as the result and closes the screen.
 */
package fr.lantabex.pulsar.edocumentsred.ui.contracts.personselection

import android.app.Activity
import android.os.Bundle
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import unnamed.ContractsPersonSelectionBinding
import unnamed.Person
import unnamed.PersonsIntentExtras
import unnamed.R
import unnamed.setItems

internal class ContractsPersonSelectionActivity : AbstractActivity() {

    /**
     * NONE skips locking because the binding is only touched from the main thread, first in
     * setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ContractsPersonSelectionBinding.inflate(layoutInflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        initScreen(true)
        analytics.trackPage("eDocuments_application_Pageload_edocuments:titulairedescontrats")

        with(binding.personSelection) {
            edocumentsRadioGroupContainer.isVisible = true
            subcontainer.titleText.setText(R.string.contracts_person_selection_title)
            edocumentsRadioGroup.apply {
                // Scoping with PersonsIntentExtras makes its persons and selection extension
                // properties readable and writable on the intent.
                with(PersonsIntentExtras) {
                    // Labels are built in list order, so the index reported by setItems is also
                    // the position in this persons list.
                    val personsList = intent.persons
                    setItems(
                        labelList = personsList.mapPersonNames(),
                        initialSelection = intent.selection,
                        onItemSelected = { index -> setSelectionResult(index) }
                    )
                }
            }
        }
    }

    private fun List<Person>.mapPersonNames() = map { it.fullName }

    // Returns the chosen person index to the calling screen
    private fun setSelectionResult(index: Int) {
        // The incoming intent is reused as the result, so any extras it already carries travel
        // back along with the updated selection.
        setResult(Activity.RESULT_OK, intent.apply {
            with(PersonsIntentExtras) { selection = index }
        })
        finish()
    }

}
