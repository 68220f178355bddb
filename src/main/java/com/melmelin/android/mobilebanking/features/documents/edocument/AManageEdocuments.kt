/*
 * Lets the user manage e-document settings for a list of persons passed in by the caller, and
 * choose which person is the current one. onCreate reads that list and the initially selected
 * index, builds ManageEdocPresenter and adds one tappable row per person. The presenter then calls
 * back into the view methods to show the switch list, the confirm and success dialogs, the
 * hand-off of subscribers to ACguEdoc, or an error. The persons list, dataChanged and
 * selectedPerson are shared state that finishWithResult packs into the result intent. persons must
 * not be empty, because the mail info text and the subscriber hand-off both read persons[0].
 */
package com.melmelin.android.mobilebanking.features.documents.edocument

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.documents.edocument.adapter.PersonsSubscriptionEdocAdapter
import com.melmelin.android.mobilebanking.features.documents.edocument.presenter.ManageEdocPresenter
import com.melmelin.android.mobilebanking.features.documents.edocument.view.ManageEdocView
import com.melmelin.android.mobilebanking.utils.CustomTextView

import kotlinx.android.synthetic.main.activity_manage_edocuments.*

class AManageEdocuments : AbstractSimpleActivity(), ManageEdocView {

    // Created in onCreate before populatePersons runs, because populatePersons already calls it
    // through updatePersonsList.
    private lateinit var manageEdocumentsPresenter: ManageEdocPresenter
    // Read from the KPersonList extra; the same list is handed to the presenter and sent back
    // under dataChangedKey.
    private lateinit var persons: ArrayList<PersonneContexteEdocument>
    // Set once the success dialog in setLoading is shown; only then is the persons list put into
    // the result.
    private var dataChanged = false
    // Index from KClientSelected, default 0; its row starts with its check mark visible, and
    // tapping that row again does not close the screen.
    private var initialSelected = 0
    private var selectedPerson = 0
    // Check mark views of the rows, rebuilt on every populatePersons call so that views from a
    // cleared container are not kept.
    private lateinit var checkBoxes: ArrayList<ImageView>
    override fun getLayoutResId() = R.layout.activity_manage_edocuments

    override fun showContexts(enabledPersonsList: ArrayList<PersonneContexteEdocument>) {
        // Each switch change is forwarded with its row position, so the presenter must index into
        // the same list it passed here.
        val enabledPersonsAdapter = PersonsSubscriptionEdocAdapter(enabledPersonsList, object : OnSwitchChangeListener{
            override fun onSwitchChanged(position: Int, isChecked: Boolean) {
                manageEdocumentsPresenter.onPersonToggled(position, isChecked)
            }
        })

        enabledPersonsRecyclerView.layoutManager = LinearLayoutManager(this)
        enabledPersonsRecyclerView.adapter = enabledPersonsAdapter

    }

    override fun showSubscribers(subscribingPersonsList: ArrayList<PersonneContexteEdocument>) {
        val intent = Intent(this, ACguEdoc::class.java)
        // The mail always comes from the first person, whatever the subscribers list contains.
        intent.putExtra("KUserMail", persons[0].email)
        intent.putExtra("KPersonList", subscribingPersonsList)

        startActivity(intent)
    }

