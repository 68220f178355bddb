/*
 * Lists the kinds of contact media, each with a one-digit string code.
 */
package fr.lantabex.pulsar.cards.domain.model.mobpay

enum class MediaType(val code: String) {
    PHONE(code = "0"),
    MOBILE_PHONE(code = "1"),
    FAX(code = "2"),
    EMAIL(code = "3");
}
