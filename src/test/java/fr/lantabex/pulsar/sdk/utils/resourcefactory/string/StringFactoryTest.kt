/*
 * Checks string factories that resolve against a Context: a resource with arguments, where an
 * argument that is itself a factory is resolved first, joining factories with a separator, and
 * adding an argument afterwards.
 */
package fr.lantabex.pulsar.sdk.utils.resourcefactory.string

import android.content.Context
import org.robolectric.RuntimeEnvironment
import fr.lantabex.pulsar.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StringFactoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun resourceArgumentsThatAreFactoriesAreReadFirst() {
        val factory = stringFactoryOf(R.string.account_pulsar_bank_name_product_number, fromText("Dupont"), 3)

        assertEquals("Compte banque nom produit numéro Dupont 3", factory.interpret(context))
        // The null factory is skipped, so only one space separator comes before the exclamation
        // mark.
        assertEquals("Compte banque nom produit numéro Dupont 3 !", joinStringFactories(" ", factory, null, stringFactoryOf("!")).interpret(context))
    }

    @Test
    fun anArgumentAddedLaterFillsTheNextPlaceholder() {
        val factory = R.string.account_pulsar_bank_name_product_number.toStringFactory("Martin").withArg(7)

        // The argument added with withArg fills the placeholder after the one the first argument
        // took.
        assertEquals("Compte banque nom produit numéro Martin 7", factory.resolve(context))
        // Adding an argument to a plain text factory gives a factory equal to the original.
        assertEquals(fromText("x"), fromText("x").withArg(1))
    }
}
