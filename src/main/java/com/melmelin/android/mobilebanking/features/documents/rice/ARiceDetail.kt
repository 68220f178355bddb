/*
 * Shows one account's RIB and IBAN details and lets the user send them as text with a saved PDF,
 * or by email. onCreate creates the presenter and resolves the account, either from the launching
 * intent or from a fetched account list. showAccount then tells the presenter whether an account
 * is present and whether the network is up. The presenter answers through the view methods:
 * showRice stores the Rice that buildShareText reads, and showPdf saves the decoded PDF that
 * showRetry shares. The send button asks for write-storage permission first and falls back to
 * email when it is refused.
 */
package com.melmelin.android.mobilebanking.features.documents.rice

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.MenuItem
import android.view.View
import androidx.core.content.FileProvider
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission
import com.melmelin.android.mobilebanking.commons.entities.BufferPDF
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.Rice
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.FileUtils
import com.melmelin.android.mobilebanking.data.WSCallback
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.documents.rice.presenter.RiceDetailPresenterImpl
import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils
import com.melmelin.android.mobilebanking.utils.RiceFieldFormatUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.Tag
import kotlinx.android.synthetic.main.rice_detail.*
import java.io.File

class ARiceDetail : AbstractSimpleActivity(), RiceDetailContract.RiceDetailView {
    /**
     * Stays null when the launching intent has no KItemSynthese extra and its EXTRA_ACCOUNT_ID names
     * no account; setLoading is told whether it is present.
     */
    private var compteInterne: CompteInterneSynt? = null
    /**
     * Set only by showRice. If buildShareText runs with a known account before showRice, reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var rice: Rice
    /**
     * Created first in onCreate, because showAccount calls it at the end of onCreate.
     */
    private lateinit var presenter: RiceDetailContract.RiceDetailPresenter
    /**
     * Both names come from string resources in onCreate. showPdf writes the file under them and
     * showRetry shares it from the same place, so the two must stay in step.
     */
    lateinit var fileName: String
    lateinit var folderPath: String
    /**
     * Empty until buildShareText fills it. The share and email paths both reuse it.
     */
    private var shareText: String = ""

    /**
     * A missing account or field becomes an empty string, so the subject still formats. showRetry
     * and sendEmail both use it.
     */
    private fun buildEmailSubject(): String =
            getString(R.string.rice_object_email, compteInterne?.numeroCompteReduit ?: "", compteInterne?.intituleProduit ?: "")

    /**
     * Only wires the send button. A tap shows the loader and requests write storage with
     * PERMISSION_REQUEST_CODE, and the answer arrives in onPermissionsResult.
     */
    override fun showEmptyState() {
        buttonSend.setOnClickListener {
            showLoader2()
            requestWriteStorage(this, PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Starts the authentication screen and finishes this one, so going back does not return here.
     */
    override fun hideEmptyState() {
        startActivity(Intent(this, AAuthent::class.java))
        finish()
    }

    /**
     * Fills the three labels only when an account is known. It then asks the presenter to open the
     * web view with the RIB number, or an empty string, and the current network state.
     */
    override fun showError() {
        compteInterne?.run {
            intituleCptRice.text = intituleProduit
            riceDetailLibTypeProd.text = libelleTypeProduit
            riceDetailCompte.text = numeroCompteReduit
        }
        presenter.openWebView(compteInterne?.numeroRib ?: "", HttpSoap.isNetworkAvailable(this))
    }

    /**
     * Shares the file that showPdf saved. The intent carries the text, the same text as sms_body,
     * the subject and a content URI for the file. FileProvider builds that URI with the authority
     * packageName.fileprovider, so a matching provider must be declared for the app.
     */
    override fun showRetry() {
        val defaultDownloadFolder = Environment.getExternalStoragePublicDirectory(folderPath)
        val file = File(defaultDownloadFolder, fileName)
        Tag.trackEvent("Clic_Envoyer_RIB", this)
        try {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // Only EXTRA_TEXT gets the three leading newlines; sms_body carries the bare text.
                putExtra(Intent.EXTRA_TEXT, "\n\n\n" + shareText)
                putExtra("sms_body", shareText)
                putExtra(Intent.EXTRA_SUBJECT, buildEmailSubject())
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@ARiceDetail, "${applicationContext.packageName}.fileprovider", file))
            }
            // The loader is hidden before the chooser opens. When no activity can take the intent,
            // a dialog says so and its button only cancels it.
            hideLoader2()
            startActivity(Intent.createChooser(sendIntent, getString(R.string.shared_pdf_with)))
        } catch (installed: ActivityNotFoundException) {
            AlertDialogFactory(this)
                    .createStringTitledDialog(getString(R.string.shared_pdf_with) + " :", getString(R.string.no_app_available), false, getString(R.string.ok),
                            DialogInterface.OnClickListener { dialogInterface: DialogInterface, _: Int -> dialogInterface.cancel() })
                    .show()
        }
    }

