/*
 * Shows a fixed informational screen, with an info pictogram, a no-insurance title and a
 * description, in the shared generic message layout. Both action buttons are hidden, so the screen
 * offers nothing to tap.
 */
package fr.lantabex.pulsar.cards.ui.insurance.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import kotlinx.android.synthetic.main.card_generic_message_fragment.*

class CardNoInsuranceFragment : Fragment() {
    companion object {
        fun newInstance() = CardNoInsuranceFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.card_generic_message_fragment, container, false)

    // Views are filled here rather than in onCreateView because the synthetic references look up
    // views inside the inflated root, which exists only after onCreateView returns.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        image.setImageResource(R.drawable.ic_picto_infobox_information)
        title.text = getString(R.string.card_no_insurance_title)
        message.text = getString(R.string.card_no_insurance_description)
        primaryAction.visibility = View.GONE
        secondaryAction.visibility = View.GONE
    }

}
