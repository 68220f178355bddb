/*
 * Lets a legal representative choose which children also subscribe to e-documents before moving on
 * to ACguEdoc. onCreate hands the user mail and person list extras to MultiSubEdocPresenter, which
 * calls showSubscriberList to build the screen. The main switch gates both the continue button and
 * the children's switches, and each child switch change goes to the presenter. On continue, the
 * presenter calls showSubscriptionStatus, which opens ACguEdoc either for a result or in place of
 * this screen.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.features.documents.edocument.adapter.ChildrenSubscriptionEdocAdapter
import com.melmelin.android.mobilebanking.features.documents.edocument.model.SubscriberEdocumentModel
import com.melmelin.android.mobilebanking.features.documents.edocument.presenter.MultiSubEdocPresenter
import com.melmelin.android.mobilebanking.features.documents.edocument.view.MultiSubEdocView

import kotlinx.android.synthetic.main.activity_edocuments_multi_subscription.*

class AMultiSubscriptionEdoc : AbstractSimpleActivity(), MultiSubEdocView {

    private lateinit var presenter: MultiSubEdocPresenter
    private lateinit var childrenAdapter: ChildrenSubscriptionEdocAdapter

    override fun getLayoutResId() = R.layout.activity_edocuments_multi_subscription

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.titlebar).setText(R.string.edoc_titre_page)
        val extras = intent.extras
        presenter = MultiSubEdocPresenter(this)
        presenter.initSubscribers(extras?.getString("KUserMail"),
                extras?.getSerializable("KPersonList") as ArrayList<PersonneContexteEdocument>)
    }

    override fun showSubscriberList(legalRepresentativePersonName: String, childrenList: List<SubscriberEdocumentModel>) {
        mainPersonName.text = legalRepresentativePersonName
        // This listener reads childrenAdapter, which is only assigned a few lines below, so the
        // main switch must not change before that assignment.
        mainPersonSwitch.setOnCheckedChangeListener { _, isChecked ->
            continueButton.isEnabled = isChecked
            // Turning the main switch off disables the children's switches when the rows are
            // rebound.
            childrenAdapter.enableSwitch = isChecked
            childrenAdapter.notifyDataSetChanged()
        }
        childrenRecyclerview.layoutManager = LinearLayoutManager(this)
        childrenAdapter = ChildrenSubscriptionEdocAdapter(childrenList, object : OnSwitchChangeListener {
            override fun onSwitchChanged(position: Int, isChecked: Boolean) {
                presenter.setSubscriberSelected(position, isChecked)
            }
        })
        childrenRecyclerview.adapter = childrenAdapter
        continueButton.setOnClickListener { presenter.confirmSubscribers() }
    }

    override fun showSubscriptionStatus(email: String, subscribersList: ArrayList<PersonneContexteEdocument>, forResult: Boolean) {
        val intent = Intent(this, ACguEdoc::class.java)
        intent.putExtra("KUserMail", email)
        intent.putExtra("KPersonList", subscribersList)

        // With forResult, this screen stays open and waits on request code 10; otherwise it
        // finishes right after starting ACguEdoc, so going back does not return here.
        if (forResult) {
            startActivityForResult(intent, 10)
        } else {
            startActivity(intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result 101 for request 10 closes this screen; any other result, such as the user
        // backing out, leaves it open so the choices can be edited.
        if (requestCode == 10 && resultCode == 101) {
            finish()
        }
    }
}
