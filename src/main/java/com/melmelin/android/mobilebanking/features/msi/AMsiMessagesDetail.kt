package com.melmelin.android.mobilebanking.features.msi

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.ad4screen.sdk.A4S
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.commons.utils.Constantes.TypeMailBox
import com.melmelin.android.mobilebanking.features.msi.presenter.MsiMessagesDetailPresenter
import com.melmelin.android.mobilebanking.features.msi.view.MsiMessagesDetailView
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Tag

import java.io.File
import java.text.SimpleDateFormat

/**
 * Name under which this screen is reported by the tracking SDK.
 */
@com.ad4screen.sdk.Tag(name = "MSIPage")
class AMsiMessagesDetail : AbstractSimpleActivity(), MsiMessagesDetailView,
    DialogInterface.OnKeyListener, View.OnClickListener {


    // =====================================================================================================================
    // ATTRIBUTS
    // =====================================================================================================================




    // Classe de presentation (Pattern MVP)
    private lateinit var msiMessagesDetailPresenter: MsiMessagesDetailPresenter




    companion object {


        /**
         * Code de requête pour la demande des droits d'accès au dossier contenant les fichiers téléchargés
         */
        private val permissionRequestCode = 1001


        /**
         * Code de resultat pour le supprimer message
         */


        val deletedResultCode = 10
    }

    /**
     * Mailbox Type: Inbox or Sent folder
     */
    private lateinit var typeBox: Constantes.TypeMailBox

    /**
     * Message Id
     */
    private var messId: String = ""
    /**
     * File name
     */
    private var filename: String = ""

    /**
     * Contenu du message MSI affiché
     */
    private var messageContent: MSIMessageContent? = null

    /**
     * Copie
     */
    private var copy = false

    override fun getLayoutResId(): Int {
        return R.layout.msi_messages_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titlebarTextView = findViewById<CustomTextView>(com.caisse.epargne.R.id.titlebar)
        titlebarTextView.setText(R.string.msi_detail_title)
        msiMessagesDetailPresenter = MsiMessagesDetailPresenter(this, getString(R.string.msi_detail_title), "KToMsi")
        // Chargement du contenu du message MSI
        loadMessageFromExtras()
    }

    /**
     * On charge le message depuis les clés de l'intent.
     */
    private fun loadMessageFromExtras() {
        // Récupération du contenu du message MSI envoyé par la liste des messages
        val myIntent = intent
        val myBundle = myIntent.extras

        // All three extras are required. If any is missing, the error page is shown and nothing is
        // loaded.
        if (myBundle != null && myBundle.containsKey("KGetMSIMessageContent")
            && myBundle.containsKey("KGetMSIMessageContentCopy")
            && myBundle.containsKey("KGetMSIMessageContentTypeMailBox")) {

            // Login state and network availability are read now, at call time, and passed to the
            // presenter.
            msiMessagesDetailPresenter.openMessage(
                authent != null,
                myBundle.getBoolean("KGetMSIMessageContentCopy"),
                myBundle.getSerializable("KGetMSIMessageContentTypeMailBox") as TypeMailBox,
                (myBundle.getSerializable("KGetMSIMessageContent") as MSIMessage).messageId,
                HttpSoap.isNetworkAvailable(this)
            )
        } else {
            // dashboard = true records the failure popup in tracking. iswebview = false keeps the
            // activity open on the error page.
            showRequestFailure(true, false)
        }
    }

    /**
     * Affiche l'erreur de demande du message
     * @param dashboard si vrai, trace l'affichage de la popup de requête non aboutie
     * @param iswebview si vrai, ferme l'activité
     */
    private fun showRequestFailure(dashboard: Boolean, iswebview: Boolean) {
        showErrorPage(
            getString(R.string.msi_detail_title), "KToMsi"
        )
        // Only the dashboard case is tracked.
        if (dashboard) {
            Tag.track("Affichage_popup_Requete_non_aboutie", context)
        }

        // Closes the activity only when iswebview is true.
        if (iswebview) {
            finish()
        }
    }

    /**
     * Initialisation du menu en fonction du mail box type
     *
     * @param menu Menu
     * @return boolean
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // typeBox is lateinit and set only through setTypeBox. Reading it before that call throws
        // UninitializedPropertyAccessException.
        if (!::typeBox.isInitialized) return false
        return if (typeBox == TypeMailBox.Inbox) {
            addInboxMenuItems(menu)

        } else {
            addDeleteMenuItem(menu)

        }
    }


    /**
     * Ajoute les menus pour la boite de réception
     *
     * @param menu Menu
     */
    private fun addInboxMenuItems(menu: Menu): Boolean {
        // The reply item is added only when the sender address is non-null and non-empty. The
        // styling code tests for its absence for this reason.
        if (messageContent != null && messageContent!!.fromAddress != null && messageContent!!.fromAddress!!.isNotEmpty()) {
            // Menu de réponse sur le message
            menu.add(0, R.id.MENU_ANSWER_MESSAGE_I, 0, getString(R.string.menu_button_answerMessage))
        }

        // Menu de suppression du message
        menu.add(0, R.id.MENU_DELETE_MESSAGE_I, 0, getString(R.string.menu_button_deleteMessage))

        return true
    }

    /**
     * Ajoute les menus pour la boite d'envoi
     *
     * @param menu Menu
     */
    private fun addDeleteMenuItem(menu: Menu): Boolean {
        // Menu de suppression du message
        menu.add(0, R.id.MENU_DELETE_MESSAGE_S, 0, getString(R.string.menu_button_deleteMessage))
        return true
    }

    /**
     * Mise à jour des métadonnées des menus
     *
     * @param menu Menu
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (typeBox == TypeMailBox.Inbox) {
            styleInboxMenuIcons(menu)
        } else {
            styleSentMenuIcons(menu)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Ajout d'icône et binding avec action pour les menus du menu "boite d'envoi"
     *
     * @param menu Menu
     */
    private fun styleSentMenuIcons(menu: Menu) {
        // Menu de suppression du mail
        menu.findItem(R.id.MENU_DELETE_MESSAGE_S).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_msi_del_msg))
        menu.findItem(R.id.MENU_DELETE_MESSAGE_S).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        // Couleur du menu
        val drawable = menu.findItem(R.id.MENU_DELETE_MESSAGE_S).icon
        // mutate() keeps the color filter on this icon only, instead of on every user of the same
        // drawable resource.
        drawable.mutate()
        drawable.setColorFilter(
            ContextCompat.getColor(
                context, R.color.CE1
            ), PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Ajout d'icône et binding avec action pour les menus du menu "boite de réception"
     *
     * @param menu Menu
     */
    private fun styleInboxMenuIcons(menu: Menu) {
        // The reply item may be missing (no sender address), so it is styled only if present.
        if (menu.findItem(R.id.MENU_ANSWER_MESSAGE_I) != null) {
            // Menu de réponse sur le mail
            menu.findItem(R.id.MENU_ANSWER_MESSAGE_I).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_msi_reply))
            menu.findItem(R.id.MENU_ANSWER_MESSAGE_I).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

            // Couleur du menu
            val drawable = menu.findItem(R.id.MENU_ANSWER_MESSAGE_I).icon
            drawable.mutate()
            drawable.setColorFilter(
                ContextCompat.getColor(
                    context, R.color.CE1
                ), PorterDuff.Mode.SRC_IN
            )
        }

        // Menu de suppression du mail
        menu.findItem(R.id.MENU_DELETE_MESSAGE_I).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_msi_del_msg))
        menu.findItem(R.id.MENU_DELETE_MESSAGE_I).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        // Couleur du menu
        val drawable = menu.findItem(R.id.MENU_DELETE_MESSAGE_I).icon
        drawable.mutate()
        drawable.setColorFilter(
            ContextCompat.getColor(
                context, R.color.CE1
            ), PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Définit le type de boite mail : réception/envoi
     */
    override fun setTypeBox(type: TypeMailBox) {
        typeBox = type
    }

    /**
     * Binding options menu
     *
     * @param item MenuItem
     * @return boolean
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (typeBox == TypeMailBox.Inbox) {
            handleInboxMenuItem(item)
        } else {
            handleSentMenuItem(item)
        }

        // Always returns the superclass result, whichever handler ran.
        return super.onOptionsItemSelected(item)
    }

    // -------------------------------- MENUS ------------------------------

    /**
     * Actions sur le menu du message
     *
     * @param item MenuItem
     */
    private fun handleSentMenuItem(item: MenuItem) {
        when (item.itemId) {
            R.id.MENU_DELETE_MESSAGE_S -> {
                showDeleteConfirmDialog()
            }


            else -> if (redArrowBack) {
                finish()
            }
        }
    }

    /**
     * Actions sur le menu du message
     *
     * @param item MenuItem
     */
    private fun handleInboxMenuItem(item: MenuItem) {
        when (item.itemId) {
            R.id.MENU_ANSWER_MESSAGE_I -> {
                val myIntent = Intent(this, AMsiReplyMessage::class.java)
                if (redArrowBack) {
                    // Passes red-arrow mode on to the reply screen.
                    myIntent.putExtra("IWANT_RED_ARROW_BACK", true)
                }
                val from: TextView = findViewById(com.caisse.epargne.R.id.textViewDeValue)
                // Recipient and subject are read from the text views on screen, so displayMessage
                // must already have filled them.
                myIntent.putExtra("KReplyMSIMessageTo", from.text)

                val subject: TextView = findViewById(com.caisse.epargne.R.id.textViewObjetValue)
                myIntent.putExtra("KReplyMSIMessageSubject", subject.text)

                myIntent.putExtra("KReplyMSIMessageToAdress", messageContent?.fromAddress)

                // The copy flag set by the presenter is passed on unchanged to the reply screen.
                myIntent.putExtra("KGetMSIMessageContentCopy", copy)

                startActivity(myIntent)
            }


            R.id.MENU_DELETE_MESSAGE_I -> {
                showDeleteConfirmDialog()
            }


            else -> if (redArrowBack) {
                finish()
            }
        }
    }


    override fun onClick(view: View) {
        // view correspond au bouton sur lequel on a cliqué

        // Liste des pièces jointes
        val attachements = messageContent?.attachments ?: ArrayList()


        // The presenter gets the whole attachment list plus the clicked view's id. If no message
        // content is loaded yet, it gets an empty list and an empty message id.
        msiMessagesDetailPresenter.openAttachment(attachements, view.id, messageContent?.messId ?: "")
    }

    override fun onAttachmentSaved(attachment:MSIAttachment) {
        Toast.makeText(this,
                resources.getString(R.string.msi_attachment_saving_success,
                        attachment.filename, attachment.path), Toast.LENGTH_LONG).show()

        // Affichage du PDF si possible
        openPdfFile(attachment.path)
    }

    /**
     * Open downloaded file with adapted software
     *
     * @param filePath File path
     */
    private fun openPdfFile(filePath: String) {
        val file = File(filePath)
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app. The file must lie under one of that provider's configured paths,
        // or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".fileprovider",
                file
        )

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Without this grant, the receiving viewer cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Progress is hidden before the viewer starts, so it does not stay on screen when the
            // user comes back.
            hideProgress()
            context.startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            // Instead, recommend to install an app
            alertDialogFactory.createTitledDialog(R.string.open_pdf_with, R.string.no_app_available, true,
                    R.string.common_ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
                    .show()
        }
    }

    override fun getSavingErrorMessage(): String {
        return getString(R.string.msi_attachment_saving_error)
    }

    override fun openAttachment(attachment:MSIAttachment) {


        try {
            val _file = File(attachment.path)
            val intent = Intent()
            // The MIME type is built from its two parts, for example "application" + "/" + "pdf"
            // gives "application/pdf".
            val type = attachment.contentTypePrimary + "/" + attachment.contentTypeSecundary

            intent.action = Intent.ACTION_VIEW
            val uri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".fileprovider",
                    _file
            )
            intent.setDataAndType(uri, type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.msi_attachment_displaying_error), Toast.LENGTH_LONG).show()
        }

    }
    override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // repeatCount == 0 makes a held Back key act only once.
                KeyEvent.KEYCODE_BACK -> if (event.repeatCount == 0) {
                    hideLoader2()
                    finish()
                }
            }
        }
        // Returning false leaves the key event to the dialog's default handling.
        return false
    }

    /**
     * Affiche le contenu de l'email
     */
    fun displayMessage() {
        // Affichage de l'en-tête "de"/"à"
        if (typeBox == TypeMailBox.Sent) {
            val textView = findViewById<TextView>(com.caisse.epargne.R.id.textViewDe)
            textView.setText(R.string.msi_detail_enteteA)
        } else {
            val textView = findViewById<TextView>(com.caisse.epargne.R.id.textViewDe)
            textView.setText(R.string.msi_detail_enteteDe)
        }

        // Affiche la zone de texte qui d'adresse à
        val textViewDeAffiche = findViewById<TextView>(com.caisse.epargne.R.id.textViewDeValue)
        textViewDeAffiche.setText(messageContent?.fromName)

        // Affiche la date du message
        val textViewDate = findViewById<TextView>(com.caisse.epargne.R.id.textViewDate)
        textViewDate.setText(R.string.msi_detail_enteteDate)
        // Day/month/year then 24-hour hour:minute, using the device's default locale and time
        // zone.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
        val textViewDateAffiche = findViewById<TextView>(com.caisse.epargne.R.id.textViewDateValue)
        textViewDateAffiche.setText(dateFormat.format(messageContent?.date))

        // Affiche l'objet du message
        val textViewObjet = findViewById<TextView>(com.caisse.epargne.R.id.textViewObjet)
        textViewObjet.setText(R.string.msi_detail_enteteObjet)
        val textViewObjetAffiche = findViewById<TextView>(com.caisse.epargne.R.id.textViewObjetValue)
        textViewObjetAffiche.setText(messageContent?.subject)
        // Indique sie le flux HTML est le flux utilisé pour afficher la noticia
        val utilisationHtml = (messageContent?.htmlBody?.length ?: 0) > 0

        // Affiche du contenu du mail en fonction selon que la partie html est remplie ou non
        val textViewMessageAffiche = findViewById<WebView>(com.caisse.epargne.R.id.webViewBodyHtml)
        // Only one of the HTML view and the text view is visible at a time.
        textViewMessageAffiche.visibility = if (utilisationHtml) View.VISIBLE else View.GONE

        val textViewMessageAffiche2 = findViewById<TextView>(com.caisse.epargne.R.id.textViewBodyText)
        textViewMessageAffiche2.visibility = if (utilisationHtml) View.GONE else View.VISIBLE


        if (utilisationHtml) {
            // With a null base URL, relative links in the HTML do not resolve against any host.
            // The message charset is used as the encoding.
            textViewMessageAffiche.loadDataWithBaseURL(
                null, messageContent?.htmlBody,
                messageContent?.htmlBodyContentType, messageContent?.charset, null
            )
        } else {
            // Lets a long plain-text body scroll inside its TextView.
            textViewMessageAffiche2.setMovementMethod(ScrollingMovementMethod())
            textViewMessageAffiche2.setText(messageContent?.textBody)
        }
        val pieceJointesMessage = messageContent?.attachments
        val TableLayoutPieceJointe = findViewById<TableLayout>(com.caisse.epargne.R.id.TableLayoutPieceJointe)
        // The attachment table is hidden when the list is null or empty.
        TableLayoutPieceJointe.visibility =
            if (pieceJointesMessage != null && !pieceJointesMessage.isEmpty()) View.VISIBLE else View.GONE

        // Il existe des pieces jointes

        // Création du nombre de pièces jointes en dynamique, puis création des boutons avec identifiants pour pouvoir les retrouver
        if (pieceJointesMessage != null && !pieceJointesMessage.isEmpty()) {
            // All attachment buttons go into a single row.
            val row = TableRow(this)
            // Iteration des pièces jointes

            for (i in pieceJointesMessage.indices) {

                val myButton = Button(this)
                myButton.setOnClickListener(this)
                myButton.isClickable = true
                myButton.setBackgroundResource(R.drawable.bouton_piece_jointe)
                myButton.setPadding(5, 0, 5, 0)
                val myAttachment = pieceJointesMessage[i]
                myButton.text = myAttachment.filename
                // Each button's id is its index in the attachment list, so ids run from 0 to size
                // - 1. The click handler passes this id to the presenter, which expects the list
                // order to be the same when a button is clicked as when the buttons were built.
                myButton.setId(i) // afin de savoir sur quoi on a cliqué
                row.addView(myButton)
            }
            val TableLayoutPieceJointe = findViewById<TableLayout>(com.caisse.epargne.R.id.TableLayoutPieceJointe)
            TableLayoutPieceJointe.addView(
                row, TableLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            )
        }
    }

    override fun showMessageAndTrack(msg: String, redirection: Boolean, track: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        // Tracking
        if (track != "") {
            // An empty track name means nothing is tracked.
            Tag.track(track, context)

        }
        // Redirection
        if (redirection) {
            finish()
        }
    }

    override fun onPermissionsResult(lr: List<ReponsePermission>) {
        // Uses the messId and filename stored by the last downloadAttachment call, so that call
        // must have happened first.
        msiMessagesDetailPresenter.loadAttachments(lr, messId, filename, HttpSoap.isNetworkAvailable(this))

    }

    /**
     * The ids are kept in fields because the storage permission result comes back later, through
     * sendPermissionResponses, which reads them again.
     */
    override fun downloadAttachment(messId: String, filename: String) {
        this.messId = messId
        this.filename = filename

        // Storage permission is only requested when the network is available. Without a network,
        // the user sees a toast and the screen closes.
        if (HttpSoap.isNetworkAvailable(this)) {
            // Ouverture de la pièce jointe
            requestWriteStorage(context, permissionRequestCode)
        } else {
            DialogUtils.showNoConnectionToast(this)
            finish()
        }


    }

    override fun onMessageDeleted(retour: RetourObject) {

        // Toast
        val toast = Toast.makeText(
            this,
            resources.getString(R.string.msi_msg_message_deleted_toast), Toast.LENGTH_LONG
        )
        toast.show()

        // Revient à la liste de la boite
        setResult(deletedResultCode);
        finish()
    }

    override fun onMessageLoaded(retour: RetourObject) {
        // The presenter must return an MSIMessageContent here. Any other RetourObject fails the
        // cast.
        messageContent = retour as MSIMessageContent

        // Rebuilds the menu so the reply item reflects the message that was just loaded.
        invalidateOptionsMenu()
        // Affichage du message
        displayMessage()
    }

    override fun setTrackingView(page: String) {
        A4S.get(context).setView(page)

    }

    override fun showDefaultError() {
        // Default error handling simply retries loading from the intent extras.
        loadMessageFromExtras()
    }

    override fun showErrorAndFinish() {
        // Sends the user back to the dashboard after logout, then closes this screen.
        DialogUtils.openDashboardAfterLogout(this)
        finish()
    }

    override fun setCopy(x: Boolean) {
        copy = x
    }


    /**
     * Dialog Box: delete MSI message
     */
    private fun showDeleteConfirmDialog() {
        try {
            val buider = alertDialogFactory.createTitledDialogWithTwoButtons(R.string.common_empty, R.string.msi_supprimer_message,

            true, R.string.oui,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // The id is empty if no content was loaded. Network availability
                                // is read when the user confirms.
                                msiMessagesDetailPresenter.deleteMessage(messageContent?.messId ?: "", HttpSoap.isNetworkAvailable(this@AMsiMessagesDetail))
                                dialog.dismiss()
                            }
                        }, R.string.non, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // cancel() rather than dismiss(), so any cancel listener on the dialog
                        // also runs.
                        dialog.cancel()
                    }
                })
            // Affichage de l'alert box
            buider.show()
        } catch (e: Exception) {
            // Erreur d'affichage de la boite de dialogue ignorée
        }
    }

}
