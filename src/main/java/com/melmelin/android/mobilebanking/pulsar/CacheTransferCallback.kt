/*
 * Builds the cache callback given to the Pulsar SDK. When the debit-account list key is
 * invalidated, it flags Wear data for refresh. It then starts a background thread that asks the
 * server to reset the synthesis cache. The outcome of that reset is only logged, by
 * razCacheHandler. Any other key, and clearAll, are just logged.
 */
package com.melmelin.android.mobilebanking.pulsar

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.WearDataUtils
import fr.lantabex.pulsar.sdk.domain.cache.CacheCallBack
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey
import fr.lantabex.pulsar.transfer.domain.repository.TransferResourceKey
import timber.log.Timber

object CacheTransferCallback {

    fun getPulsarTransferCallBack(context: Context) = object: CacheCallBack{
        override fun <T : CachedResourceKey> invalidate(key: T) {
            Timber.i("onCacheInvalidate on $key")
            // This when has no else branch, so keys other than TRANSFER_ACCOUNT_DEBIT_LIST do
            // nothing beyond the log line.
            when(key){
                TransferResourceKey.TRANSFER_ACCOUNT_DEBIT_LIST -> {
                    WearDataUtils.notifyNeedRefresh(context)
                    CacheTransferCallback.clearCache()
                }
            }
        }

        override fun clearAll() {
            Timber.i("onCacheInvalidateAll")
        }
    }

    private fun clearCache(){
        // Dialogue builds the runnable, which sends its result to razCacheHandler.
        val thread = Dialogue.threadRazCacheSynthese(razCacheHandler, Singleton.getInstance().authent)
        Thread(thread).start()
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this
     * object, so handleMessage runs on that thread.
     */
    private val razCacheHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val retour = msg.data.getSerializable("KRazCacheSynthese") as RetourObject
            // Only a "0000" code, compared ignoring case, is logged. Any other code is ignored.
            if ("0000".equals(retour.codeRetour, ignoreCase = true)) {
                Log.i("RAz cache", "Cache supprimé avec succès")
            }
        }
    }

}