    override fun hideRetry() {
        titlebar.text = getString(R.string.rice_title)
    }

    /**
     * Each newline becomes <br/> so the line breaks survive in the body. The recipient is left
     * empty.
     */
    override fun sendEmail() {
        val body = shareText.replace("\n", "<br/>")
        LaunchEventsUtils.sendEmail(this, "", buildEmailSubject(), body)
    }

    /**
     * Repeats the setLoading call from showAccount with the current account and network state.
     */
    override fun showDefaultError() {
        this.presenter.setLoading(compteInterne != null, HttpSoap.isNetworkAvailable(this))
    }

    /**
     * flux is Base64 without line wraps. The decoded bytes go to fileName in folderPath, where
     * showRetry later picks them up.
     */
    override fun showPdf(bufferPDF: BufferPDF) {
        val documentBytes = Base64.decode(bufferPDF.flux, Base64.NO_WRAP)
        FileUtils.saveToPublicDirectory(fileName, documentBytes, folderPath, true)
    }

    override fun getLayoutResId(): Int = R.layout.rice_detail

    /**
     * Example: with no KItemSynthese extra, EXTRA_ACCOUNT_ID "1234" and a non-null authent, the
     * account list is fetched. The same intent with a null authent goes straight to
     * showAccount(null).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RiceDetailPresenterImpl(this, getString(R.string.rice_title))
        folderPath = getString(R.string.rice_tmp_pdf_folder)
        fileName = getString(R.string.rice_tmp_pdf_file)
        compteInterne = intent?.extras?.getSerializable("KItemSynthese") as CompteInterneSynt?
        val accountId = intent?.getStringExtra("EXTRA_ACCOUNT_ID")
        if (compteInterne == null && accountId != null && Singleton.getInstance().authent != null) {
            // Opened by the Pulsar key ACCOUNTS_RIB_IBAN: the account that the id names, among the accounts with a RIB.
            Thread(Dialogue.thread_getComptesRice(WSHandler(object : WSCallback {
                // The first account whose numeroCompteReduit equals the id is used. No match and a
                // failed call both end in showAccount(null).
                override fun onSuccess(retour: RetourObject) = showAccount((retour as ComptesSynthese).listeComptes.find { it.numeroCompteReduit == accountId })
                override fun onError(retour: RetourObject) = showAccount(null)
            }, "KComptesRice"), Singleton.getInstance().authent)).start()
        } else showAccount(compteInterne)
    }

    /**
     * Apart from onCreate, the only place that sets the account. It then passes the presenter
     * whether an account is present and whether the network is up.
     */
    private fun showAccount(account: CompteInterneSynt?) {
        compteInterne = account
        this.presenter.setLoading(compteInterne != null, HttpSoap.isNetworkAvailable(this))
    }

