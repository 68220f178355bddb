/*
 * Drives an e-document screen: it fetches the person context, the e-document parameters and the
 * document lists from web services, and turns each result into view calls. It also writes a
 * consulted document into a public temporary directory before sharing or opening it. Each web call
 * is built with a WSHandler that wraps one of the private callbacks and is started through
 * startWSCall; the callbacks fill shared fields such as personneContexteEdocumentList,
 * documentsList and infoConsulterDoc. The context must be loaded before persons are selected or
 * documents listed. prepareDocument must set currentDocInfo before consultDocument runs, and
 * consultDocument must have set infoConsulterDoc and selectedDocumentChoice before
 * saveAndOpenDocument.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.presenter

import android.os.AsyncTask
import android.os.Environment
import android.util.Base64
import com.adobe.mobile.Visitor
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoConsulterDocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoDocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoFiltrerDoc
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoParamEdocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.Personnes
import com.melmelin.android.mobilebanking.commons.entities.edocument.SujetPDC
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.facade.edocumentsDialogues.ThreadRecupererContexteEdocument
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.documents.edocument.model.Header
import com.melmelin.android.mobilebanking.features.documents.edocument.model.Item
import com.melmelin.android.mobilebanking.features.documents.edocument.view.EDocumentsView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The view is passed to AbstractPresenter but also kept here; getView, setView and clearView read
 * and change only this copy.
 */
