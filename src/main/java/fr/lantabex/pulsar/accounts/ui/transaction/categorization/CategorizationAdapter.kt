/*
 * Renders a list of CategoryUIModel as RecyclerView rows built from three layouts and forwards
 * taps to the three callbacks passed at construction. Callers replace the whole list through
 * submitItems, which diffs the old list against the new one with DiffCallback and dispatches
 * fine-grained change notifications. The layout comes from each model's viewType, while
 * CategoryViewHolder fills views and sets click listeners by the model's concrete type.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.categorization

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.transaction.model.CategoryState
import fr.lantabex.pulsar.accounts.ui.transaction.model.CategoryUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.ChildCategoryUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.MoreCategoryUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.ParentCategoryUIModel
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import kotlinx.android.synthetic.main.categorization_child_category_item.view.icon
import kotlinx.android.synthetic.main.categorization_child_category_item.view.label
import kotlinx.android.synthetic.main.categorization_child_category_item.view.loader
import kotlinx.android.synthetic.main.categorization_child_category_item.view.radioButton

internal class CategorizationAdapter(

    private val onChildCategorySelected: (categoryId: Int) -> Unit,
    private val onShowAllCategoriesSelected: () -> Unit,
    private val onParentCategorySelected: (category: ParentCategoryUIModel) -> Unit

) : RecyclerView.Adapter<CategorizationAdapter.CategoryViewHolder>() {

    /**
     * Starts empty, so the first submitItems reports every row as an insertion; it is replaced
     * only in submitItems.
     */
    private var items: List<CategoryUIModel> = emptyList()

    override fun getItemCount(): Int = items.size

    internal fun submitItems(items: List<CategoryUIModel>) {
        // The diff is computed before this.items is swapped because DiffCallback reads both lists;
        // note the argument order is (new, old), and calculateDiff runs on the calling thread.
        val diff = DiffCallback(items, this.items)
            .let { DiffUtil.calculateDiff(it) }
        this.items = items
        // Dispatching after the assignment means the adapter already serves the new list when
        // RecyclerView reacts to the notifications.
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemViewType(position: Int): Int {
        // Any viewType other than -1, 0 or 1 makes onCreateViewHolder throw IllegalStateException.
        return items[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // view types as reported by CategoryUIModel.viewType
        return when (viewType) {
            -1 -> parent.inflate(R.layout.categorization_child_category_item).let { CategoryViewHolder(it) }
            0 -> parent.inflate(R.layout.categorization_parent_category_item).let { CategoryViewHolder(it) }
            1 -> parent.inflate(R.layout.categorization_show_more_item).let { CategoryViewHolder(it) }
            else -> throw IllegalStateException("Unknown view Type")
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    internal inner class CategoryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        internal fun bind(data: CategoryUIModel) {
            when (data) {
                is ChildCategoryUIModel -> {
                    data.iconId?.let {
                        itemView.icon.setImageResource(it)
                    }
                    itemView.label.text = data.name

                    // SELECTED checks the radio button; LOADING shows the loader and hides the
                    // radio button with INVISIBLE, so it keeps its space; any other state shows it
                    // unchecked.
                    itemView.radioButton.isChecked = data.state == CategoryState.SELECTED
                    itemView.loader.visibility = if (data.state == CategoryState.LOADING) View.VISIBLE else View.GONE
                    itemView.radioButton.visibility = if (data.state == CategoryState.LOADING) View.INVISIBLE else View.VISIBLE

                    // One listener is shared by the radio button and the whole row, so tapping
                    // either reports the same data.id.
                    val radioButtonClickListener = View.OnClickListener {
                        onChildCategorySelected.invoke(data.id)
                    }

                    itemView.radioButton.setOnClickListener(radioButtonClickListener)
                    itemView.setOnClickListener(radioButtonClickListener)
                }
                is ParentCategoryUIModel -> {
                    data.iconId?.let {
                        itemView.icon.setImageResource(it)
                    }
                    itemView.label.text = data.name
                    itemView.setOnClickListener {
                        onParentCategorySelected.invoke(data)
                    }
                }
                is MoreCategoryUIModel -> {
                    // This row binds no data, only a tap handler.
                    itemView.setOnClickListener {
                        onShowAllCategoriesSelected.invoke()
                    }
                }
            }
        }
    }

    /**
     * Compares two snapshots of the list by position; its constructor takes the new list first and
     * the old one second.
     */
    inner class DiffCallback(private val newData: List<CategoryUIModel>, private val oldData: List<CategoryUIModel>) : DiffUtil.Callback() {

        override fun getNewListSize(): Int = newData.size

        override fun getOldListSize(): Int = oldData.size

        /**
         * Identity rests on hashCode alone, so the fields that the model's hashCode covers decide
         * whether a row counts as updated in place or as removed and reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
            = newData[newItemPosition].hashCode() == oldData[oldItemPosition].hashCode()

        /**
         * Checked only for pairs that areItemsTheSame accepted; equals decides whether the row is
         * rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
            = newData[newItemPosition] == oldData[oldItemPosition]
    }

    companion object
}
