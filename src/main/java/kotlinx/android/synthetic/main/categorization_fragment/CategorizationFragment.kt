// Accessors that the kotlin-android-extensions plugin generated from res/layout/categorization_fragment.xml;
// the plugin cannot run with this Kotlin, so they are written here by id.
package kotlinx.android.synthetic.main.categorization_fragment

