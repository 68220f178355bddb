/*
 * Handles an incoming third-party authorization link by reading the client, redirect, state and
 * login hints from it and handing them to the presenter. It then either shows a chooser of other
 * installed apps that can open the same link, or launches LoginActivity directly. When
 * LoginActivity returns, its redirect extra is opened in a new task and the whole task is
 * finished; a malformed link or a disabled feature cancels instead. The saved resultPending flag
 * stops the link from being processed twice while LoginActivity is open. Which other apps count as
 * handlers depends on the Android version: domain verification state from Android S onward, and a
 * package prefix list before it.
 */
package fr.lantabex.pulsar.login.ui.tpp

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.verify.domain.DomainVerificationManager
import android.content.pm.verify.domain.DomainVerificationUserState
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import fr.lantabex.pulsar.login.configuration.isAppChooserEnabled
import fr.lantabex.pulsar.login.databinding.LoginTppActivityBinding
import fr.lantabex.pulsar.login.domain.login.AuthenticationType
import fr.lantabex.pulsar.login.ui.login.LoginActivity
import fr.lantabex.pulsar.login.ui.tpp.adapter.TppApp
import fr.lantabex.pulsar.login.ui.tpp.adapter.TppAppItemAdapter
import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.provider.InformationProvider
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.isTrue
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orTrue
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import org.koin.android.ext.android.inject
import timber.log.Timber

internal class LoginTppActivity : MvpActivity<LoginTppContract.View, LoginTppContract.Presenter>(), LoginTppContract.View {

