/*
 * Turns a nullable view finder and a fixed ID into a property initializer that returns the view or
 * throws, naming the property.
 */
package fr.lantabex.pulsar.ui.utils

import android.view.View
import androidx.annotation.IdRes
import kotlin.reflect.KProperty

class RequiredViewLambda(private val finder: (Any, Int) -> View?, @IdRes private val id: Int) :
    (Any, KProperty<*>) -> View {

    override fun invoke(self: Any, desc: KProperty<*>): View =
        finder(self, id) ?: throwViewNotFound(id, desc)

}
