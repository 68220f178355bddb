/*
 * Lets the user pick which persons to subscribe, from the persons passed in the intent. A
 * presenter works out the legal representative and children and calls showChildren back. The user
 * must tick the legal representative before children can be chosen or validation sent. Validation
 * goes through the presenter, which calls goToSubscription with the chosen persons.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.sdkred.ui.BasePresenterActivity
import org.koin.android.ext.android.inject
import unnamed.ChildrenAdapter
import unnamed.DocumentsPersonsToSubscribeSelectionBinding
import unnamed.Person
import unnamed.PersonsIntentExtras
import unnamed.PersonsToSubscribeSelectionPresenter
import unnamed.PersonsToSubscribeSelectionView
import unnamed.startDocumentsSubscription

internal class DocumentsPersonsToSubscribeSelectionActivity :
    BasePresenterActivity<PersonsToSubscribeSelectionView, PersonsToSubscribeSelectionPresenter>(),
    PersonsToSubscribeSelectionView {

    override val presenter: PersonsToSubscribeSelectionPresenter by inject()

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DocumentsPersonsToSubscribeSelectionBinding.inflate(layoutInflater)
    }

    /**
     * Set only in showChildren, so any use must come after the presenter has called that method.
     */
    private lateinit var childrenAdapter: ChildrenAdapter

    override fun onViewReady(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        initScreen(true)

        // The presenter is expected to answer through showChildren, which wires up every listener
        // on this screen.
        presenter.loadPersons(with(PersonsIntentExtras) { intent.persons })
    }

    override fun showChildren(legalRepresentativePersonName: String, childrenList: List<Person>) {
        binding.legalRepresentativeName.text = legalRepresentativePersonName
        // The listener runs only on a later user tap, after childrenAdapter has been assigned
        // below. Unticking the legal representative disables both the validate button and every
        // child row.
        binding.legalRepresentativeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.validateButton.isEnabled = isChecked
            childrenAdapter.setItemsEnabled(isChecked)
        }
        binding.childrenRecyclerView.layoutManager = LinearLayoutManager(this)
        // Only the row position and checked state are sent, so the presenter must index into the
        // same childrenList passed here.
        childrenAdapter = ChildrenAdapter(childrenList) { position, isChecked ->
            presenter.onChildChecked(position, isChecked)
        }
        binding.childrenRecyclerView.adapter = childrenAdapter
        // The presenter decides which persons are selected and moves on through goToSubscription.
        binding.validateButton.setOnClickListener { presenter.onValidateClicked() }
    }

    override fun goToSubscription(selectedPersonsList: ArrayList<Person>) {
        startDocumentsSubscription(selectedPersonsList)
    }

}
