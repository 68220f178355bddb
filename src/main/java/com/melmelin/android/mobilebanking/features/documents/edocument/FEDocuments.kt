package com.melmelin.android.mobilebanking.features.documents.edocument

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission
import com.melmelin.android.mobilebanking.adapters.ListDocumentsAdapter
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC
import com.melmelin.android.mobilebanking.commons.log.Logger
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.documents.edocument.adapter.UniversesEDocumentsAdapter
import com.melmelin.android.mobilebanking.features.documents.edocument.adapter.YearsEDocumentsAdapter
import com.melmelin.android.mobilebanking.features.documents.edocument.model.Item
import com.melmelin.android.mobilebanking.features.documents.edocument.presenter.EDocumentsPresenter
import com.melmelin.android.mobilebanking.features.documents.edocument.view.EDocumentsView
import com.melmelin.android.mobilebanking.fragment.AbstractWSFragment
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_edocuments.*

import timber.log.Timber

class FEDocuments : AbstractWSFragment(), EDocumentsView {

    /**
     * Created in onCreate. Every view callback and click listener goes through it, so none of them
     * may run before onCreate.
     */
    private lateinit var edocPresenter: EDocumentsPresenter

    /**
     * Holds the themes received from the presenter plus two local entries that showUniverses adds:
     * the latest-documents entry at index 0 and the insurance web entry at the last index. The
     * universe click listener picks its mode from the index alone.
     */
    private lateinit var mUniversesList : ArrayList<ThemePDC>
    /**
     * Universe passed to listDocuments when the year changes. showUniverses and showLastDocuments
     * reset it to index 0.
     */
    private lateinit var mCurrentUniverse : ThemePDC
    private lateinit var mUniversesLLManager : LinearLayoutManager
    private lateinit var mUniversesAdapter : UniversesEDocumentsAdapter

    /**
     * Years shown in the year bar. Index 0 is the year loaded whenever a middle universe is
     * picked, so the list must not be empty at that point.
     */
    private lateinit var mYearsList : ArrayList<Int>
    private lateinit var mYearsLLManager : LinearLayoutManager
    private lateinit var mYearsAdapter : YearsEDocumentsAdapter

    /**
     * Set by loadWebUrl. Going back to the last universe afterwards does not ask the presenter for
     * a new token, and the web view keeps its page. Nothing in this class resets it.
     */
    private var webLoaded = false
    /**
     * Holds "file:" plus the path of the latest camera temp file. It is overwritten each time
     * createCameraIntent creates a file.
     */
    private var photoPath : String? = null

    private var uploadMessage : ValueCallback<Uri?>? = null
    /**
     * The page callback waiting for the chooser result. onActivityResult (code 1) answers and
     * clears it, and openFileChooser answers it with null before replacing it.
     */
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null

    /**
     * Updated only by onPermissionsResult, from responses with request code 200.
     */
    private var storagePermissionGranted = false
    /**
     * Updated only by onPermissionsResult, from responses with request code 201.
     */
    private var cameraPermissionGranted = false
    /**
     * Makes the camera permission prompt appear at most once per fragment instance. After a
     * refusal, the chain skips the camera step and opens the chooser without a camera option.
     */
    private var cameraPermissionRequested = false

    /**
     * Latest callback handed over by the page in onShowFileChooser. It is moved to
     * uploadMessageArray when the chooser opens, or answered with null when storage permission is
     * refused.
     */
    private var filePathCallback : ValueCallback<Array<Uri>>? = null

    /**
     * True while a permission request started by checkPermissions is pending. onPermissionsResult
     * uses it to decide whether to continue the upload chain or cancel it. Responses for the same
     * codes with this flag false only update the permission flags.
     */
    private var permissionRequested = false

    /**
     * Fetched on the first finished page. Touches before that moment are not forwarded as
     * keep-alive events.
     */
    private var keepAliveManager : KeepAliveManager? = null
    private var firstLoad = true

