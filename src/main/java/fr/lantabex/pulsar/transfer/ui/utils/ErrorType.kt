package fr.lantabex.pulsar.transfer.ui.utils

import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException

/** The kind of an error as the analytics name it: the bank's error code, else the error's class. */
fun Throwable.toErrorType(): String =
    (this as? BAPIException)?.errors?.firstOrNull()?.code?.takeIf { it.isNotEmpty() } ?: javaClass.simpleName
