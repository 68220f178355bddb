/*
 * Feeds onboarding payee UI models into a RecyclerView, inflating one item layout per row and
 * giving each row's holder the same click callback. Each row reports a stable id derived from its
 * model's id.
 */
package fr.lantabex.pulsar.transfer.ui.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R

internal class OnBoardingPayeeListAdapter(
    items: List<OnBoardingPayeeListUIModel>,
    private val clickListenerFunction: (OnBoardingPayeeListUIModel) -> Unit
) : RecyclerView.Adapter<OnBoardingPayeeListViewHolder>() {

    init {
        setHasStableIds(true)
    }

    /**
     * Reassigning this list does not itself call any notify method.
     */
    var items = items

    override fun getItemCount() = items.size

    /**
     * The stable id is the model id's hash widened to Long; with setHasStableIds(true) set in
     * init, an item must keep yielding the same value across updates of items.
     */
    override fun getItemId(position: Int) = items[position].id.hashCode().toLong()

    override fun onBindViewHolder(holderOnBoarding: OnBoardingPayeeListViewHolder, position: Int) {
        holderOnBoarding.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnBoardingPayeeListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.transfer_on_boarding_payee_item, parent, false)
        return OnBoardingPayeeListViewHolder(view, clickListenerFunction)
    }
}
