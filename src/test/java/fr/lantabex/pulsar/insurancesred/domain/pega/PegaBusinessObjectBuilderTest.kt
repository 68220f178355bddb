/*
 * Checks the chain of business objects built for a Pega redirection, and the product code rule.
 * build creates the builder for bank 13135 and a person, builds from the model and interprets the
 * result with the application context into a string. When no chain is built, build returns null.
 */
package fr.lantabex.pulsar.insurancesred.domain.pega

import android.app.Application
import org.robolectric.RuntimeEnvironment
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel.RedirectionModelPega
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Business objects sent to the insurer's portal (person, product, contract) and the product code rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PegaBusinessObjectBuilderTest {

    /**
     * Robolectric's application, needed because the built object is interpreted against a context.
     */
    private val context = RuntimeEnvironment.getApplication()

    private fun build(model: RedirectionModelPega, personId: String = "P1") =
        PegaBusinessObjectBuilder(bankCode = "13135", personId = personId).build(model)?.interpret(context)

    @Test
    fun contractConsultationSendsPersonProductAndContract() {
        val model = RedirectionModelPega(PegaNavigation.CONTRACT_CONSULTATION, NavigationCode.READ_CONTRACT, "C42", "7")
        // Entries are joined by semicolons in the order person, product, contract, each id
        // prefixed with the bank code and a dash; product code 7 appears as 51D007.
        assertEquals(
            "businessObjectType:000,businessObjectId:13135-P1" +
                ";businessObjectType:004,businessObjectId:13135-51D007" +
                ";businessObjectType:001,businessObjectId:13135-C42",
            build(model)
        )
    }

    @Test
    fun simulationCreationTakesTheProductFromTheNavigationCodeAndSendsNoContract() {
        val vehicle = RedirectionModelPega(PegaNavigation.SIMULATION_CREATION, NavigationCode.SIMULATION_CREATION_VEHICLE, "C42", "7")
        // For simulation creation the vehicle navigation code gives 51D017 whatever product code
        // the model holds, and no contract entry follows; with another navigation code the given
        // product is used, so 1234 gives 51D1234.
        assertEquals("51D017", vehicle.resolveProductCode())
        assertEquals(
            "businessObjectType:000,businessObjectId:13135-P1;businessObjectType:004,businessObjectId:13135-51D017",
            build(vehicle)
        )
        val other = RedirectionModelPega(PegaNavigation.SIMULATION_CREATION, NavigationCode.READ_CONTRACT, productCode = "1234")
        assertEquals("51D1234", other.resolveProductCode())
    }

    @Test
    fun myServicesSendsNoProductAndNoPersonMeansNoChain() {
        val services = RedirectionModelPega(PegaNavigation.MY_SERVICES_CONSULTATION, NavigationCode.READ_CONTRACT, "C42", "7")
        assertEquals("businessObjectType:000,businessObjectId:13135-P1", build(services))
        // Services consultation sends only the person entry, and with no person id build returns
        // null.
        assertNull(build(services, personId = ""))
    }
}
