/*
 * Drives the cards module's presenters and use cases with no activities. Each test takes a
 * presenter from Koin, attaches a Screen built from the contract's View interface, and checks
 * which view methods were called and with what arguments. It then reads the server over HTTP to
 * confirm the stored state. start() boots BankServer, signs in over raw HTTP for a bearer token,
 * initializes PulsarSDK against that server, and loads cardModule with an override that replaces
 * the token provider and the tag manager; stop() tears down the SDK and then the server. The SDK's
 * provider and the test's own reads share that one token, so both act as the same customer.
 */
package fr.lantabex.pulsar.cards

import android.os.Looper
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.cardModule
import fr.lantabex.pulsar.cards.configuration.cardUrls
import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.cards.domain.usecase.card.BlockingEntryPoint
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.ui.blocking.CardBlockingContract
import fr.lantabex.pulsar.cards.ui.blocking.blocking.confirm.CardBlockingConfirmContract
import fr.lantabex.pulsar.cards.ui.blocking.blocking.reason.CardBlockingReasonContract
import fr.lantabex.pulsar.cards.ui.blocking.blocking.result.CardBlockingResultContract
import fr.lantabex.pulsar.cards.ui.fraudalert.list.CardFraudAlertListContract
import fr.lantabex.pulsar.cards.ui.fraudalert.list.row.CardFraudAlertListRow
import fr.lantabex.pulsar.cards.ui.insurance.CardInsuranceContract
import fr.lantabex.pulsar.cards.ui.manage.CardManageContract
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.cards.ui.model.card.UserFunctionServiceCode
import fr.lantabex.pulsar.cards.ui.thresholds.increase.confirm.ThresholdsIncreaseConfirmContract
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.authentication.datasource.TokenProvider
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.configuration.tokenProviderQualifier
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import io.reactivex.Single
import fr.lantabex.pulsar.Screen
import fr.lantabex.pulsar.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BankServer
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL

