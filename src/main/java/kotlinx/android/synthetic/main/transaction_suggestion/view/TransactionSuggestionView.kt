// Accessors that the kotlin-android-extensions plugin generated from res/layout/transaction_suggestion.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.transaction_suggestion.view

import android.view.View
import android.widget.TextView
import com.melmelin.android.mobilebanking.R

val View.suggestion: TextView get() = findViewById(R.id.suggestion)
val View.suggestionType: TextView get() = findViewById(R.id.suggestionType)
