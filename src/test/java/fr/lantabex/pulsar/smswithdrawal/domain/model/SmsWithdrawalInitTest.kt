/*
 * Checks the mapping from the initialization answer, as Jackson reads it, to the domain's init
 * model. A full answer keeps each account in the answer's order, with its account number, maximum
 * amount and cost. An answer with a null result still maps: the client is not eligible, the
 * advisor number is empty and there is no account.
 */
package fr.lantabex.pulsar.smswithdrawal.domain.model

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.sdkred.comm.datasource.model.smswithdrawal.SmsWithdrawalInitializationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SmsWithdrawalInitTest {

    /**
     * With unknown properties ignored, Jackson skips any field of the answer that the result
     * classes do not declare instead of failing the read.
     */
    private val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    @Test
    fun initAnswerGivesEveryEligibleAccountWithItsLimitAndCost() {
        val answer = """{"Resultat":{"CodeEtatTrans":false,"CodeEllgAbnn":true,"MtMiniRetrt":2000,
            "ParmPalrRetrt":10000,"TelConseiller":"0102030405","ListCpte":[
            {"NumrCpte":"04001234567","NumrCrtCpte":"XXXX4567","NomTitl":"M DUPONT","LiblCpte":"CPT COURANT",
             "SoldCpte":150000,"MtMaxiRetrt":50000,"TarfRetrtCpte":0},
            {"NumrCpte":"04007654321","NumrCrtCpte":"XXXX4321","NomTitl":"MME DUPONT","LiblCpte":"CPT JOINT",
             "SoldCpte":30000,"MtMaxiRetrt":20000,"TarfRetrtCpte":150}]}}"""

        // The JSON goes through two steps: Jackson reads it into the data-source result class,
        // then the mapping turns that into the domain model.
        val init = mapper.readValue(answer, SmsWithdrawalInitializationResult::class.java).toSmsWithdrawalInit()

        assertTrue(init.isEligibleClient)
        assertFalse(init.isInProgressState)
        assertEquals(2000, init.withdrawalMinAmount)
        assertEquals("0102030405", init.advisorPhoneNumber)
        assertNull(init.withdrawalDetail)
        // Lists compare element by element, so these three checks also require the accounts to
        // stay in the answer's order.
        assertEquals(listOf("04001234567", "04007654321"), init.accountList.map { it.accountNumber })
        assertEquals(listOf(50000, 20000), init.accountList.map { it.withdrawalMaxAmount })
        assertEquals(listOf(0, 150), init.accountList.map { it.withdrawalCost })
    }

    @Test
    fun anEmptyAnswerStillGivesAFullInitWithNoAccount() {
        // A null result gives a complete init with default values instead of a failed mapping.
        val init = SmsWithdrawalInitializationResult(null).toSmsWithdrawalInit()

        assertFalse(init.isEligibleClient)
        assertEquals("", init.advisorPhoneNumber)
        assertTrue(init.accountList.isEmpty())
    }
}
