// Accessors that the kotlin-android-extensions plugin generated from res/layout/mobile_default_activity.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.mobile_default_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import fr.lantabex.pulsar.profile.R

val Activity.description: TextView get() = findViewById(R.id.description)
val Activity.contact: View get() = findViewById(R.id.contact)
