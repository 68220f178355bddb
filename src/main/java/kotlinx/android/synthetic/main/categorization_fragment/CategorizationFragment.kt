// Accessors that the kotlin-android-extensions plugin generated from res/layout/categorization_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.categorization_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R

val Fragment.categories: RecyclerView get() = requireView().findViewById(R.id.categories)
