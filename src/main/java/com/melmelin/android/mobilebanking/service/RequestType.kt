/*
 * Lists three request kinds, each tagged with an integer code that only the enum itself can read.
 */
package com.melmelin.android.mobilebanking.service

enum class RequestType(private val value: Int) {
    LIST_TRANSACTION(1),
    INIT_SERVERS(2),
    TRANSACTION(3)
}