    /**
     * Calls presenter.loadDetail before the parent's teardown.
     */
    override fun onDestroy() {
        presenter.loadDetail()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While redArrowBack is true, any menu item closes the screen, not only the home arrow.
        if (redArrowBack) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * buildShareText reads this label, so the caisse header appears in the share text only if this
     * ran first.
     */
    override fun showMessage(caisseLabel: String) {
        libelleCaisse.text = getString(R.string.caisse_depargne, caisseLabel)
        libelleCaisse.visibility = View.VISIBLE
    }

    //region EVENTS
    override fun onPermissionsResult(responses: List<ReponsePermission>?) {
        // Only the response with PERMISSION_REQUEST_CODE counts. If it is granted, the presenter
        // fetches the PDF for the RIB number. If it is denied, the list is null or no response
        // matches, the loader is hidden and the details go by email instead.
        responses?.firstOrNull { it.requestCode == PERMISSION_REQUEST_CODE }?.apply {
            if (isGranted)
                presenter.openPdf(compteInterne?.numeroRib ?: "", HttpSoap.isNetworkAvailable(this@ARiceDetail))
            else {
                hideLoader2()
                sendEmail()
            }
        } ?: run {
            hideLoader2()
            sendEmail()
        }
    }

    /**
     * Builds the text once: a non-empty shareText is kept as it is, and nothing is built while the
     * account is unknown. Blocks for the account, RIB parts, IBAN, BIC, agency and holder each end
     * with a star line.
     */
    override fun buildShareText() {
        if (shareText.isEmpty())
            compteInterne?.run {
                // With caisse label "X", the text starts with "X" and a star line. An empty label
                // skips that header, and += appends to the empty string.
                if (!libelleCaisse.text.isNullOrEmpty())
                    shareText = libelleCaisse.text.toString() + "\n***************************\n"
                shareText += getString(R.string.rice_details_compte) + " " + (intituleProduit
                        ?: "") + "\n" +
                        getString(R.string.rice_details_compte_cheque) + " " + (numeroCompteReduit
                        ?: "") + "\n" +
                        "***************************\n" +
                        getString(R.string.rice_details_rib) + "  \n" +
                        getString(R.string.rice_details_etablissement_share) + " :     " + rice.idntEtabGce + "\n" +
                        getString(R.string.rice_details_guichet_share) + " :     " + rice.codeGuicIntb + "\n" +
                        getString(R.string.rice_details_compte) + " :     " + (numeroCompteReduit
                        ?: "") + "\n" +
                        getString(R.string.rice_details_compte_cle_share) + " :     " + rice.cleRib + "\n" +
                        "***************************\n" +
                        getString(R.string.rice_details_compte_iban) + "     \n" +
                        RiceFieldFormatUtils.formatIban(rice.codeIban) + "\n" +
                        "***************************\n" +
                        getString(R.string.rice_details_compte_bic) + "    \n" +
                        rice.codeBic + "\n" +
                        "***************************\n" +
                        getString(R.string.rice_details_compte_agence) + "   \n" +
                        RiceFieldFormatUtils.joinAddress(rice.adresseAgence) + "\n" +
                        "***************************\n" +
                        getString(R.string.rice_details_compte_intitule) + "   \n" +
                        (intituleProduit ?: "") + "\n" +
                        RiceFieldFormatUtils.joinAddress(rice.adresseTitulaire) + "\n" +
                        "***************************\n"
            }
    }

    /**
     * Keeps the Rice for buildShareText. On screen, the key, IBAN and BIC each get a trailing
     * space and newline. Only the first agency address line is shown, so an empty adresseAgence
     * throws here.
     */
    override fun showRice(rice: Rice) {
        this.rice = rice
        riceDetailEtab.text = rice.idntEtabGce
        riceDetailGuichet.text = rice.codeGuicIntb
        val cle = rice.cleRib + " \n"
        val iban = RiceFieldFormatUtils.formatIban(rice.codeIban) + " \n"
        val bic = rice.codeBic + " \n"
        riceDetailCle.text = cle
        riceDetailIban.text = iban
        riceDetailBic.text = bic
        riceDetailAdrAgence.text = rice.adresseAgence[0]
    }
    //endregion

    companion object {
        /**
         * Links the request made by the send button to the filter in onPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CODE = 1001
    }
}