    /**
     * Creates an empty .jpg in the public Pictures directory. createTempFile adds a unique part
     * after the prefix, so calls with the same time stamp do not collide. It throws IOException
     * when the file cannot be created.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyy_mm_ss").format(Date())
        val imageFileName = "file_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    /**
     * Builds a capture intent that writes into a new temp file. It returns null when the activity
     * is gone, camera permission is not granted, or the file cannot be created.
     */
    private fun createCameraIntent(): Intent? {
        simpleActivity?.let {
            if (cameraPermissionGranted) {
                var intent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (intent!!.resolveActivity(it.packageManager) != null) {
                    var imageFile: File? = null
                    try {
                        imageFile = createImageFile()
                        intent.putExtra("PhotoPath", photoPath)
                        photoPath = "file:" + imageFile.absolutePath
                        intent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(it, it.packageName + ".fileprovider", imageFile)
                        )
                        // These grants let the camera app write the photo through the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } catch (e: IOException) {
                        // When the file cannot be created, the camera option is dropped and the
                        // chooser offers only the file picker.
                        intent = null
                    }
                }
                return intent
            } else {
                return null
            }
        }
        return null
    }

    /**
     * Opens the system chooser for the upload the page requested. It does nothing unless storage
     * permission is granted.
     */
    private fun openFileChooser(){
        if(storagePermissionGranted){
            // The WebView expects every file-chooser callback to be answered, so a stale one is
            // released with null before the new callback takes its place.
            if (uploadMessageArray != null) {
                uploadMessageArray!!.onReceiveValue(null)
            }
            uploadMessageArray = filePathCallback

            val intentCamera = createCameraIntent()
            val intentFile = Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

            // EXTRA_INITIAL_INTENTS adds the camera next to the file-picker targets, but only when
            // a camera intent could be built.
            val intentArray = if(intentCamera != null) arrayOf(intentCamera) else arrayOf<Intent>()

            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                .putExtra(Intent.EXTRA_INTENT, intentFile)
                .putExtra(Intent.EXTRA_TITLE, "Sélectioner les fichiers")
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
            // Request code 1 sends the result to the chooser branch of onActivityResult.
            startActivityForResult(chooserIntent, 1)
        }
    }

    /**
     * Enqueues a download into the public Downloads directory under fileName. The WebView's
     * cookies for this URL are copied into the request so the server sees the same session.
     */
    private fun downloadPdf(url : String, fileName : String){
        simpleActivity?.let {
            val Download_Uri = Uri.parse(url)
            val downloadManager = it.application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Ensures the destination directory exists. The return value, false when the directory
            // already exists, is ignored.
            dir.mkdirs()

            val request = DownloadManager.Request(Download_Uri)
            request.setMimeType("application/pdf")
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
            request.setTitle(fileName)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            downloadManager.enqueue(request)
        }
    }

    // Asks for storage, then camera permission, before opening the file chooser
    private fun checkPermissions(){
        if (!storagePermissionGranted) {
            permissionRequested = true
            simpleActivity?.requestWriteStorage(context, 200)
        } else if (!cameraPermissionGranted && !cameraPermissionRequested) {
            cameraPermissionRequested = true
            permissionRequested = true
            simpleActivity?.requestCamera(context, 201)
        } else {
            simpleActivity?.let {
                permissionRequested = false
                openFileChooser()
            }
        }
    }


    /**
     * Splits a query string on '&' and then on '='. Keys are URI-decoded and lower-cased, so
     * "Subject" and "subject" match. A key with no value maps to null, a repeated key keeps its
     * last value, and anything after a second '=' is dropped. Example: "Subject=Hi%20there&body="
     * gives {subject="Hi there", body=null}.
     */
    private fun parseQueryParams(params: String?): HashMap<String, String?> {
        val hashMap = HashMap<String, String?>()
        // dropLastWhile removes the empty pieces left by a trailing '&'.
        params?.split("&")?.dropLastWhile { it.isEmpty() }?.forEach {
            val parts = it.split("=").dropLastWhile { it.isEmpty() }
            if (parts.isNotEmpty()) {
                val name: String = Uri.decode(parts[0])
                var value: String? = null
                if (parts.size > 1) {
                    value = Uri.decode(parts[1])
                }
                hashMap[name.lowercase(Locale.ROOT)] = value
            }
        }
        return hashMap
    }


    // Downloads the PDF when the intercepted print URL asks for it
    private fun handlePdfUrl(url: String) {
        // The parameters are read by position, not by name: the first is the document type and the
        // second is the file name. Example: "...ImpressionPDFMobile?type=1&nom=Releve.pdf" gives
        // the type value "1" and the file name "Releve.pdf". A missing or empty name becomes
        // "Document".
        if (url.contains("ImpressionPDFMobile") && storagePermissionGranted) {
            val template = url.split("?").dropLastWhile { it.isEmpty() }.toTypedArray()
            val params = template.getOrElse(1) { "" }.split("&").dropLastWhile { it.isEmpty() }.toTypedArray()
            val typeDocumentParam = params.getOrElse(0) { "" }.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
            val fileNameParam = params.getOrElse(1) { "" }.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
            val fileName = if (fileNameParam.size > 1 && fileNameParam[1].isNotEmpty()) fileNameParam[1] else "Document"

            // The download starts only when the first value contains the character "1", so values
            // such as "10" also match.
            if (typeDocumentParam.size > 1 && typeDocumentParam[1].contains("1")) {
                downloadPdf(url, fileName)
            }
        }
    }

    /**
     * Builds an ACTION_SEND email from a mailto URL. substring(7) removes the 7 characters of
     * "mailto:". Example: "mailto:x?subject=Hi" gives the recipient "x" and the subject "Hi".
     * Subject and body are read only when the URL has exactly one '?'. The recipient is not
     * URI-decoded.
     */
    private fun sendMailTo(url: String) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        val template = url.split("?").dropLastWhile { it.isEmpty() }
        val recipient = template[0].substring(7)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        if (template.size == 2) {
            val params = parseQueryParams(template[1])
            if (params.containsKey("subject")) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, params["subject"])
            }
            if (params.containsKey("body")) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, params["body"])
            }
        }
        emailIntent.type = "text/html"
        startActivity(emailIntent)
    }

    /**
     * Returns true when the URL was handed to another app, which stops the WebView from loading
     * it. Returns false to let the WebView load it. Each call also requests storage with code 200.
     * Its result updates storagePermissionGranted in onPermissionsResult, and handlePdfUrl checks
     * that flag.
     */
    private fun shouldOverrideUrl(url: String): Boolean {
        Timber.d("shouldOverrideUrlLoading $url")
        simpleActivity?.requestWriteStorage(context, 200)
        if (url.startsWith("tel:")) {
            val phone = Intent(Intent.ACTION_DIAL, Uri.parse(url))
            startActivity(phone)
            return true
        }
        if (url.startsWith("mailto:")) {
            try {
                // Exceptions from building or starting the email intent are only logged, and the
                // URL still counts as handled.
                sendMailTo(url)
            } catch (e: Exception) {
                Timber.e(e)
            }
            return true
        }
        // These two fixed addresses open in an external browser instead of the embedded view.
        if (url == "https://staging.example/" || url == "https://partner.example/login") {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
        return false
    }

    /**
     * Ignores a tap on the universe already selected. Otherwise it hides the list and the empty
     * message until the presenter answers, then picks a mode by index: 0 is latest documents, the
     * last index is the web page, and anything in between is a theme list by year.
     */
    private val universesClickListener = object : UniversesEDocumentsAdapter.MyClickListener {

        override fun onItemClick(position: Int, v: View) {
            if (position != UniversesEDocumentsAdapter.selectedPosition) {

                listviewEDocsList?.visibility = View.GONE
                emptyEDocs?.visibility = View.GONE

                UniversesEDocumentsAdapter.selectedPosition = position
                mUniversesAdapter.notifyDataSetChanged()

                mCurrentUniverse = mUniversesList[position]

                if (position == 0) {
                    webviewAssuranceEdocs.visibility = View.GONE
                    recyclerviewYears.visibility = View.GONE
                    edocPresenter.loadDocuments(edocPresenter.selectedIndex)
                } else if (position == mUniversesAdapter.itemCount - 1) {
                    webviewAssuranceEdocs.visibility = View.VISIBLE
                    recyclerviewYears.visibility = View.GONE
                    if (!webLoaded) {
                        edocPresenter.loadJetonAssurance(HttpSoap.isNetworkAvailable(simpleActivity))
                    }
                } else {
                    webviewAssuranceEdocs.visibility = View.GONE
                    recyclerviewYears.visibility = View.VISIBLE

                    // Switching universe always restarts from the first year. The year bar is
                    // reset and scrolled so it matches the mYearsList[0] request below.
                    YearsEDocumentsAdapter.selectedPosition = 0
                    mYearsAdapter.notifyDataSetChanged()
                    recyclerviewYears.smoothScrollToPosition(0)

                    edocPresenter.listDocuments(edocPresenter.selectedIndex,
                        mYearsList[0].toString(),
                        mCurrentUniverse)
                }
            }
        }

    }

    /**
     * Ignores a tap on the year already selected. Otherwise it lists the documents of the tapped
     * year within mCurrentUniverse.
     */
    private val yearsClickListener =
        object : YearsEDocumentsAdapter.MyClickListener {

            override fun onItemClick(position: Int, v: View) {
                if (position != YearsEDocumentsAdapter.selectedPosition) {

                    listviewEDocsList?.visibility = View.GONE
                    emptyEDocs?.visibility = View.GONE

                    YearsEDocumentsAdapter.selectedPosition = position
                    mYearsAdapter.notifyDataSetChanged()

                    edocPresenter.listDocuments(edocPresenter.selectedIndex,
                        mYearsList[position].toString(),
                        mCurrentUniverse)
                }
            }
        }

    /**
     * Passes the current connectivity to the presenter, which loads the document context. Called
     * from onCreate.
     */
    fun loadPersons() {
        edocPresenter.loadContextEdocument(HttpSoap.isNetworkAvailable(simpleActivity))
    }

    /**
     * Swaps the subscribe section for the documents section and asks the presenter for parameters.
     * The presenter's later callbacks fill the bars.
     */
    override fun showSubscriptionSection() {
        sectionEdocs.visibility = View.VISIBLE
        subscribeSection.visibility = View.GONE

        edocPresenter.loadParamEdocument()
    }


    /**
     * The button makes the presenter reload the context. Which section appears next depends on the
     * presenter's answer.
     */
    override fun showSubscribeSection() {
        subscribeSection.visibility = View.VISIBLE
        subscribeButton.setOnClickListener {
            edocPresenter.refreshContextView()
        }
    }

    override fun initViews() {
        // The cast throws ClassCastException if the host activity is not an
        // AbstractSimpleActivity.
        simpleActivity = activity as AbstractSimpleActivity
    }

    override fun releaseViews() {}

    /**
     * Code 10 comes from the manage screen opened in showManageSection. Code 1 comes from the file
     * chooser opened in openFileChooser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            10 -> {
                // Without extras, the current index is kept. If extras exist but lack the key,
                // getInt returns 0, so the first person is selected.
                val selectedPersonChanged =
                    intent?.extras?.let { it.getInt("selectedPersonChangedKey") }
                        ?: edocPresenter.selectedIndex
                edocPresenter.selectPersonne(selectedPersonChanged)
                // Null when the extra is missing or has another type. The presenter then receives
                // null.
                val data = intent?.extras?.getSerializable("dataChangedKey") as? ArrayList<PersonneContexteEdocument>
                edocPresenter.updatePersonneContexteEdocumentList(data)
            }

            1 -> {
                // A single pick arrives in data and a multiple pick in clipData. Cancel, missing
                // data, or neither field set gives null, which tells the page the upload was
                // cancelled.
                val result: Array<Uri>? =
                    if (resultCode != Activity.RESULT_OK || intent == null) {
                        null
                    } else {
                        intent.data?.let { arrayOf(it) } ?: intent.clipData?.let { c -> Array(c.itemCount) { c.getItemAt(it).uri } }
                    }
                uploadMessageArray?.onReceiveValue(result)
                // Cleared so a later openFileChooser does not answer this callback a second time.
                uploadMessageArray = null
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this view, the authent from Singleton, the document title and the key
        // "KToDocuments".
        edocPresenter = EDocumentsPresenter(this, Singleton.getInstance().authent, getString(R.string.title_document), "KToDocuments")
        // Loading starts in onCreate, before onCreateView inflates the layout.
        loadPersons()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_edocuments, container, false)
    }

    override fun onDestroy() {
        edocPresenter.clearView()
        super.onDestroy()
    }


    /**
     * Sets up the web view and loads the URL. The client, the JavaScript interface and the chrome
     * client are all attached before loadUrl, so the first page already uses them.
     */
    override fun loadWebUrl(url: String) {
        webLoaded = true

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Passing true also clears the disk cache, so each load fetches the page again.
        webviewAssuranceEdocs.clearCache(true)

        val webSettings = webviewAssuranceEdocs.settings
        webSettings.javaScriptEnabled = true
        webSettings.saveFormData = true
        // The page may use file access, but scripts from file URLs cannot read other files or
        // reach other origins.
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.useWideViewPort = true

        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        webviewAssuranceEdocs.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Hides the progress indicator after each finished page.
                simpleActivity?.hideProgress()

                // The keep-alive manager is taken only once, on the first finished page.
                if(firstLoad){
                    keepAliveManager = PulsarInitManager.keepAliveManager
                    firstLoad = false
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any SSL error cancels the load. No branch lets a page with a certificate error
                // proceed.
                handler.cancel()
            }

            @Suppress("deprecation")
            override fun shouldInterceptRequest(view: WebView, url:String): WebResourceResponse? {
                // Runs for every resource request on a WebView worker thread, not the UI thread.
                // super returns null, so the WebView still loads the URL itself after the download
                // is queued.
                handlePdfUrl(url)
                return super.shouldInterceptRequest(view, url)
            }

            @Suppress("deprecation")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The deprecated overload serves older API levels. The WebResourceRequest overload
                // below is used from API 24, and both share shouldOverrideUrl.
                val uri = Uri.parse(url).toString()
                return shouldOverrideUrl(uri)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val uri = request.url.toString()
                return shouldOverrideUrl(uri)
            }
        }


        // Page scripts reach the interface as InterfaceDEA. Only methods annotated with
        // @JavascriptInterface are exposed to them.
        val mjsi = MyJavaScriptInterface(context)
        webviewAssuranceEdocs.addJavascriptInterface(mjsi, "InterfaceDEA")

        webviewAssuranceEdocs.webChromeClient = MyWebChromeClient()

        // Returning false leaves touch handling to the WebView. Only ACTION_DOWN counts as user
        // activity for keep-alive.
        webviewAssuranceEdocs.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                keepAliveManager?.onEvent(KeepAliveEvent.USER_TOUCH)
            }
            false
        }

        // These headers go only with this first request. Pages the WebView loads afterwards do not
        // carry them.
        val headers : MutableMap<String,String> = HashMap()
        headers["TERMINAL"] = "TELEPHONE"
        headers["TERMINAL_OS"] = "ANDROID"
        headers["TERMINAL_OS_VERSION"] = Build.VERSION.SDK_INT.toString()
        try {
            simpleActivity?.let {
                val pInfo = it.packageManager.getPackageInfo(it.packageName, 0)
                headers["APPLI_VERSION"] = pInfo.versionName
            }
        }catch(e : PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        webviewAssuranceEdocs.loadUrl(url, headers)
    }

    /**
     * Adds two local entries to the presenter's list in place: latest documents at index 0 and the
     * insurance page at the end. The received themes therefore sit at indices 1 to size-2.
     * Example: 3 themes give 5 entries, and index 4 shows the web page. The adapters' click
     * listeners are static and are set again on each call.
     */
    override fun showUniverses(universesList : ArrayList<ThemePDC>, yearsList: ArrayList<Int>) {
        universesList.add(0, ThemePDC(null, null, "",
            resources.getString(R.string.edoc_last_documents), "", 0, null))
        universesList.add(ThemePDC(null, null, "",
            resources.getString(R.string.edoc_mes_assurance), "", 0, null))
        this.mUniversesList = universesList

        // The screen starts in latest-documents mode, matching the static selection reset just
        // below.
        mCurrentUniverse = this.mUniversesList[0]
        UniversesEDocumentsAdapter.selectedPosition = 0
        recyclerviewUniverses.setHasFixedSize(true)
        mUniversesLLManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerviewUniverses.layoutManager = mUniversesLLManager
        mUniversesAdapter = UniversesEDocumentsAdapter(this.mUniversesList)
        recyclerviewUniverses.adapter = mUniversesAdapter
        UniversesEDocumentsAdapter.clickListener = universesClickListener

        this.mYearsList = yearsList
        recyclerviewYears.setHasFixedSize(true)
        mYearsLLManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerviewYears.layoutManager = mYearsLLManager
        mYearsAdapter = YearsEDocumentsAdapter(this.mYearsList)
        recyclerviewYears.adapter = mYearsAdapter
        YearsEDocumentsAdapter.clickListener = yearsClickListener
    }

    /**
     * A new adapter is created on each call. Tapping a row passes its index to prepareDocument.
     */
    override fun showDocuments(documentsList : ArrayList<Item>){
        emptyEDocs?.visibility = View.GONE
        listviewEDocsList?.visibility = View.VISIBLE

        listviewEDocsList.adapter = ListDocumentsAdapter(context, documentsList)
        listviewEDocsList.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            edocPresenter.prepareDocument(i)
        }
    }

    /**
     * Returns the screen to the first universe and hides everything until the presenter answers.
     * webLoaded is left unchanged, so the web page is not reloaded on a later visit.
     */
    override fun showLastDocuments(){
        mCurrentUniverse = mUniversesList[0]
        UniversesEDocumentsAdapter.selectedPosition = 0
        mUniversesAdapter.notifyDataSetChanged()

        recyclerviewUniverses.smoothScrollToPosition(0)

        recyclerviewYears.visibility = View.GONE
        listviewEDocsList?.visibility = View.GONE
        emptyEDocs?.visibility = View.GONE
        webviewAssuranceEdocs.visibility = View.GONE

        edocPresenter.loadDocuments(edocPresenter.selectedIndex)
    }

    /**
     * The manage screen receives the person list and the selected index. Its result comes back in
     * onActivityResult under code 10.
     */
    override fun showManageSection() {
        modifyContainer.visibility = View.VISIBLE
        manageSectionEDocs.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(getActivity(), AManageEdocuments::class.java)
                    intent.putExtra("KPersonList", edocPresenter.personneContexteEdocumentList)
                    intent.putExtra("KClientSelected", edocPresenter.selectedIndex)
                    startActivityForResult(intent, 10)
                }
            })
    }


    override fun showConsultHistoryButton() {
        consultHistoryButton.visibility = View.VISIBLE
        consultHistoryButton.setOnClickListener(
            object : View.OnClickListener {
                // Each tap asks the presenter to show the selected person.
                override fun onClick(v: View?) {
                    edocPresenter.showSelectedPersonne()
                }
            })
    }

    override fun showFullName(name: String) {
        fullNameEdocs.text = name
    }

    /**
     * The button color is set in the show listener because getButton returns null before the
     * dialog is shown. show is wrapped because it throws when the window is no longer valid.
     */
    override fun showMissingEmailPopup() {
        val builder1 = AlertDialog.Builder(context)
        builder1.setTitle(getString(R.string.edoc_titre_email_obligatoire))
        builder1.setMessage(getString(R.string.edoc_soustitre_email_obligatoire))
        builder1.setPositiveButton(
            R.string.edoc_cgu_alert_ok
        ) { dialog, _ -> dialog.cancel() }
        val alert11 = builder1.create()

        alert11.setOnShowListener {
            context?.let { it1 -> ContextCompat.getColor(it1, R.color.colorPrimary) }?.let {
                alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    it
                )
            }
        }
        try {
            alert11.show()
        } catch (e: Exception) {
            Logger.logWarning("MissingEmailPopupError", e.message)
        }
    }

    /**
     * Same construction as showMissingEmailPopup, with its own strings and log tag.
     */
    override fun showImpossibleToSubscribePopup() {
        val builder1 = AlertDialog.Builder(context)
        builder1.setTitle(getString(R.string.edoc_impossible_to_subscribe_title))
        builder1.setMessage(getString(R.string.edoc_impossible_to_subscribe_message))
        builder1.setPositiveButton(
            R.string.edoc_cgu_alert_ok
        ) { dialog, _ -> dialog.cancel() }
        val alert11 = builder1.create()

        alert11.setOnShowListener {
            context?.let { it1 -> ContextCompat.getColor(it1, R.color.colorPrimary) }?.let {
                alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    it
                )
            }
        }
        try {
            alert11.show()
        } catch (e: Exception) {
            Logger.logWarning("ImpossibleToSubscribePopupError", e.message)
        }
    }

    /**
     * The first person's email is sent as the user mail, so the list must not be empty.
     */
    override fun showMultiSubscription(personslist: ArrayList<PersonneContexteEdocument>) {
        val intent = Intent(getActivity(), AMultiSubscriptionEdoc::class.java)
        intent.putExtra("KUserMail", personslist[0].email)
        intent.putExtra("KPersonList", personslist)
        startActivity(intent)
    }

    /**
     * Each button passes an action string and the current connectivity to consultDocument, then
     * closes the dialog. A failure to show the dialog is ignored.
     */
    override fun showOpenDocumentsChoicePopup() {
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.popup_edocument)

            val shareButton = dialog.findViewById<LinearLayout>(R.id.share_doc)
            val openButton = dialog.findViewById<LinearLayout>(R.id.open_doc)

            shareButton.setOnClickListener {
                edocPresenter.consultDocument("sharePDF", HttpSoap.isNetworkAvailable(simpleActivity))
                dialog.dismiss()
            }
            openButton.setOnClickListener {
                edocPresenter.consultDocument("openPDF", HttpSoap.isNetworkAvailable(simpleActivity))
                dialog.dismiss()
            }

            dialog.setCancelable(true)
            try {
                dialog.show()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Grants read access to the FileProvider URI. When no app can view PDFs, an information dialog
     * replaces the viewer.
     */
    override fun openPDF(file: File) {
        try {
            simpleActivity?.let {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = FileProvider.getUriForFile(
                    it, context?.applicationContext?.packageName + ".fileprovider", file)
                intent.setDataAndType(uri, "application/pdf")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                it.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            val dialogBox1 = AlertDialog.Builder(getContext())
            dialogBox1.setTitle(getString(R.string.open_pdf_with))
            dialogBox1.setMessage(getString(R.string.no_app_available)
                    + "\n" + getString(R.string.download_on_playstore))
            dialogBox1.setNeutralButton(getString(R.string.ok)) { dialog, _ -> dialog.cancel() }
            dialogBox1.show()

        }

    }

    /**
     * The type is set twice, and the final "application/pdf" is the one sent. The chooser lists
     * apps that accept a PDF stream.
     */
    override fun sharePDF(file: File) {
        try {
            simpleActivity?.let {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.digitized_document))
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.send_digitized_document))
                val uri = FileProvider.getUriForFile(
                    it, context?.applicationContext?.packageName + ".fileprovider", file)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Overrides the "text/plain" set above, so the intent goes out with the PDF type.
                intent.type = "application/pdf"
                it.startActivity(Intent.createChooser(intent, getString(R.string.shared_pdf_with)))
            }
        } catch (e: ActivityNotFoundException) {
            val dialogBox1 = AlertDialog.Builder(getContext())
            dialogBox1.setTitle(getString(R.string.shared_pdf_with)+" :")
            dialogBox1.setMessage(getString(R.string.no_app_available))
            dialogBox1.setNeutralButton(getString(R.string.ok)) { dialog, _ -> dialog.cancel() }
            dialogBox1.show()
        }
    }

    override fun showEmptyDocuments() {
        emptyEDocs?.visibility = View.VISIBLE
        listviewEDocsList?.visibility = View.GONE
    }

    /**
     * Code 1 is separate from the upload chain's 200 and 201. In onPermissionsResult, a grant for
     * it makes the presenter save and open the document.
     */
    override fun requestStoragePermission() {
        simpleActivity?.requestWriteStorage(context, 1)
    }

    /**
     * Applies permission responses in list order. A response with code 1 returns from the whole
     * method, because forEach is inline, so later entries and the upload chain are skipped. When a
     * chain is pending and storage is granted, checkPermissions moves on to the camera step or the
     * chooser. A refusal answers the page with null. Example: storage granted, camera refused, so
     * the chooser opens without a camera option.
     */
    fun onPermissionsResult(responseList : List<ReponsePermission>) {
        responseList.forEach {
            if(it.requestCode == 1){
                if(it.isGranted){
                    edocPresenter.saveAndOpenDocument()
                }
                return
            }

            if(it.requestCode == 200){
                storagePermissionGranted = it.isGranted
            } else if(it.requestCode == 201){
                cameraPermissionGranted = it.isGranted
            }
        }

        if(permissionRequested && storagePermissionGranted){
            checkPermissions()
        } else if(permissionRequested){
            permissionRequested = false
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }


    /**
     * Returning true means this class owns the callback and must answer it, which the permission
     * chain or the chooser result eventually does. fileChooserParams is not read, so the picker
     * always accepts any type and multiple files.
     */
    private inner class MyWebChromeClient  : WebChromeClient() {
        override fun onShowFileChooser(
            mAssurancesWV: WebView,
            filePathCallback2: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            filePathCallback = filePathCallback2
            checkPermissions()
            return true
        }

        override fun onProgressChanged(view: WebView, p: Int) {}
    }


    /**
     * Its methods are called from page scripts on a WebView background thread, not the UI thread.
     */
    inner class MyJavaScriptInterface(private val context: Context?) {

        /**
         * Opens any URL the page passes in an external app able to browse it.
         */
        @JavascriptInterface
        fun openBrowser(url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            startActivity(intent)
        }
    }
}
