/*
 * Validates and saves an edit to the single email, landline or mobile medium that the use case
 * reports as current when the presenter is built. As the user types, performMediaValidation pushes
 * raw input into a subject. start() debounces that subject and checks each settled value with a
 * local regex, or with a remote lookup for emails that pass the regex. showLookupResult turns each
 * Lookup into a MediaValidation for the view. onMediaValidated normalises the number or address
 * with buildMedia and sends it to the use case. start() must run before input arrives for live
 * validation to reach the view.
 */
package fr.lantabex.pulsar.profile.ui.media

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.configuration.ProfileFeatures
import fr.lantabex.pulsar.profile.configuration.profileConfiguration
import fr.lantabex.pulsar.profile.domain.repository.Lookup
import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.model.Email
import fr.lantabex.pulsar.profile.ui.model.LandLinePhone
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.profile.ui.model.MediaValidation
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.getErrorMessage
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.ui.widget.country.CountryEnum
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class MediaUpdatePresenter(
    scheduler: SchedulerProvider,
    private val useCase: ProfileUseCase,
    private val config: PulsarConfiguration
) :
    AbstractPresenter<MediaUpdateContract.View>(scheduler), MediaUpdateContract.Presenter {
    private fun moduleConfiguration(): ModuleConfiguration =
        config.profileConfiguration()

    /**
     * A getter, so the feature flag is re-read from the module configuration on every access.
     */
    private val isLandLineInternationalEnabled: Boolean
        get() = moduleConfiguration().isFeatureEnabled(
            ProfileFeatures.PROFILE_FEATURE_LANDLINE_INTERNATIONAL
        )

    /**
     * Carries raw input from performMediaValidation to the debounced pipeline built in start().
     * For landlines the value packs the phone code and the reference together.
     */
    private val subject = BehaviorSubject.create<String>()

    /**
     * Read once at construction. Every type check below branches on this value, so the presenter
     * handles one medium kind for its whole life.
     */
    private val media: Media = useCase.currentMedia()

    /**
     * Compares the argument directly with the dial codes. reformat and landLineLookup instead drop
     * the first character of their phone code before comparing.
     */
    override fun isPhonePrefixValid(countryPhone: String): Boolean = COUNTRY_PHONE_CODES.contains(countryPhone)

    override fun onPhoneCodeSelected(countryPhone: String) {
        view().setValidationEnabled(!isPhonePrefixValid(countryPhone))
    }

    override fun onMediaValidated(reference: String, phoneCode: String) {
        view().showOngoing()
        // The normalised media and the raw phone code go to the use case. Success and failure both
        // end the ongoing state through a view callback.
        execute(useCase.updateMedia(buildMedia(reference, phoneCode), phoneCode),
                { view().showUpdateSucceeded() },
                { t -> view().showError(t.getErrorMessage()) })
    }

    override fun performMediaValidation(reference: String, phoneCode: String) {
        // Land line inputs carry their phone code, separated by '|'
        if (media is LandLinePhone) {
            // Example: code "+33" and reference "123456789" give "+33|123456789". start() splits
            // on '|', taking index 0 as the code and index 1 as the number.
            subject.onNext("$phoneCode|$reference")
        } else {
            subject.onNext(reference)
        }
    }

    override fun start() {
        // The 500 ms debounce on the computation scheduler waits for typing to pause.
        // distinctUntilChanged skips re-checking an unchanged value. switchMap drops a pending
        // lookup when newer input arrives.
        val observable = subject
                .debounce(500, TimeUnit.MILLISECONDS, schedulerProvider().computation())
                .distinctUntilChanged()
                .doOnNext { view().dismissLoading() }
                .switchMap {
                    (if (media is LandLinePhone) {
                        // For landlines the number is the part after '|'. For other media the
                        // whole string is the value and the phone code is empty.
                        it.split("|")[1]
                    } else
                        it).let { countryPhone ->
                        (if (media is LandLinePhone) it.split("|")[0] else "").let {
                            lookupMedia(countryPhone, it)
                        }
                    }
                            .onErrorReturn {
                                // A failed lookup, for example a remote email check that errors,
                                // is shown to the user as valid rather than ending the stream.
                                Lookup.VALID
                            }
                            .toObservable()
                }
        // The error callback calls start() again, which builds and subscribes a fresh pipeline on
        // the same subject.
        observe(observable,
                {
                    showLookupResult(it)
                },
                { start() }
        )
        if (isLandLineInternationalEnabled) {
            view().setCountryPickerClickable(true)
        } else {
            view().setCountryPickerClickable(false)
        }
    }

    private fun showLookupResult(lookup: Lookup) {
        // Maps each Lookup to acceptance, an optional error string and an optional analytics tag.
        // For phones only REGEX and INVALID are rejected. For emails, service and inbox states are
        // accepted without a message, while REGEX is rejected without one.
        val validation: MediaValidation = when (media) {
            is Email -> when (lookup) {
                Lookup.VALID -> MediaValidation(true, null, TagType.PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_VALIDE)
                Lookup.UNCLEAR -> MediaValidation(true, null, TagType.PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_INCERTAIN)
                Lookup.SYNTAX_ERROR, Lookup.DOMAIN_UNKNOWN, Lookup.DOMAIN_BLACKLIST, Lookup.INVALID -> MediaValidation(false, R.string.email_error_email_invalid, TagType.PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_INVALIDE)
                Lookup.JUNK -> MediaValidation(false, R.string.email_error_email_junk, TagType.PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_INVALIDE)
                Lookup.SERVICE_UNAVAILABLE, Lookup.INBOX_FULL, Lookup.INBOX_EMPTY, Lookup.UNAUTHORIZED_NAME -> MediaValidation(true)
                Lookup.REGEX -> MediaValidation(false)
            }
            is LandLinePhone -> when (lookup) {
                Lookup.REGEX, Lookup.INVALID -> MediaValidation(false, R.string.land_line_error_phone_invalid)
                else -> MediaValidation(true)
            }
            is MobilePhone -> when (lookup) {
                Lookup.REGEX, Lookup.INVALID -> MediaValidation(false, R.string.mobile_error_phone_invalid)
                else -> MediaValidation(true)
            }
            else -> throw IllegalStateException("Not yet managed")
        }

        view().showValidation(validation)
    }

    /**
     * The first parameter holds the user's reference (address or number), despite its name.
     */
    private fun buildMedia(countryPhone: String, phoneCode: String): Media = when (val m = media) {
        is Email -> m.copy(address = countryPhone)
        is LandLinePhone -> m.copy(number = phoneCode + reformat(phoneCode, countryPhone))
        is MobilePhone -> m.copy(number = countryPhone.dropFirstIf(countryPhone.length == 10).let { "+33$it" })
        else -> throw IllegalStateException("Not yet managed")
    }

    /**
     * Drops the leading character when the input has the country's full configured length. For the
     * UK it also drops it when the input is one shorter and starts with "0". Other countries keep
     * the input unchanged.
     */
    private fun reformat(phoneCode: String, countryPhone: String): String = phoneCode.drop(1).let {
        when {
            it == CountryEnum.BELGIUM.dialCode -> countryPhone.dropFirstIf(LENGTH_BE == countryPhone.length)
            // France, Germany and Switzerland share the French length here, although
            // landLineLookup gives France its own pattern.
            it == CountryEnum.FRANCE.dialCode || it == CountryEnum.GERMANY.dialCode || it == CountryEnum.SWITZERLAND.dialCode -> countryPhone.dropFirstIf(
                    LENGTH_FR == countryPhone.length)
            it == CountryEnum.UNITED_KINGDOM.dialCode -> countryPhone.dropFirstIf(
                    LENGTH_UK == countryPhone.length || (LENGTH_UK - 1 == countryPhone.length && countryPhone.startsWith("0")))
            else -> countryPhone
        }
    }

    // Removes the leading character (trunk prefix) when the condition holds
    private fun String.dropFirstIf(condition: Boolean): String = if (condition) drop(1) else this

    /**
     * countryPhone is the typed value. phoneCode is only meaningful for landlines, and is empty
     * otherwise.
     */
    private fun lookupMedia(countryPhone: String, phoneCode: String): Single<Lookup> = when (media) {
        is LandLinePhone -> landLineLookup(countryPhone, phoneCode)
        is MobilePhone -> mobileLookup(countryPhone)
        is Email -> emailLookup(countryPhone)
        else -> throw IllegalStateException("Not yet managed")
    }

    /**
     * Chooses the regex by dial code, using the phone code without its first character. A code
     * outside the listed countries yields REGEX without any check.
     */
    private fun landLineLookup(phone: String, phoneCode: String): Single<Lookup> = phoneCode.drop(1).let {
        when {
            it == CountryEnum.BELGIUM.dialCode -> phone.lookupWith(BELGIUM_PATTERN)
            it == CountryEnum.FRANCE.dialCode -> phone.lookupWith(FRANCE_PATTERN)
            it == CountryEnum.GERMANY.dialCode || it == CountryEnum.SWITZERLAND.dialCode -> phone.lookupWith(GERMANY_SWITZERLAND_PATTERN)
            it == CountryEnum.SPAIN.dialCode -> phone.lookupWith(SPAIN_PATTERN)
            it == CountryEnum.ITALY.dialCode -> phone.lookupWith(ITALY_PATTERN)
            it == CountryEnum.UNITED_KINGDOM.dialCode -> phone.lookupWith(UNITED_KINGDOM_PATTERN)
            it == CountryEnum.PORTUGAL.dialCode -> phone.lookupWith(PORTUGAL_PATTERN)
            it == CountryEnum.LUXEMBOURG.dialCode -> phone.lookupWith(LUXEMBOURG_PATTERN)
            it == CountryEnum.ANDORRA.dialCode -> phone.lookupWith(ANDORRA_PATTERN)
            it == CountryEnum.MONACO.dialCode -> phone.lookupWith(MONACO_PATTERN)
            else -> Single.just(Lookup.REGEX)
        }
    }

    private fun mobileLookup(countryPhone: String): Single<Lookup> = countryPhone.lookupWith(MOBILE_PATTERN)
    /**
     * The remote use case is called only for addresses that pass EMAIL_PATTERN. Any other address
     * resolves locally to REGEX.
     */
    private fun emailLookup(email: String): Single<Lookup> = if (email.matchesEmail()) {
        useCase.lookupEmail(email)
    } else {
        Single.just(Lookup.REGEX)
    }

    private fun String.matchesEmail(): Boolean = EMAIL_PATTERN.matcher(this).matches()
    /**
     * Purely local: the result is an already-completed Single holding either VALID or REGEX.
     */
    private fun String.lookupWith(pattern: Pattern): Single<Lookup> = if (pattern.matcher(this).matches()) {
        Single.just(Lookup.VALID)
    } else {
        Single.just(Lookup.REGEX)
    }

    companion object {
        /**
         * Matches whole strings only, because callers use matches(). Each pattern must cover the
         * full input, not just part of it.
         */
        private val EMAIL_PATTERN: Pattern = Pattern.compile("[a-zA-Z0-9-_.+]{2,}@[a-zA-Z0-9-_.]{2,}\\.[a-zA-Z]{2,}")
        private val FRANCE_PATTERN: Pattern = Pattern.compile("[0]?[1-5,9][0-9]{8}")
        private val BELGIUM_PATTERN: Pattern = Pattern.compile("0?[0-9]{8}")
        private val GERMANY_SWITZERLAND_PATTERN: Pattern = Pattern.compile("0?[1-5][0-9]{8}")
        private val SPAIN_PATTERN: Pattern = Pattern.compile("[1-9][0-9]{8}")
        private val ITALY_PATTERN: Pattern = Pattern.compile("0[0-9]{5,10}")
        private val UNITED_KINGDOM_PATTERN: Pattern = Pattern.compile("0?[0-9]{6,10}")
        private val PORTUGAL_PATTERN: Pattern = Pattern.compile("[1-9][0-9]{8}")
        /**
         * Accepts 6 or 8 digits, with a first digit other than 0.
         */
        private val LUXEMBOURG_PATTERN: Pattern = Pattern.compile("[1-9][0-9]{5}([0-9]{2})?")
        private val ANDORRA_PATTERN: Pattern = Pattern.compile("[1-9][0-9]{5}")
        private val MONACO_PATTERN: Pattern = Pattern.compile("9[0-9]{7}")
        /**
         * An optional 0, then 6 or 7, then eight digits. "0612345678" and "612345678" both match.
         */
        private val MOBILE_PATTERN: Pattern = Pattern.compile("0?[6-7][0-9]{8}")

        /**
         * Lengths used by reformat to detect a number typed with its trunk prefix.
         */
        private val LENGTH_FR = CountryEnum.FRANCE.phoneNumberLength
        private val LENGTH_BE = CountryEnum.BELGIUM.phoneNumberLength
        private val LENGTH_UK = CountryEnum.UNITED_KINGDOM.phoneNumberLength

        /**
         * The same eleven countries have patterns in landLineLookup.
         */
        private val COUNTRY_PHONE_CODES = listOf(CountryEnum.BELGIUM.dialCode,
                CountryEnum.FRANCE.dialCode,
                CountryEnum.SPAIN.dialCode,
                CountryEnum.ITALY.dialCode,
                CountryEnum.SWITZERLAND.dialCode,
                CountryEnum.UNITED_KINGDOM.dialCode,
                CountryEnum.GERMANY.dialCode,
                CountryEnum.PORTUGAL.dialCode,
                CountryEnum.LUXEMBOURG.dialCode,
                CountryEnum.ANDORRA.dialCode,
                CountryEnum.MONACO.dialCode)
    }
}
