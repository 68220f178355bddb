/*
 * Fetches pending CloudCard transactions and opens a screen for each one while the app is in the
 * foreground. handleRequest is the entry point: it stores the application as context, resets the
 * loading flag, and then either clears the SDK session or fetches the list. When it fetches, it
 * may first record a transaction id to move to the end of that list. Results arrive on the main
 * thread, where displayTransactions reorders the list and openTransactionScreens launches the
 * activities. When a fetch ends, the pending id and the loading flag are cleared and a finish
 * event is posted.
 */
package com.melmelin.android.mobilebanking.service

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardConfirmOpe
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardDejaTraiteeOpe
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardExpireOpe
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardPin
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudCardTransactionRx
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.CloudCardTransactionFinishLoading
import com.melmelin.android.mobilebanking.infrastructure.cloudcard.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers

import morpho.ccmid.sdk.data.Transaction

class CloudCardService {
    /**
     * Set only by TRANSACTION requests and cleared after every fetch, whether it succeeds or
     * fails.
     */
    private var pendingTransactionId: String? = null
    /**
     * True while a fetch is in flight; handleRequest resets it to false before each request, so a
     * new request can start a fetch even if one is still running.
     */
    private var loading = false

    /**
     * The application passed to handleRequest; while it is null, both screen checks return false.
     */
    private var context: Context? = null

    private fun isAppInForeground():Boolean{
        // Returns true when any running process has this package's name and foreground importance,
        // and false when there is no context or no process list.
        val appProcess = (context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
        appProcess?.runningAppProcesses?.forEach{
            if (it.processName == context?.packageName  && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true
            }
        }
        return false
    }

    @Suppress("DEPRECATION")
    @SuppressLint("NewApi")
    private fun isConfirmOrPinScreenShown() : Boolean{
        val manager: ActivityManager? =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val tasks: List<ActivityManager.RunningTaskInfo>? = manager?.getRunningTasks(10)
        tasks?.forEach {
            if(it.topActivity?.className?.contains(ACloudCardConfirmOpe::class.java.name) == true){
                return true
            }
            if(it.topActivity?.className?.contains(ACloudCardPin::class.java.name) == true){
                return true
            }
        }
        return false
    }
    fun fetchTransactions() {
        // Skips the fetch so that a second confirmation screen is not opened over one the user is
        // already handling.
        if (loading || isConfirmOrPinScreenShown()) {
            return
        }
        loading = true
        context?.let {
            CloudCardTransactionRx(it)
                .getAllTransactions(it, pendingTransactionId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    loading = false
                    pendingTransactionId = null
                    EventBus.post(CloudCardTransactionFinishLoading())
                }
                .subscribe(this::displayTransactions,
                    { showFetchError() })
        }
    }

    // This method will be called to display the content of the list of Transactions
    fun displayTransactions(transactions: List<Transaction>) {
        // Example: for the list [A, B, C] with pending id B, the result is [A, C, B]; if the id is
        // absent, the order is unchanged.
        var pendingTransaction = transactions.toMutableList()
        if (pendingTransactionId != null) {
            var transactionFound: Transaction? = null
            for (t in transactions) {
                if (t.id.equals(pendingTransactionId)) {
                    transactionFound = t
                    break
                }
            }
            if (transactionFound != null) { // On place l'opé en dernière place
                pendingTransaction.remove(transactionFound)
                pendingTransaction.add(pendingTransaction.size, transactionFound)
            }
        }
        openTransactionScreens(pendingTransaction)
    }

    // Méthode qui permet l'ouverture des écrans de transactions
    private fun openTransactionScreens(transactions: List<Transaction>) {
        // When the app is not in the foreground, the fetched list is dropped and no screen opens.
        if(isAppInForeground()){
            for (transaction in transactions) {
                val status = transaction.status
                when {
                    // Cases are checked in order: any status other than CANCELED or FINISHED opens
                    // the confirmation screen. A canceled or finished transaction whose updateDate
                    // is after its expirationDate opens the expired screen. Any other transaction
                    // opens the already-processed screen.
                    status != Transaction.Status.CANCELED && status != Transaction.Status.FINISHED -> {
                        val intent = ACloudCardConfirmOpe.newIntent(context, transaction)
                        // NEW_TASK is needed because the context is the application rather than an
                        // activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                    transaction.updateDate.after(transaction.expirationDate) -> {
                        val intent = ACloudCardExpireOpe.createIntent(context, transaction)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                    else -> {
                        val intent = ACloudCardDejaTraiteeOpe.newIntent(context, transaction)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Runs when the transaction fetch fails, showing a long French toast.
     */
    fun showFetchError() {
        // Compares the build flavor against "store"
        if (!"ceStore".equals("store", true)) {
            Toast.makeText(
                context,
                "Erreur lors de la récupération des opérations en cours. Veuillez ressayer.",
                Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Starting only clears the SDK session; it does not fetch any transactions.
     */
    fun start(application: MobileApplication) {
        handleRequest(application, RequestType.INIT_SERVERS)
    }

    fun handleRequest(application: MobileApplication, requestType: RequestType, transactionId: String? = null) {
        // When CloudCard is not connected, nothing happens, and the context is not even stored.
        if (!application.isCloudCardConnected()) {
            return
        }
        context = application
        loading = false
        when (requestType) {
            RequestType.LIST_TRANSACTION -> {
                fetchTransactions()
            }
            RequestType.INIT_SERVERS -> {
                CloudCardSDKController.getInstance(application).clearSession()
            }
            RequestType.TRANSACTION -> {
                // A null id keeps any previously recorded pending id.
                transactionId?.let {
                    pendingTransactionId = it
                }
                fetchTransactions()
            }
            else -> {}
        }
    }
}
