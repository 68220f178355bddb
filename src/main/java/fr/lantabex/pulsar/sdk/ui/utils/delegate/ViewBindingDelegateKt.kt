package fr.lantabex.pulsar.sdk.ui.utils.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The screen's view binding, inflated with [vbFactory] on first use.
 */
fun <T : ViewBinding> Activity.viewBinding(vbFactory: (LayoutInflater) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { vbFactory(layoutInflater) }

/**
 * The screen's view binding, inflated on first use through the binding class's own inflate.
 */
inline fun <reified T : ViewBinding> Activity.viewBinding(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    T::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as T
}

/**
 * The binding of the fragment's view, made with [bind] on first use after each creation of the
 * view; reading it while the fragment has no view throws IllegalStateException.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        private var boundView: View? = null
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val view = thisRef.requireView()
            val current = binding
            if (current != null && boundView === view) return current
            return bind(view).also {
                binding = it
                boundView = view
            }
        }
    }