    /**
     * Koin-injected presenter that stores the link parameters and owns the third-party feature
     * flag.
     */
    override val presenter: LoginTppContract.Presenter by inject()
    /**
     * Used only to tell whether the device is on a wide screen, which decides whether a
     * user-selected domain counts as handled.
     */
    private val informationProvider: InformationProvider by inject()
    private val pulsarConfiguration: PulsarConfiguration by inject()
    /**
     * Lazy without synchronization, since it is only touched from the main thread in lifecycle and
     * UI callbacks.
     */
    private val binding: LoginTppActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        LoginTppActivityBinding.inflate(layoutInflater)
    }
    /**
     * Set just before LoginActivity is launched and saved in onSaveInstanceState, so a recreated
     * instance waits for the result instead of parsing the link again.
     */
    private var resultPending = false
    /**
     * Package prefixes checked with startsWith before Android S; a package counts when it begins
     * with any entry, so suffixed variants also match.
     */
    private val bankAppPackages = listOf(
        "fr.banquepopulaire.cyberplus",
        "fr.banquedesavoie.cyberplus",
        "fr.creditmaritime.cyberplus",
        "fr.bdp.cyberplus",
        "fr.banquemarze.cyberplus",
        "com.palatine.android.mobilebanking.prod",
        "com.melmelin.android.mobilebanking",
        "com.credit_coop.android.mobilebanking",
        "com.banquebcp.android.mobilebanking",
        "fr.banquepopulaire.cyberplus.pro",
        "fr.banquedesavoie.cyberplus.pro",
        "fr.creditmaritime.cyberplus.pro",
        "fr.bdp.cyberplus.pro",
        "fr.banquemarze.cyberplus.pro",
        "com.epalatine.entreprises",
        "fr.lantabex.cenet.ce",
        "fr.lantabex.cenet.ccoop",
        "fr.lantabex.cenet.bcp",
        "fr.lantabex.cenet.btp",
        "fr.lantabex.cenet.socfim",
    )

    /**
     * Filled only by displayAppChooser; it stays empty when LoginActivity is launched directly.
     */
    private val appAdapter = GenericRecyclerViewAdapter<TppApp>()
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResultRegistered(it.resultCode, it.data)
        }

    private val isResultPending: Boolean
        get() = resultPending

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.recyclerview.adapter = appAdapter
        // The loader keeps spinning until displayAppChooser or the login result callback calls
        // stopLoading.
        binding.toaster.startLoading()
    }

    /**
     * The link is handled once the presenter has started (it turns the third-party feature on).
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only a restored state whose flag is true keeps resultPending set; a fresh start begins
        // with it false.
        resultPending = savedInstanceState?.getBoolean("resultPending").isTrue
        // A restored instance that is waiting on LoginActivity skips process, since the result
        // will arrive through loginLauncher.
        if (!isResultPending) process(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("resultPending", resultPending)
    }

    private fun process(savedInstanceState: Bundle?) {
        val uri = intent.data
        // A launch without a link, or with the third-party feature disabled, is treated as a
        // cancellation.
        if (uri != null && presenter.isThirdPartyEnabled()) {
            try {
                handleDeepLink(uri)
            } catch (e: Throwable) {
                cancelAndExit()
            }
        } else {
            cancelAndExit()
        }
    }

    private fun handleDeepLink(uri: Uri) {
        // error throws IllegalStateException, which process catches; login_hint and state are
        // optional and may stay null.
        val clientId = uri.getQueryParameter("client_id")
            ?: error("Client ID manquant")
        val redirectUri = uri.getQueryParameter("redirect_uri")
            ?: error("URI de redirection manquante")
        val login = uri.getQueryParameter("login_hint")
        val state = uri.getQueryParameter("state")
        // Takes the host characters at indices 4 to 8 inclusive, so a host such as wxyz12345abc
        // gives 12345; a host shorter than nine characters throws.
        val bankCode = uri.host?.substring(4..8) ?: error("Code établissement manquant")
        val baseUri = uri.scheme + "://" + uri.host + uri.path

        // Parsed with String.toBoolean, so any value other than true (ignoring case) turns the
        // chooser off; an absent parameter goes through orTrue.
        val displayChooserApp = uri.getQueryParameter("bpce_display_chooser_app")
            ?.toBoolean()
            .orTrue()

        val parameters = TppParameters(baseUri, clientId, redirectUri, state)
        Timber.d("TPP connection: login=$login, bank code=$bankCode, parameters=$parameters")
        // Handed to the presenter, which passes them to the login use case, before either branch
        // runs.
        presenter.setTppParameters(parameters)

        // The chooser needs both the link and the app configuration to allow it, plus at least one
        // other handler found below.
        if (displayChooserApp && pulsarConfiguration.isAppChooserEnabled()) {
            val intent = Intent(Intent.ACTION_VIEW, intent.data)
            // Recherche si d'autres applications Android sont en mesure de gérer la redirection.
            val apps = intent.findHandlingApps(uri)

            if (apps.isNotEmpty()) {
                displayAppChooser(apps, login, bankCode)
                // Tagging
                tagManager.trackPage(
                    "apptoapp_application_Pageload_apptoapp_choixapplicationaouvrir"
                )
            } else {
                launchLoginActivity(login, bankCode)
            }
        } else {
            launchLoginActivity(login, bankCode)
        }
    }

    /**
     * Returns the other installed apps able to handle the link [uri].
     */
    private fun Intent.findHandlingApps(uri: Uri): List<ResolveInfo> {

        // MATCH_ALL asks the package manager not to filter the results; from Tiramisu the flags
        // are wrapped in ResolveInfoFlags because the int overload is deprecated.
        @Suppress("DEPRECATION")
        val handlingApps =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.queryIntentActivities(
                    this,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()),
                )
            } else {
                packageManager.queryIntentActivities(
                    this,
                    PackageManager.MATCH_ALL,
                )
            }
        // Entries without activityInfo are dropped and this app's own package is excluded; each
        // remaining activity must then pass isLinkHandledByApp for the link.
        return handlingApps
            .mapNotNull { it.activityInfo?.let { activityInfo -> it to activityInfo } }
            .filter { it.second.packageName != packageName && it.second.isLinkHandledByApp(uri) }
            .map { it.first }
    }

    /**
     * Falls back to the raw package name and no icon when the package cannot be looked up, so one
     * unreadable entry does not abort the chooser.
     */
    private fun loadTppApp(packageName: String): TppApp =
        try {
            val applicationInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            TppApp(
                packageManager.getApplicationLabel(applicationInfo),
                packageManager.getApplicationIcon(applicationInfo),
            )
        } catch (e: Exception) {
            TppApp(packageName, null)
        }

    private fun launchLoginActivity(login: String?, bankCode: String) {
        // The authentication type travels as its ordinal, so the receiver has to map it back by
        // position.
        val intent =
            Intent(this, LoginActivity::class.java)
                .apply {
                    if (login != null) {
                        putExtra("EXTRA_USER_LOGIN", login)
                    }
                    putExtra("EXTRA_BANK_CODE", bankCode)
                    putExtra("EXTRA_AUTHENTICATION_TYPE", AuthenticationType.TPP_AISP.ordinal)
                }
        // Set before launching, so a recreation while LoginActivity is open does not run process
        // again.
        resultPending = true
        loginLauncher.launch(intent)
    }

    /**
     * Display the app chooser.
     */
    private fun displayAppChooser(
        resolveInfos: List<ResolveInfo>,
        login: String?,
        bankCode: String,
    ) {
        // Entrée de l'application courante : poursuit la connexion ici.
        val chooseItemThematic =
            listOf(
                TppAppItemAdapter(loadTppApp(packageName)) { launchLoginActivity(login, bankCode) },
            )

        // Each other handler gets an item that reopens the same link in that app's activity with
        // the chooser parameter set to false, so a handler that reads it the same way goes
        // straight to login instead of showing a chooser again.
        val appItems = resolveInfos
            .map { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName

                TppAppItemAdapter(loadTppApp(packageName)) {
                    val intent =
                        Intent(
                            Intent.ACTION_VIEW,
                            intent.data
                                ?.buildUpon()
                                ?.appendQueryParameter("bpce_display_chooser_app", false.toString())
                                ?.build(),
                        ).apply {
                            // NEW_TASK lets the target start in its own task, since finishAffinity
                            // below closes this one right after.
                            addFlags(
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                                    Intent.FLAG_ACTIVITY_NEW_TASK,
                            )
                            // An explicit component sends the link to the chosen activity without
                            // going through intent resolution again.
                            component =
                                ComponentName(
                                    resolveInfo.activityInfo.packageName,
                                    resolveInfo.activityInfo.name,
                                )
                        }

                    startActivity(intent)
                    finishAffinity()
                }
            }

        (chooseItemThematic + appItems).let { adapterItems ->
            binding.toaster.stopLoading(
                onHidden = {
                    binding.returnTpp.visibility = View.GONE
                    binding.chooseTpp.visibility = View.VISIBLE

                    appAdapter.setItems(adapterItems)
                },
            )
        }
    }

    /**
     * Is the link handled by the app.
     */
    @Suppress("DEPRECATION")
    private fun ActivityInfo.isLinkHandledByApp(uri: Uri): Boolean {
        // From S onward, a candidate package counts only if the user allows link handling for it
        // and its entry for the link's host is in an allowed state; packageName here is the
        // candidate's own, not this app's.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Dans le cas de Android S et supérieur on regarde si les liens peuvent être automatiquement ouverts dans l'application.
            val domainVerificationManager =
                getSystemService(Context.DOMAIN_VERIFICATION_SERVICE) as? DomainVerificationManager
            val userState = domainVerificationManager?.getDomainVerificationUserState(packageName)
            // A missing service or user state counts as not allowed.
            if (userState?.isLinkHandlingAllowed.isTrue) {
                userState?.hostToStateMap?.any {
                    it.key == uri.host && isHostStateAllowed(it.value)
                }.isTrue
            } else {
                false
            }
        } else {
            // Avant Android S : l'activité doit être LoginTppActivity d'une des applications bancaires connues.
            name?.contains(LoginTppActivity::class.java.name).isTrue &&
                bankAppPackages.any { packageName?.startsWith(it).isTrue }
        }
    }

    /**
     * DOMAIN_STATE_VERIFIED always qualifies, while DOMAIN_STATE_SELECTED qualifies only on a
     * narrow screen; on a wide screen a user-selected domain returns false.
     */
    private fun isHostStateAllowed(value: Int) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            value == DomainVerificationUserState.DOMAIN_STATE_VERIFIED ||
            (!informationProvider.isOnWideScreen() && value == DomainVerificationUserState.DOMAIN_STATE_SELECTED)

    /**
     * Reports a cancellation to any caller and closes this activity along with those below it in
     * the same task.
     */
    private fun cancelAndExit() {
        setResult(Activity.RESULT_CANCELED)
        finishAffinity()
    }

    /**
     * Reached for any result code: once the loader hides, the screen switches to the return view
     * and the redirect URL from LoginActivity, if present, opens in a new task; without a redirect
     * the task simply closes.
     */
    private fun onActivityResultRegistered(resultCode: Int, data: Intent?) {
        binding.toaster.stopLoading {
            binding.chooseTpp.visibility = View.GONE
            binding.returnTpp.visibility = View.VISIBLE
            data?.getStringExtra("EXTRA_REDIRECT")?.let { redirectUrl ->
                Timber.d("Redirect uri is $redirectUrl")
                Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)).apply {
                    // NEW_TASK keeps the redirect target running in its own task while
                    // finishAffinity closes this one.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    startActivity(it)
                    finishAffinity()
                }
            } ?: finishAffinity()
        }
    }

    companion object
}
