package fr.lantabex.pulsar.sdk.utils

import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads a file into [directory] (a relative [fileName] may hold sub-folders). With overwrite
 * false, a file already there is given back without a new download.
 */
class FileDownloader(private val client: OkHttpClient, private val directory: File) : IFileDownloader {

    fun download(url: String, fileName: String, overwrite: Boolean): Single<File> = Single.fromCallable {
        val file = File(directory, fileName)
        if (overwrite || !file.exists()) {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                file.parentFile?.mkdirs()
                file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
        }
        file
    }

    fun downloadFile(url: String, fileName: String, overwrite: Boolean): Single<File> = download(url, fileName, overwrite)
}
