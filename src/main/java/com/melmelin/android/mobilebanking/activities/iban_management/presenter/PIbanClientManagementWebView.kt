/*
 * Decodes Base64 file content, writes it under a public external-storage directory, then offers
 * the file to other apps through a share chooser. saveAndShareFile checks canonical paths before
 * writing anything. The target directory must be the storage root or lie below it, and the file
 * must lie inside that directory. If a check fails, the method only hides the activity's loader
 * and returns. shareFile wraps the file in a FileProvider URI and hides the loader before the
 * chooser opens.
 */
package com.melmelin.android.mobilebanking.activities.iban_management.presenter

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Environment
import android.util.Base64

import androidx.core.content.FileProvider

import com.melmelin.android.mobilebanking.activities.iban_management.AIbanClientManagementWebView
import com.melmelin.android.mobilebanking.commons.utils.FileUtils

import java.io.File

class PIbanClientManagementWebView(aIbanClientManagementWebView: AIbanClientManagementWebView) {
    private val activity = aIbanClientManagementWebView

    fun saveAndShareFile(pathRice: String, mFileData: String, mFileName: String) {
        val storageRoot = Environment.getExternalStorageDirectory()
        val directory = Environment.getExternalStoragePublicDirectory(pathRice)
        val file = File(directory, mFileName)
        // Canonical paths resolve ".." and symlinks. For example, a file name of "../x" under
        // directory "Download" resolves to storageRoot/x, which is not inside the directory, so
        // nothing is written. The equality test is separate because isInside returns false for
        // equal paths.
        if (!(directory.canonicalPath == storageRoot.canonicalPath || isInside(storageRoot, directory)) || !isInside(directory, file)) {
            activity.hideLoader()
            return
        }
        // NO_WRAP matches input sent as one unbroken Base64 line; the decoded bytes are what gets
        // written.
        val dataBytes = Base64.decode(mFileData, Base64.NO_WRAP)
        FileUtils.saveToPublicDirectory(mFileName, dataBytes, pathRice, true)
        shareFile(file)

    }

    /**
     * A separator is appended to the base path, so "/a/bc" does not count as inside "/a/b", and a
     * path equal to the base is not inside it.
     */
    private fun isInside(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        return file.canonicalPath.startsWith(basePath + File.separator)
    }

    fun shareFile(file: File) {
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_SUBJECT, "Envoi fichier numérisé.")
            share.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + "Fichier numérisé en copie de ce mail")
            // The content URI uses the authority "<packageName>.fileprovider", so receiving apps
            // read the file through the provider.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".fileprovider", file))
            share.putExtra("sms_body", "Fichier numérisé en copie de ce mail")

            // The loader is hidden before the chooser launches.
            activity.hideLoader()
            activity.startActivity(Intent.createChooser(share, "Partager avec"))
        } catch (e: ActivityNotFoundException) {
            // Reached only when launching the chooser throws ActivityNotFoundException; it shows a
            // one-button dialog that simply cancels itself.
            val dialog = android.app.AlertDialog.Builder(activity)
                    .setTitle("Partager avec :")
                    .setMessage("Aucune application ne peut effectuer cette action.")
                    .setNeutralButton("OK") { dialog, which ->
                        dialog.cancel()
                    }
            dialog.show()
        }
    }
}
