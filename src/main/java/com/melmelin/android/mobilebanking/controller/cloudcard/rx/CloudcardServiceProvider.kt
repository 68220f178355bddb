/*
 * Supplies the CcmidTerminalService lazily: it is fetched on first access and then reused, and
 * deferTerminalService only reads it when the returned Single is subscribed.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

import android.content.Context
import io.reactivex.Single
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import java.util.concurrent.Callable

class CloudcardServiceProvider(val context: Context) {

    private val terminalServiceLazy = lazy { CcmidTerminalService.getInstance(context) }

    private val terminalService: CcmidTerminalService
        get() = terminalServiceLazy.value

    fun deferTerminalService(): Single<CcmidTerminalService> = Single.defer(Callable { Single.just(terminalService) })
}
