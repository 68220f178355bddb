package fr.lantabex.pulsar.profile.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.configuration.ProfileFeatures
import fr.lantabex.pulsar.profile.configuration.ProfileUrls
import fr.lantabex.pulsar.profile.configuration.profileConfiguration
import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.controller.EXTRA_CURRENT_PHONE
import fr.lantabex.pulsar.profile.ui.controller.EXTRA_EMAIL
import fr.lantabex.pulsar.profile.ui.media.EmailUpdateActivity
import fr.lantabex.pulsar.profile.ui.media.LandLineUpdateActivity
import fr.lantabex.pulsar.profile.ui.media.MobileUpdateActivity
import fr.lantabex.pulsar.profile.ui.media.address.modop.AddressDefaultActivity
import fr.lantabex.pulsar.profile.ui.model.Email
import fr.lantabex.pulsar.profile.ui.model.LandLinePhone
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.profile.ui.model.mediaOf
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.MediaBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.PersonMediasBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.PersonPostalAddressBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.user.UserBapi
import fr.lantabex.pulsar.sdk.datasource.config.UserUrls
import fr.lantabex.pulsar.sdk.datasource.config.getUserConf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/**
 * The signed-in customer's profile, opened by class name from the menu header (and the router's
 * PROFILE_MAIN): the name from the BAPI user, then the person's email, mobile and postal address
 * from the person routes of the profile module. A click on the email, the mobile or the land line
 * opens its update screen (a land line that the person has not given yet is created there); a click
 * on the postal address opens how to have it changed (the app does not turn PROFILE_FEATURE_ADDRESS
 * on, without which the address cannot be updated from the app).
 */
class UserProfileActivity : AppCompatActivity() {

    private val configuration: PulsarConfiguration by inject()
    private val dataSource: BAPIDataSource by inject()
    private val scheduler: SchedulerProvider by inject()
    private val useCase: ProfileUseCase by inject()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_profile_activity)
        title = getString(R.string.profile_title)
    }

    // Loaded again on coming back from an update screen
    override fun onStart() {
        super.onStart()
        load()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** The V3 route when PROFILE_FEATURE_PERSON_V3 is on, else the V1 one. */
    private fun url(v1: ProfileUrls, v3: ProfileUrls): String {
        val module = profileConfiguration(configuration)
        return module.getUrl(if (module.isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_PERSON_V3)) v3 else v1)
    }

    private fun load() {
        val user = dataSource.getResource<UserBapi>(configuration.getUserConf().getUrl(UserUrls.USER))
        disposables.add(user.flatMap { u ->
            val id = u.subscriber.subscriberIdentifier
            val medias = dataSource.getResource<PersonMediasBapi>(
                url(ProfileUrls.PERSONS_MEDIAS_V1, ProfileUrls.PERSONS_MEDIAS_V3).format(id.codeEtab, id.personId))
            val address = dataSource.getResource<PersonPostalAddressBapi>(
                url(ProfileUrls.PERSONS_POSTAL_ADDRESS_V1, ProfileUrls.PERSONS_POSTAL_ADDRESS_V3).format(id.codeEtab, id.personId))
            medias.zipWith(address) { m, a -> Triple(u, m, a) }
        }
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe({ (u, medias, address) ->
                val identity = u.userIdentity
                show(R.id.profileName, identity.userLabelName.ifEmpty { "${identity.userFirstName} ${identity.userLastName}".trim() })
                val media = medias.media.orEmpty().mapNotNull(::mediaOf)
                val email = media.filterIsInstance<Email>().firstOrNull()
                show(R.id.profileEmail, email?.bapi?.reference)
                email?.let { selectable ->
                    findViewById<View>(R.id.profileEmail).setOnClickListener {
                        useCase.selectMedia(selectable)
                        startActivity(Intent(this, EmailUpdateActivity::class.java).putExtra(EXTRA_EMAIL, selectable.address))
                    }
                }
                val mobile = media.filterIsInstance<MobilePhone>().firstOrNull()
                show(R.id.profileMobile, mobile?.bapi?.reference)
                mobile?.let { selectable ->
                    findViewById<View>(R.id.profileMobile).setOnClickListener {
                        useCase.selectMedia(selectable)
                        startActivity(Intent(this, MobileUpdateActivity::class.java))
                    }
                }
                val landLine = media.filterIsInstance<LandLinePhone>().firstOrNull()
                show(R.id.profileLandLine, landLine?.bapi?.reference?.takeIf { it.isNotEmpty() }
                    ?: getString(R.string.user_details_description_land_line_phone))
                findViewById<View>(R.id.profileLandLine).setOnClickListener {
                    useCase.selectMedia(landLine ?: LandLinePhone(MediaBapi(type = ShortTypologyBapi("0"), usage = ShortTypologyBapi("0"))))
                    startActivity(Intent(this, LandLineUpdateActivity::class.java).putExtra(EXTRA_CURRENT_PHONE, landLine?.bapi?.reference))
                }
                val postal = address.postalAddress?.firstOrNull()?.addressIdentification?.address
                show(R.id.profileAddress, postal?.location?.filter { it.isNotBlank() }?.joinToString("\n"))
                findViewById<View>(R.id.profileAddress).setOnClickListener {
                    startActivity(Intent(this, AddressDefaultActivity::class.java))
                }
            }, {
                show(R.id.profileError, getString(R.string.profile_error_generic_title))
            }))
    }

    /** [value] in the view [id], which stays hidden when there is none. */
    private fun show(id: Int, value: String?) {
        val view = findViewById<TextView>(id)
        view.text = value.orEmpty()
        view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