/**
 * The cards module's jobs against the bank's server replacement, through the module's presenters
 * and use cases as its Koin module joins them: the cards in the carousel and their menu, the
 * lock and payment toggles kept on the server, the blocking of a card for a reason, and a
 * temporary raise of the limits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardJobsTest {

    /**
     * This is created anew in start() for every test and stopped in stop().
     */
    private lateinit var server: BankServer
    /**
     * Holds the access token from this test's sign-in; it is used both by the SDK's token provider
     * and by the direct server reads.
     */
    private lateinit var token: String



    /**
     * Sends one request and returns the response body. A non-null body turns it into a
     * form-encoded upload, and a non-null bearer adds the Authorization header.
     */
    private fun http(method: String, path: String, body: String? = null, bearer: String? = null): String {
        val connection = URL(path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        bearer?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection throws on a status of 400 or above when inputStream is read, so a
        // refused request fails the test instead of returning an error body.
        return connection.inputStream.bufferedReader().readText()
    }

    /** The card as the server now holds it. */
    private fun serverCard(id: String) = http("GET", server.bapiUrl() + "/card/v2/cards/$id", bearer = token)

    @Before
    fun start() {
        server = BankServer.start()
        // The session as the sign-in leaves it: the bearer token of the signed-in customer.
        token = Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"")
            .find(http("POST", server.tokenUrl(), "identifier=1234567890&code=123456"))!!.groupValues[1]
        // The SDK is initialized with the same identifier as the sign-in above, so its calls
        // concern the token's customer.
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration {
            pulsarPath = "/bapi"
            restATHUrl = server.baseUrl()
            primaryWebsiteUrl = server.baseUrl() + "/web"
            setUserParameters(UserParameters("1234567890", bankCode = "17515"))
            module {
                customCode = "cards"
                urls(*cardUrls())
                // Every CardFeatures value is switched on, so no flow tested here is hidden behind
                // a disabled feature.
                features(*CardFeatures.values())
            }
        })
        // override = true lets these definitions replace any of the same type and qualifier from
        // the module list, so the presenters get the test's token and analytics.
        PulsarSDK.loadModules(listOf(cardModule(), module(override = true) {
            // getToken builds "Bearer $token" at each call, so it reads the field as start() has
            // set it.
            single<TokenProvider>(tokenProviderQualifier()) { object : TokenProvider { override fun getToken() = Single.just("Bearer $token") } }
            // Tracking does nothing, and the visitor id is a fixed value.
            single<TagManager> { object : TagManager { override fun track(tag: String, vararg params: Pair<String, Any?>) = Unit; override fun visitorId() = "v" } }
        }))
    }

    @After
    fun stop() {
        // The SDK is stopped first so its container no longer holds anything tied to the server
        // that is stopped next.
        PulsarSDK.stop()
        server.stop()
    }

    /**
     * This resolves from the running container and throws if no definition matches T.
     */
    private inline fun <reified T : Any> get(): T = PulsarSDK.getKoin().get()

    /**
     * The view is attached before start(), so anything the presenter pushes while starting reaches
     * the screen; the presenter is returned for chaining.
     */
    private fun <V, P : BasePresenter<V>> P.on(screen: Screen<V>): P = apply { attachView(screen.view); start() }

    /** Opens the cards screen as the menu's CARD entry does, and waits for the card menu. */
    private fun openCards(screen: Screen<CardManageContract.View>): CardManageContract.Presenter =
        get<CardManageContract.Presenter>().on(screen).also {
            // onStart follows start() as the screen's lifecycle would, and the wait for showMenu
            // ensures the cards have loaded before the caller reads them.
            it.onStart()
            idleUntil { screen.called("showMenu") }
        }

    @Test
    fun cardsShowInTheCarouselAndTheMenuOpens() {
        val screen = Screen(CardManageContract.View::class.java)
        openCards(screen)
        @Suppress("UNCHECKED_CAST")
        val cards = screen.args("showCarousel")!![0] as List<CardUiModel>
        // The carousel holds the cards in this order, so cards[1] is the second one, C0003.
        assertEquals(listOf("C0001", "C0003"), cards.map { it.id })
        assertEquals("VISA Classic", cards[1].productLabel)
    }

    @Test
    fun lockAndPaymentTogglesAreKeptOnTheServer() {
        val screen = Screen(CardManageContract.View::class.java)
        val presenter = openCards(screen)
        presenter.performCardLocking()
        idleUntil { screen.called("showFunctionStatus") }
        // args returns the latest call: the first toggle locks C0001 and the server stores code
        // 300.
        assertEquals(listOf(UserFunctionServiceCode.LOCKING, true), screen.args("showFunctionStatus"))
        assertTrue(serverCard("C0001").contains("\"code\":\"300\""))

        presenter.performCardLocking()
        // Waiting on the count, not on called, is needed because the first showFunctionStatus call
        // already satisfies called.
        idleUntil { screen.count("showFunctionStatus") == 2 }
        assertEquals(listOf(UserFunctionServiceCode.LOCKING, false), screen.args("showFunctionStatus"))
        assertTrue(serverCard("C0001").contains("\"code\":\"100\""))

        // Online payments: on for this card, turned off from the menu.
        get<CardManageUseCase>().startRemotePayment()
        // The use case's result reaches the same screen, so the presenter and the use case act on
        // one shared state for the card shown.
        idleUntil { screen.count("showFunctionStatus") == 3 }
        assertEquals(listOf(UserFunctionServiceCode.REMOTE_PAYMENT, false), screen.args("showFunctionStatus"))
        assertTrue(serverCard("C0001").contains("\"eComBlocking\":{\"indicator\":true}"))
    }

    @Test
    fun aCardIsBlockedForAReasonAndCannotBeBlockedTwice() {
        // The handler runs the callback it is given at once, so the flow continues without a real
        // view becoming ready.
        val flow = Screen(CardBlockingContract.View::class.java, mapOf("whenReady" to { a ->
            @Suppress("UNCHECKED_CAST") (a[0] as () -> Unit)()
        }))
        get<CardBlockingContract.Presenter>().on(flow).initialize("C0001", BlockingEntryPoint.ACTIVE_CARD, false)
        idleUntil { flow.called("showReasonStep") }

        // The reason step is taken on a fresh screen, yet the flow screen gets showConfirmStep, so
        // the step presenters report back to the one flow presenter.
        get<CardBlockingReasonContract.Presenter>().on(Screen(CardBlockingReasonContract.View::class.java))
            .blockCardWithReason(CardBlockingReasonType.THEFT)
        idleUntil { flow.called("showConfirmStep") }
        get<CardBlockingConfirmContract.Presenter>().on(Screen(CardBlockingConfirmContract.View::class.java)).confirmBlocking()
        idleUntil { flow.called("showResultStep") }

        val result = Screen(CardBlockingResultContract.View::class.java)
        val resultPresenter = get<CardBlockingResultContract.Presenter>().on(result)
        resultPresenter.blockCard()
        idleUntil { result.called("showSuccess") }
        // Code 200 is what the server stores for C0001 after the block.
        assertTrue(serverCard("C0001").contains("\"code\":\"200\""))

        // Again: the server refuses, the result screen shows the error and its message.
        resultPresenter.blockCard()
        idleUntil { result.called("showError") }
        // After the refused second block, C0003 still has code 100, so the error changed no other
        // card.
        assertTrue(serverCard("C0003").contains("\"code\":\"100\""))
    }

    @Test
    fun limitsAreRaisedOnceThenRefused() {
        val screen = Screen(ThresholdsIncreaseConfirmContract.View::class.java)
        val presenter = get<ThresholdsIncreaseConfirmContract.Presenter>().on(screen)
        presenter.confirmThresholds("C0001", "STANDARD")
        idleUntil { screen.called("showAccounts") }
        // The amount is set before onAmountChanged, which asks for the raise of C0001.
        presenter.setThresholdAmount(0)
        presenter.onAmountChanged("C0001")
        idleUntil { screen.called("showAmountLabel") }
        assertEquals(listOf("TEMP30"), screen.args("showAmountLabel"))
        // The server now reports 6000 in the card's limits after the raise shown as TEMP30.
        assertTrue(http("GET", server.bapiUrl() + "/card/v2/cards/C0001/limits", bearer = token).contains("6000"))

        presenter.onAmountChanged("C0001")
        // A second request for the same card gets showError; the raise is allowed only once.
        idleUntil { screen.called("showError") }
    }

    private fun fraudAlert(id: String) = http("GET", server.bapiUrl() + "/card/v2/cards/$id/fraudAlert", bearer = token)

    @Test
    fun aFraudAlertIsAnsweredOnce() {
        val screen = Screen(CardFraudAlertListContract.View::class.java)
        val presenter = get<CardFraudAlertListContract.Presenter>().on(screen)
        presenter.loadOperations("C0003")
        idleUntil { screen.called("updateOperations") }
        @Suppress("UNCHECKED_CAST")
        val rows = screen.args("updateOperations")!![0] as List<CardFraudAlertListRow>
        // The header comes first, so the operations follow it and the second one sits at index 2.
        assertEquals(CardFraudAlertListRow.Header("C0003", 2), rows[0])
        assertEquals("VOYAGES EXPRESS", (rows[2] as CardFraudAlertListRow.Operation).label)

        // The user recognises the operations: the alert is lifted; a second answer is refused.
        presenter.onOperationsAccepted()
        idleUntil { screen.called("navigateToConfirmation") }
        assertTrue(fraudAlert("C0003").contains("\"decision\":\"NO_FRAUD\""))
        // Answering again after NO_FRAUD is stored gives showDecisionAlreadyMade instead of a
        // second decision.
        presenter.onOperationsAccepted()
        idleUntil { screen.called("showDecisionAlreadyMade") }
    }

    @Test
    fun blockingFromAFraudAlertConfirmsTheFraud() {
        val flow = Screen(CardBlockingContract.View::class.java, mapOf("whenReady" to { a ->
            @Suppress("UNCHECKED_CAST") (a[0] as () -> Unit)()
        }))
        val blocking = get<CardBlockingContract.Presenter>().on(flow)
        // With an empty card id, showDefaultError is asserted without waiting; the same presenter
        // is then reused with C0003.
        blocking.initialize("", BlockingEntryPoint.ACTIVE_CARD, true)
        assertTrue(flow.called("showDefaultError"))
        blocking.initialize("C0003", BlockingEntryPoint.ACTIVE_CARD, true)
        idleUntil { flow.called("showReasonStep") }
        get<CardBlockingReasonContract.Presenter>().on(Screen(CardBlockingReasonContract.View::class.java))
            .blockCardWithReason(CardBlockingReasonType.FRAUD)
        get<CardBlockingConfirmContract.Presenter>().on(Screen(CardBlockingConfirmContract.View::class.java)).confirmBlocking()
        val result = Screen(CardBlockingResultContract.View::class.java)
        get<CardBlockingResultContract.Presenter>().on(result).blockCard()
        // The wait covers both the screen call and the server's fraud-alert state, because either
        // may come last.
        idleUntil { result.called("showSuccessFraudAlert") && fraudAlert("C0003").contains("FRAUD_OPPOSITION") }
        assertTrue(serverCard("C0003").contains("\"code\":\"200\""))
    }

    @Test
    fun cardInsuranceNoticeOpensForItsCardOnly() {
        val app = RuntimeEnvironment.getApplication()
        // The handler builds the URL from its first argument plus the template, filled with the
        // brand variant and the second argument.
        val screen = Screen(CardInsuranceContract.View::class.java, mapOf("buildInsuranceUrl" to { a ->
            a[0] as String + app.getString(R.string.card_insurance_url_template, app.getString(R.string.brand_build_variant), a[1])
        }))
        val presenter = get<CardInsuranceContract.Presenter>().on(screen)
        presenter.loadInsurance("VISA Premier")
        idleUntil { screen.called("showInsuranceDocument") }
        // The second argument of showInsuranceDocument is the card's path; here, for VISA Premier,
        // it is /visa-premier.
        assertEquals("/visa-premier", screen.args("showInsuranceDocument")!![1])
        presenter.loadInsurance("VISA Infinite")
        // VISA Infinite gets showNoInsurance, so only products with a notice open one.
        idleUntil { screen.called("showNoInsurance") }
    }
}
