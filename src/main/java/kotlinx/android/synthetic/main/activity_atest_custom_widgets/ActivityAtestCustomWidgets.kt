package kotlinx.android.synthetic.main.activity_atest_custom_widgets

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.utils.CustomTextView

/**
 * The views of activity_atest_custom_widgets, as the Kotlin synthetic accessors named them.
 */
val Activity.titlebar: CustomTextView get() = findViewById(R.id.titlebar)
val Activity.authentText: TextView get() = findViewById(R.id.authentText)
val Activity.btReset: Button get() = findViewById(R.id.btReset)
val Activity.componentsRecyclerView: RecyclerView get() = findViewById(R.id.componentsRecyclerView)
