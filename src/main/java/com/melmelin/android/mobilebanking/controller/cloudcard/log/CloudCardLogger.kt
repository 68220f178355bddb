/*
 * Formats cloud card log lines and writes them to cloudcardLog.txt in the app's external Downloads
 * folder. log builds each line and pushes it onto a PublishSubject, and a subscriber on the io
 * scheduler appends it to the file. CcmidException throwables reach Analytics whatever the gate
 * says. Everything else depends on isLoggingEnabled, and initLogger must run while it is true to
 * set context and subscribe before any line is written. shareLog hands the file to a chooser, and
 * clearLogFile deletes it.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.log

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.os.StrictMode
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.commons.log.Analytics
import com.melmelin.android.mobilebanking.utils.Singleton
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import morpho.ccmid.api.error.exceptions.CcmidException
import org.jetbrains.anko.runOnUiThread

object CloudCardLogger {

    /** The logger, for the callers that name it so. */
    @JvmField
    val instance = this

    /** The logger and initLogger under the names MobileApplication uses. */
    @JvmField
    val Companion = this

    /**
     * Same as initLogger.
     */
    fun init(context: MobileApplication) = initLogger(context)

    /**
     * Only initLogger sets this, and writeToFile, writeLogIfPermitted and clearLogFile all read
     * it, so they need initLogger to have run.
     */
    lateinit var context: MobileApplication
    /**
     * A PublishSubject drops lines that are emitted before anything subscribes.
     */
    private val logSubject = PublishSubject.create<String>()
    /**
     * Gets one "ExceptionClass message" entry for each ERROR-level call, and nothing here ever
     * clears it.
     */
    val errorLogs = mutableListOf<String>()
    private var fileLoggingEnabled = true

    private fun isExternalStorageMounted(): Boolean {
        val storageState = Environment.getExternalStorageState()
        return storageState == Environment.MEDIA_MOUNTED
    }

    // Always false here, since "ceStore" contains "store".
    fun isLoggingEnabled(): Boolean {
        return !"ceStore".contains("store", ignoreCase = true)
    }

    private fun writeToFile(str: String) {
        val downloadDirectory = context.getExternalFilesDir(DIRECTORY_DOWNLOADS)
        val file = File(downloadDirectory, "cloudcardLog.txt")

        // A failed create is only printed, and the append below is still attempted.
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        try {
            // This opens the file in append mode, and closing the writer after each line flushes
            // it at once.
            val writer = FileWriter(file, true)
            val bWriter = BufferedWriter(writer)
            bWriter.append(str)
            bWriter.newLine()
            bWriter.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun initLogger(context: MobileApplication) {
        if (isLoggingEnabled()) {
            // Installing an empty built policy drops any VM checks that were set earlier.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
                    .build())
            this.context = context
            // Each call adds another subscriber, so calling initLogger twice would write every
            // line twice.
            logSubject.observeOn(Schedulers.io()).subscribe { log -> writeLogIfPermitted(log) }
        }
    }

    fun shareLog(context: Context) {
        if (isLoggingEnabled()) {

            val share = Intent(Intent.ACTION_SEND)
            val downloadDirectory = context.getExternalFilesDir(DIRECTORY_DOWNLOADS)
            val file = File(downloadDirectory, "cloudcardLog.txt")

            if (file.exists()) {
                share.type = "*/txt"
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.path))
                share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...")
                share.putExtra(Intent.EXTRA_TEXT, "Sharing File...")

                context.startActivity(Intent.createChooser(share, "Share File"))
            } else {
                context.runOnUiThread {
                    Toast.makeText(this, "No file", Toast.LENGTH_SHORT).apply {
                        this.show()
                        this.show()
                    }
                }
            }
        }

    }

    @JvmOverloads
    fun log(event: String, url: String? = "", keyring: String? = "", level: Int = Log.VERBOSE, throwable: Throwable? = null, errorMessage: String? = null) {
        // This runs before the gate, so Analytics reporting happens even when logging is off.
        logCloudCardException(event, throwable)

        if (isLoggingEnabled()) {

            if (level == Log.ERROR) {
                // With a null throwable and a null message, the stored entry is "null null".
                errorLogs.add("${throwable?.javaClass?.simpleName} $errorMessage")
            }

            val exception = throwable?.javaClass?.simpleName

            val levelName = getLevelName(level)

            val authent = Singleton.getInstance().authent
            // An authent equal to Singleton.authent is treated as no session. Otherwise the caisse
            // code and subscriber number go into the line.
            val abonneInfo = if (authent == Singleton.authent) " - NO AUTHENT - "
            else " - ${authent.codeCaisse} - ${authent.numeroAbonne} - "

            // Fields appear in this order: time, level, subscriber info, event, url, keyring, and
            // the exception class only when there is a throwable.
            val logStr = "${Date().formatToServerDateTimeDefaults()}: $levelName $abonneInfo $event - url: $url - keyring: $keyring  ${if (exception == null) "" else " - Exception : $exception"}"
            // The file write happens later on the io thread, not on the caller's thread.
            logSubject.onNext(logStr)
        }
    }

    fun logEvent(event: String, url: String?) {
        // keyring defaults to "" and level to VERBOSE.
        log(event, url)
    }

    fun logEventWithUrl(event: String, url: String?, keyring: String?) {
        log(event, url, keyring)
    }

    fun logEventWithError(event: String, url: String?, keyring: String?, level: Int, throwable: Throwable?) {
        log(event, url, keyring, level, throwable)
    }

    private fun logCloudCardException(event: String, throwable: Throwable?) {
        // Only CcmidException is reported: the event, its userInfo, then the exception itself.
        if (throwable is CcmidException) {
            Analytics.getInstance().logWithLevel(Log.ERROR, "Log CloudCard Request", event)
            Analytics.getInstance().logWithLevel(Log.ERROR, "Log CloudCard Request", throwable.userInfo.toString())
            Analytics.getInstance().logException(throwable)
        }
    }

    /**
     * Synchronized keeps appends to the shared file from interleaving.
     */
    @Synchronized
    private fun writeLogIfPermitted(log: String) {

        // Lines are dropped while external storage is not mounted.
        if (!isExternalStorageMounted()) return
        // Without write permission the line is dropped, not queued.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)  {
            if (fileLoggingEnabled) {
                fileLoggingEnabled = false
            }
            return
        }
        writeToFile(log)
    }

    /**
     * This is not gated by isLoggingEnabled, but it still needs context to have been set.
     */
    fun clearLogFile() {
        val downloadDirectory = context.getExternalFilesDir(DIRECTORY_DOWNLOADS)
        val file = File(downloadDirectory, "cloudcardLog.txt")

        if (file.exists())
            file.delete()
    }

    fun Date.formatToServerDateTimeDefaults(): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // default locale decides how digits are written.
        val sdf = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault())
        return sdf.format(this)
    }

    private fun getLevelName(level: Int): String {
        // Any other value, for example 0, gives "NO_TYPE".
        return when (level) {
            Log.VERBOSE -> "VERBOSE"
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            Log.ASSERT -> "ASSERT"
            else -> "NO_TYPE"
        }

    }
}
