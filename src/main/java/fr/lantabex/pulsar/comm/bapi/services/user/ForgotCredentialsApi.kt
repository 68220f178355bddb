/*
 * Builds and posts the two forgotten-credential requests, one to recover a password and one to
 * recover a user id. Each public method converts the numeric subscription type to a string and
 * hands its arguments to a private builder, which nests them into the request model. The result is
 * then posted through the inherited postResource to that request's own UserRoutes entry. Both
 * bodies carry the bank code and a subscriber made of a secure phone and a typology. The password
 * body adds the encrypted PAN, the birth date and the user code, while the user-id body adds an
 * encrypted password and a nullable SIREN.
 */
package fr.lantabex.pulsar.comm.bapi.services.user

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserIdBapi
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserIdBapiCharacteristics
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserIdLegalEntity
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserIdPersonCharacteristics
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserIdSecurePhone
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserIdSubscriber
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserPasswordBapi
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserPasswordBapiCharacteristics
import fr.lantabex.pulsar.comm.bapi.model.forgotcredentials.ForgotUserPasswordPhysicalPerson
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Unlike AuthenticatedUserApi, no disk cache is handed to ApiFacade.
 */
internal class ForgotCredentialsApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) :
    ApiFacade<HalResource>(cacheManager, router, dataSource) {

    private fun createPasswordRequestBody(
        bankCode: String,
        encryptedPan: String,
        phoneCountryCode: String,
        phoneNumber: String,
        birthDate: String,
        userCode: String,
        codeSubscribeType: String
    ): ForgotUserPasswordBapi {
        // The phone country code and number go into the subscriber's secure phone next to the
        // typology. The physical person holds only the birth date.
        val body = ForgotUserPasswordBapi(
            ForgotUserPasswordBapiCharacteristics(
                bankCode,
                encryptedPan,
                ForgotUserPasswordPhysicalPerson(birthDate),
                ForgotUserIdSubscriber(
                    ForgotUserIdSecurePhone(phoneCountryCode, phoneNumber),
                    ShortTypologyBapi(codeSubscribeType)
                ),
                userCode
            )
        )
        Timber.d("BAPI createPasswordRequestBody : $body")
        return body
    }

    private fun createUserIdRequestBody(
        bankCode: String,
        encryptedPassword: String,
        phoneCountryCode: String,
        phoneNumber: String,
        siren: String?,
        codeSubscribeType: String
    ): ForgotUserIdBapi {
        return ForgotUserIdBapi(
            ForgotUserIdBapiCharacteristics(
                bankCode,
                ForgotUserIdPersonCharacteristics(encryptedPassword),
                ForgotUserIdSubscriber(
                    ForgotUserIdSecurePhone(phoneCountryCode, phoneNumber),
                    ShortTypologyBapi(codeSubscribeType)
                ),
                ForgotUserIdLegalEntity(siren)
            )
        )
    }

    fun postPasswordRecover(
        bankCode: String,
        encryptedPan: String,
        birthDate: String,
        userId: String,
        phoneCountryCode: String,
        phoneNumber: String,
        codeSubscribeType: Int
    ): Single<*> {
        // The public method takes birthDate and userId before the phone fields, while the builder
        // takes them after, so the arguments are reordered by position here. userId lands in
        // userCode, and a codeSubscribeType of 2 is sent as "2". Keep both lists aligned when
        // adding a parameter.
        val body = createPasswordRequestBody(
            bankCode,
            encryptedPan,
            phoneCountryCode,
            phoneNumber,
            birthDate,
            userId,
            codeSubscribeType.toString()
        )
        return postResource<HalResource>(body, UserRoutes.FORGOT_PASSWORD)
    }

    fun postUserRecover(
        bankCode: String,
        encryptedPassword: String,
        phoneCountryCode: String,
        phoneNumber: String,
        siren: String?,
        codeSubscribeType: Int
    ): Single<*> {
        // The arguments follow the builder's order one to one. Only codeSubscribeType is
        // converted, so 1 becomes "1".
        val body = createUserIdRequestBody(
            bankCode,
            encryptedPassword,
            phoneCountryCode,
            phoneNumber,
            siren,
            codeSubscribeType.toString()
        )
        // The user-id request posts to FORGOT_USER_ID, a separate route from the password
        // request's FORGOT_PASSWORD.
        return postResource<HalResource>(body, UserRoutes.FORGOT_USER_ID)
    }
}