class EDocumentsPresenter(
    private var view: EDocumentsView?,
    private val authent: Authent,
    pageTitle: String,
    postAuthentKey: String?
) : AbstractPresenter(view, true, pageTitle, postAuthentKey) {

    /**
     * Set by prepareDocument, then replaced in the background task by a path built from the
     * consulted document's file name; onPostExecute shares or opens whichever value it holds last.
     */
    private lateinit var currentFile: File
    /**
     * Filled by the context callback or by updatePersonneContexteEdocumentList; reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var personneContexteEdocumentList : ArrayList<PersonneContexteEdocument>

    lateinit var infoConsulterDoc : InfoConsulterDocument

    lateinit var currentDocInfo: InfoDocument

    /**
     * Compared with "sharePDF" ignoring case; any other value leads to opening the file instead.
     */
    lateinit var selectedDocumentChoice : String

    /**
     * Changed only through selectPersonne and used as an index into personneContexteEdocumentList.
     */
    var selectedIndex: Int = 0
        private set

    /**
     * Holds Header rows and document rows together, rebuilt by listerDocumentCallback; the index
     * given to prepareDocument is a position in this list, headers included.
     */
    var documentsList: ArrayList<Item> = ArrayList()

    fun showSelectedPersonne() {
        view?.showFullName(personneContexteEdocumentList[selectedIndex].fullName)
        view?.showSubscriptionSection()
    }

    fun loadParamEdocument(){
        // The result goes to getParamEdocumentCallback, which shows the universes and then
        // requests the documents of the first person.
        val tDial = Dialogue.thread_GetParamEdocument(
            WSHandler(getParamEdocumentCallback, "BundleKeyGetParamEdocument"), authent)
        startWSCall(tDial)
    }

    /**
     * Records the chosen document, makes sure the temporary directory exists and builds the target
     * path before asking the view for the open or share choice; any exception ends the method
     * without showing the popup.
     */
    fun prepareDocument(index: Int){
        try {
            currentDocInfo = documentsList[index].document

            val directory = Environment.getExternalStoragePublicDirectory("TempEDocuments")
            if (!directory.exists()) {
                directory.mkdirs()
            }

            currentFile = fileInDirectory(directory, documentsList[index].document.nomFich)

            view?.showOpenDocumentsChoicePopup()

        }catch (e: Exception){
        }
    }

    fun saveAndOpenDocument(){
        // A new task is created on each call, because an AsyncTask instance can be executed only
        // once; its pre- and post-execute steps run on the main thread.
        LongOperation().execute()
    }

    /**
     * Only the last path segment of the name is kept, so "a/b/report.pdf" becomes report.pdf
     * directly inside directory.
     */
    private fun fileInDirectory(directory: File, fileName: String?): File {
        return File(directory, File(fileName ?: "").name)
    }

    // Writes the consulted document into the temporary directory, then shares or opens it.
    private inner class LongOperation : AsyncTask<Void, Void, String>() {

        /**
         * Returns "Failed" only when the output file cannot be opened; otherwise it returns
         * "Executed", even when writing or closing failed and was only logged.
         */
        override fun doInBackground(vararg params: Void?): String {

            val directory = Environment.getExternalStoragePublicDirectory("TempEDocuments")
            if (!directory.exists()) {
                directory.mkdirs()
            }

            // The name comes from the consulted document, not from the entry chosen in
            // prepareDocument.
            currentFile = fileInDirectory(directory, infoConsulterDoc.nomFich)

            var fos: FileOutputStream? = null
            try {
                // Comparing canonical paths checks that the file resolves directly inside the
                // directory; otherwise a FileNotFoundException, which is an IOException, is caught
                // below and gives "Failed".
                if (currentFile.canonicalFile.parentFile != directory.canonicalFile) {
                    throw FileNotFoundException(currentFile.path)
                }
                fos = FileOutputStream(currentFile)
            } catch (e: IOException) {
                e.printStackTrace()
                return "Failed"
            }

            if (fos != null) {
                try {
                    // docElect is Base64 text without line wrapping; the decoded bytes are the
                    // whole file content.
                    fos.write(Base64.decode(infoConsulterDoc.docElect, Base64.NO_WRAP))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return "Executed"
        }

        override fun onPreExecute() {
            // The loader stays up during the background work; every branch of onPostExecute hides
            // it.
            view?.showLoader2(false)
        }

        override fun onPostExecute(result: String) {
            view?.apply {
                if (result != "Executed") {
                    hideLoader2()
                    return
                }
                // Sharing is chosen when the stored choice equals "sharePDF" in any letter case.
                if (selectedDocumentChoice.equals("sharePDF", true)){
                    sharePDF(currentFile)
                }
                else {
                    openPDF(currentFile)
                    // This message is shown only when the file is opened, not when it is shared.
                    showMessages("REGLE_Affichage_Edoc_Relevedecomptes")
                }
                hideLoader2()
            }
        }
    }

    /**
     * Does nothing when the index is already selected, so repeated taps do not refresh the view.
     */
    fun selectPersonne(index: Int) {
        if (index != selectedIndex){
            selectedIndex = index
            view?.showFullName(personneContexteEdocumentList[selectedIndex].fullName)
            view?.showLastDocuments()
        }
    }

    override fun getView(): EDocumentsView? {
        return view
    }

    fun setView(view: EDocumentsView?) {
        this.view = view
    }

    /**
     * Uses an empty year and a ThemePDC built from empty strings, zero and an empty list, so no
     * year or theme filter values are sent.
     */
    fun loadDocuments(index: Int) {
        listDocuments(
            index, "", ThemePDC("","","","","",0,ArrayList<SujetPDC>()))
    }

    fun listDocuments(
        indexInList : Int,
        anneeDepot : String,
        themePdc: ThemePDC
    ) {

        // The person's identifier, bank client list and contract list all come from the entry at
        // indexInList.
        val tDial = Dialogue.thread_listerDocument(
            WSHandler(listerDocumentCallback, "KListerDocument"),
            authent,
            personneContexteEdocumentList[indexInList].identifiantPersonne as String,
            anneeDepot,
            themePdc,
            personneContexteEdocumentList[indexInList].listClientBancairesDeLaPersonne,
            personneContexteEdocumentList[indexInList].listContratsDeLaPersonne)

        startWSCall(tDial)
    }

    fun loadContextEdocument(silentCall: Boolean) {
        val tDial = ThreadRecupererContexteEdocument(
            WSHandler(getContextEdocumentCallback, "KRecupererContexteEdocument"),
            authent
        )
        // silentCall is passed as the third flag; the other two flags are fixed at false.
        startWSCall(tDial, false, silentCall, false)
    }


    //callbacks

    private val getContextEdocumentCallback = object : AbstractWSCallback() {
        override fun onSuccess(retourObject: RetourObject) {
            // A null list from the service is replaced by one default entry, so the index 0 reads
            // below still find an element.
            personneContexteEdocumentList = (retourObject as Personnes).personneContexteEdocument ?: arrayListOf(
                PersonneContexteEdocument()
            )
            view?.apply {
                // The subscription state and rights are read from the first entry only, while the
                // name shown is that of the selected person. The loader is hidden here only in the
                // branch where the subscription is not active.
                if (personneContexteEdocumentList[0].etatSouscription == "Active") {
                    showFullName(personneContexteEdocumentList[selectedIndex].fullName)
                    showSubscriptionSection()

                    if (personneContexteEdocumentList[0].canModifyStatus)
                        showManageSection()
                } else {
                    showSubscribeSection()
                    if (personneContexteEdocumentList[0].etatSouscription == "Resiliee")
                        showConsultHistoryButton()
                    hideLoader2()
                }
            }
        }

    }

    private val getParamEdocumentCallback = object : AbstractWSCallback() {
        override fun onSuccess(retourObject: RetourObject) {
            val data = retourObject as InfoParamEdocument
            view?.apply {
                showUniverses(data.lstThmPdc, data.lstAnneeDispo)
            }
            // Documents are requested for index 0 after the parameters are shown, whatever person
            // is currently selected.
            loadDocuments(0)
        }
    }

    private val listerDocumentCallback = object : AbstractWSCallback() {
        override fun onSuccess(retourObject: RetourObject) {
            val data = retourObject as InfoFiltrerDoc
            view?.apply {
                // Both the reported total and the returned list must be non-empty; otherwise the
                // empty state is shown.
                if(data.totalNbDoc != 0 && data.document.isNotEmpty()){
                    // Rows show the creation date as day/month/year, while headers use the French
                    // month name and year in upper case.
                    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
                    val sf = SimpleDateFormat("MMMM yyyy", Locale.FRANCE)

                    val headers = ArrayList<String>()
                    documentsList = ArrayList<Item>()
                    data.document.forEach {
                        val date = sf.format(it.dateCrtn).uppercase()

                        // A header is added only the first time a month-year appears, so documents
                        // fall under their month's header only when the service returns them
                        // grouped by date.
                        if (!headers.contains(date)){
                            documentsList.add(Header(sf.format(it.dateCrtn).uppercase()))
                            headers.add(sf.format(it.dateCrtn).uppercase())
                        }
                        documentsList.add(Item(it.libelleNatrDoc,it.titulaire,dateFormat.format(it.dateCrtn),it))
                    }
                    showDocuments(documentsList)
                }
                else
                    showEmptyDocuments()
                hideLoader2()
            }
        }
    }

    private val consulterDocumentCallback = object : AbstractWSCallback() {
        override fun onSuccess(retourObject: RetourObject) {
            // Stores the document content that the background task later decodes, then asks the
            // view for storage permission.
            infoConsulterDoc = (retourObject as InfoConsulterDocument)

            view?.apply {
                hideLoader2()
                requestStoragePermission()
            }

        }
    }

    fun consultDocument(choice: String, fromCache: Boolean){
        // Stored before the call so that onPostExecute can later choose between sharing and
        // opening.
        selectedDocumentChoice = choice
        val tDial = Dialogue.thread_consulterDocument(
            WSHandler(consulterDocumentCallback, "KConsulterDocument"),
            authent,
            currentDocInfo.idntPJ,
            currentDocInfo.codeTypeNatrDoc)
        // Uses currentDocInfo, so prepareDocument must have succeeded for the chosen row
        // beforehand.
        startWSCall(tDial, false, fromCache, true)
    }

    fun loadJetonAssurance(fromCache: Boolean){
        val tDial = Dialogue.thread_getJetonAssurancesV2(
            WSHandler(getJetonAssuranceCallback, "KJetonAssurance"), authent.getSessionID(), "", "7")
        startWSCall(tDial, false, fromCache, true)
    }

    private val getJetonAssuranceCallback = object : AbstractWSCallback() {
        override fun onSuccess(retourObject: RetourObject) {
            var jeton = (retourObject as JetonAssurance).jeton

            // On the "UTI IP" environment the login URL is redirected to the IP-based server
            if (SingletonWS.getInstance().envir != null && "UTI IP".equals(
                    SingletonWS.getInstance().envir,
                    ignoreCase = true
                )
            ) {

                jeton = jeton.replace(
                    "https://portal.test-env.example/Login.aspx?jetonDist=",
                    "http://203.0.113.10:20116/Login.aspx?jetonDist="
                )

            }

            // Visitor.appendToURL adds the Adobe visitor parameters to the token URL before the
            // view loads it.
            val newJeton = Visitor.appendToURL(jeton)

            view?.apply {
                loadWebUrl(newJeton)
            }
        }
    }

    fun clearView() {
        // After this call every view?. call in the presenter, including those in callbacks that
        // arrive late, is skipped.
        setView(null)
    }

    /**
     * The decision rests on the first entry: without the right to change status the refusal popup
     * is shown, with a null or empty email the missing-email popup, and otherwise the full list is
     * offered.
     */
    fun refreshContextView() {
        view?.apply {
            if (!personneContexteEdocumentList[0].canModifyStatus)
                showImpossibleToSubscribePopup()
            else {
                if (personneContexteEdocumentList[0].email.isNullOrEmpty())
                    showMissingEmailPopup()
                else
                    showMultiSubscription(personneContexteEdocumentList)
            }
        }
    }

    fun updatePersonneContexteEdocumentList(lst: ArrayList<PersonneContexteEdocument>?) {
        // A null argument keeps the current list unchanged.
        personneContexteEdocumentList = lst ?: personneContexteEdocumentList
    }
}