    // Confirmation dialog shown before the presenter submits the change; only for a child does the
    // title carry the first name, by replacing the #NAME# token.
    override fun showSubscriptionResult(isChild: Boolean, firstName: String) {
        val b = AlertDialog.Builder(this).create()
        if (isChild) {
            b.setTitle(resources.getString(R.string.edoc_unsubscribe_child_title).replace("#NAME#", firstName))
            b.setMessage(resources.getString(R.string.edoc_unsubscribe_child_message))
        } else {
            b.setTitle(resources.getString(R.string.edoc_unsubscribe_title))
            b.setMessage(resources.getString(R.string.edoc_unsubscribe_message))
        }
        b.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.edoc_format_papier_dialog_annuler),
                DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    // Cancelling rebinds the rows from the adapter data so the switches are
                    // redrawn; nothing is sent to the presenter.
                    enabledPersonsRecyclerView.adapter?.notifyDataSetChanged()
                }
        )
        b.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.edoc_format_papier_dialog_confirmer),
                DialogInterface.OnClickListener { di, _ ->
                    manageEdocumentsPresenter.submitUpdate(authent, HttpSoap.isNetworkAvailable(this))
                    di.dismiss()
                }
        )
        b.setOnShowListener {
            b.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            b.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        b.show()
    }

    // Shows the success dialog; the flag only decides whether the extra child info text is
    // appended to the message.
    override fun setLoading(loading: Boolean) {
        // Marks the result so that finishWithResult returns the persons list to the caller.
        dataChanged = true
        val b = AlertDialog.Builder(this).create()

        b.setTitle(resources.getString(R.string.edoc_unsubscribe_success_title))
        b.setMessage(resources.getString(R.string.edoc_unsubscribe_success_message)
                + if (loading) resources.getString(R.string.edoc_child_always_subscriber_info) else "")

        b.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok),
                DialogInterface.OnClickListener { di, _ ->
                    enabledPersonsRecyclerView.adapter?.notifyDataSetChanged()
                    di.dismiss()
                }
        )
        b.setOnShowListener {
            b.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        b.show()
    }



    override fun showDefaultError() {
        // Clears the person rows before repopulating, otherwise each error would add a second copy
        // of every row.
        selectPersonsEdocsContainer.removeAllViews()
        populatePersons()

    }

    override fun onCreateOptionsMenu(menu: Menu) = true



    // Any menu item, including the up button, closes the screen with the result.
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        finishWithResult()
        return true
    }

    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    // Always sets result code 11 and sends selectedPersonChangedKey, but adds dataChangedKey only
    // after a successful update. Example: opened with KClientSelected 0 and left by back without
    // changes, the result is code 11 with selectedPersonChangedKey 0 and no dataChangedKey.
    private fun finishWithResult() {
        if (dataChanged)
            intent.putExtra("dataChangedKey", persons)

        intent.putExtra("selectedPersonChangedKey", selectedPerson)
        setResult(11, intent)
        finish()
    }

    // Rebinds the switch list when the screen comes back, for example on return from ACguEdoc.
    override fun onResume() {
        super.onResume()
        enabledPersonsRecyclerView.adapter?.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titlebar.setText(R.string.edoc_titre_page)
        persons = intent.getSerializableExtra("KPersonList") as ArrayList<PersonneContexteEdocument>
        val initialAccount = intent.getIntExtra("KClientSelected", 0)
        initialSelected = initialAccount
        selectedPerson = initialSelected
        manageEdocumentsPresenter = ManageEdocPresenter(this, getString(R.string.edoc_titre_page))
        populatePersons()

    }

    private fun populatePersons() {
        // The hint to choose a person appears only when there are two or more persons.
        if (persons.size > 1) selectPersonEdocsTextInfo.visibility = View.VISIBLE

        checkBoxes = ArrayList()
        for ((index, edocument) in persons.withIndex()) {
            val personView = View.inflate(baseContext,  R.layout.bloc_list_persons_edocuments, null)
            val nameView = personView.findViewById<CustomTextView>(com.caisse.epargne.R.id.RefClientBancaire)
            nameView.text = edocument.fullName
            val checkView = personView.findViewById<ImageView>(com.caisse.epargne.R.id.checkClientBancaire)
            // Only the initially selected row starts with its check mark shown; every other row
            // starts GONE.
            checkView.visibility = if (index == initialSelected) View.VISIBLE else View.GONE
            checkBoxes.add(personView.findViewById(com.caisse.epargne.R.id.checkClientBancaire))

            // Choosing another person than the initial one closes the screen with that selection
            personView.setOnClickListener {
                // The tag holds the row index; it is set below, before the row is added, so it is
                // present by the time a tap can happen.
                selectedPerson = it.tag as Int
                if (selectedPerson != initialSelected) {
                    // Hides every check mark, shows only the tapped row's mark, then closes.
                    // Example: with initialSelected 0, a tap on the row tagged 2 returns
                    // selectedPersonChangedKey 2.
                    checkBoxes.forEach { iw -> iw.visibility = View.INVISIBLE }
                    val selectedCheck = personView.findViewById<ImageView>(com.caisse.epargne.R.id.checkClientBancaire)
                    selectedCheck.visibility = View.VISIBLE
                    finishWithResult()
                }
            }
            personView.findViewById<ImageView>(com.caisse.epargne.R.id.checkClientBancaire).setImageResource(R.drawable.icon_check_edocs)
            personView.tag = index
            selectPersonsEdocsContainer.addView(personView)
        }
        // The presenter receives the list after all rows are built, and again on each repopulate.
        manageEdocumentsPresenter.updatePersonsList(persons)
        val mailInfoText = getString(R.string.edoc_subscription_persons_mail_info)
        // The #EMAIL# token is replaced by the first person's address, or by nothing when that
        // address is null.
        subscriptionEdocMailInfo.text = mailInfoText.replace("#EMAIL#", persons[0].email?: "")
    }



}
