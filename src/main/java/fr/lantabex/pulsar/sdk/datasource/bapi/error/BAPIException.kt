/*
 * Carries an HTTP status with either parsed error entries or a raw response body. The first
 * entry's code is looked up in ExceptionCodeEnum to decide whether the error is shown, needs
 * handling, or is only shown.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.error

import okhttp3.Response

open class BAPIException(val statusCode: Int, var errors: List<BAPIError>? = null) : Exception() {
    private var responseBody: String = ""

    constructor(response: Response, bapiErrors: BAPIErrors) : this(response.code) {
        this.errors = bapiErrors.errors
    }

    constructor(code: Int, response: String?) : this(code, emptyList()) {
        this.responseBody = response ?: ""
    }

    val codeError: String
        get() = this.errors?.firstOrNull()?.code.toString()

    val isGlobalBapiExceptionAndHasToBeDisplayed: Boolean
        get() = (ExceptionCodeEnum.values().find { it.code == codeError })?.let {
            it.displayErrorOnly || it.displayAndCatchError
        } ?: false

    fun errorRequiresAction(): Boolean =
        (ExceptionCodeEnum.values().find { it.code == codeError })?.let {
            !it.displayErrorOnly && it.displayAndCatchError
        } ?: false

    fun hasToBeDisplayedOnly(): Boolean =
        (ExceptionCodeEnum.values().find { it.code == codeError })?.let {
            it.displayErrorOnly && !it.displayAndCatchError
        } ?: false

    override val message: String
        get() = errors?.takeIf { it.isNotEmpty() }?.joinToString(separator = "\n") ?: responseBody

    companion object {
        fun getMessageToDisplay(error: Throwable): String? {
            return if (error is BAPIException && error.isGlobalBapiExceptionAndHasToBeDisplayed)
                error.message
            else null
        }
    }
}
