package unnamed

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.ui.controller.openEdocumentsHub
import fr.lantabex.pulsar.edocumentsred.ui.documents.subscription.DocumentsSubscriptionActivity

/** The persons of the e-documents screens. */
typealias Person = EdocumentsPerson

/**
 * The persons that a screen is handed, and the index of the one chosen among them.
 */
object PersonsIntentExtras {
    const val EXTRA_PERSONS = "EXTRA_PERSONS"
    private const val EXTRA_SELECTION = "EXTRA_SELECTION"

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val Intent.persons: List<Person> get() = (getSerializableExtra(EXTRA_PERSONS) as? ArrayList<Person>).orEmpty()

    var Intent.selection: Int
        get() = getIntExtra(EXTRA_SELECTION, 0)
        set(value) {
            putExtra(EXTRA_SELECTION, value)
        }
}

/**
 * The document that the subscription screen is opened for.
 */
object SubscriptionIntentExtras {
    private const val EXTRA_SELECTED_DOCUMENT = "EXTRA_SELECTED_DOCUMENT"

    val Intent.selectedDocument: String? get() = getStringExtra(EXTRA_SELECTED_DOCUMENT)
}

/**
 * One radio button a label, the one at [initialSelection] checked; [onItemSelected] gets the index
 * that the user checks.
 */
fun RadioGroup.setItems(labelList: List<String>, initialSelection: Int?, onItemSelected: (Int) -> Unit) {
    removeAllViews()
    labelList.forEachIndexed { index, label ->
        addView(RadioButton(context).apply {
            id = index
            text = label
        })
    }
    initialSelection?.let { check(it) }
    setOnCheckedChangeListener { _, checkedId -> if (checkedId in labelList.indices) onItemSelected(checkedId) }
}

/**
 * The children a legal representative may subscribe, one box each; [onChecked] gets the row and
 * its new state.
 */
class ChildrenAdapter(private val children: List<Person>, private val onChecked: (Int, Boolean) -> Unit) :
    RecyclerView.Adapter<ChildrenAdapter.Holder>() {

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    private var itemsEnabled = false

    private val checkedRows = mutableSetOf<Int>()

    fun setItemsEnabled(enabled: Boolean) {
        itemsEnabled = enabled
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(parent.context))

    override fun getItemCount() = children.size

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.box) {
        setOnCheckedChangeListener(null)
        text = children[position].fullName
        isEnabled = itemsEnabled
        isChecked = position in checkedRows
        setOnCheckedChangeListener { _, isChecked ->
            val row = holder.bindingAdapterPosition
            if (isChecked) checkedRows += row else checkedRows -= row
            onChecked(row, isChecked)
        }
    }
}

fun Activity.backToDocumentsHome() = openEdocumentsHub()

fun Activity.startDocumentsSubscription(persons: ArrayList<Person>) =
    startActivity(Intent(this, DocumentsSubscriptionActivity::class.java).putExtra(PersonsIntentExtras.EXTRA_PERSONS, persons))
