// Accessors that the kotlin-android-extensions plugin generated from res/layout/search_item_header.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.search_item_header.view

import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R

val View.searchHeader: TextView get() = findViewById(R.id.searchHeader)
