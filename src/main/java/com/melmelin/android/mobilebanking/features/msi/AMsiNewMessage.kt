/*
 * Runs the screen for writing a new secure message and keeps an unsent subject and body as a draft
 * in preferences. On creation it builds a MsiNewMessagePresenter around this view. It then fills
 * the fields from intent extras: a predefined message, a body or subject handed over by another
 * screen, or the saved draft. Most decisions go to the presenter: reason choice, attachments, the
 * field check on back and sending. The presenter answers through callbacks such as setReasons,
 * setReasonLabel, addAttachmentView, showCancelDialog and clearDraftAndFinish. When no reason
 * arrives in the extras, MSIController fetches the message parameters, and onSuccess hands the
 * response to the presenter.
 */
package com.melmelin.android.mobilebanking.features.msi

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.edit

import com.ad4screen.sdk.A4S
import com.ad4screen.sdk.Tag
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.adapters.ListMsiReasonsAdapter
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason
import com.melmelin.android.mobilebanking.commons.log.Logger
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.FileUtils
import com.melmelin.android.mobilebanking.controller.Controller
import com.melmelin.android.mobilebanking.controller.MSIController
import com.melmelin.android.mobilebanking.features.msi.presenter.MsiNewMessagePresenter
import com.melmelin.android.mobilebanking.features.msi.view.MsiNewMessageView
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.Constants
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager

import java.io.File

import timber.log.Timber

/**
 * The tag name is the same string passed to setView in onCreate when the analytics flag is on.
 */
@Tag(name = "MSIPage")
class AMsiNewMessage : AbstractMsiEditMessageActivity(), Controller.ControllerListener, MsiNewMessageView {
    /**
     * Assigned in onCreate; initFromExtras and every listener call into it, so reading it before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: MsiNewMessagePresenter

    /**
     * Set only by setReasons; tapping the reason layout before the presenter has delivered reasons
     * reads it uninitialized and throws.
     */
    private lateinit var reasonsAdapter: ListMsiReasonsAdapter

    /**
     * Taken from the init manager in onCreate; while it is null, touches are not reported as
     * activity.
     */
    private var keepAliveManager: KeepAliveManager? = null

    override fun getLayoutResId(): Int = com.melmelin.android.mobilebanking.R.layout.msi_new_message


    // Saves the current subject and body as a draft on every change
    private val textWatcher: TextWatcher = object : TextWatcher {

            // The one watcher serves both fields, so it rereads both EditTexts instead of using s;
            // subject and body are always written together. The ktx edit block applies
            // asynchronously by default.
            override fun afterTextChanged(s: Editable) {
                val emailSubject = (findViewById<View>(R.id.edittextMsiObjet) as EditText).text.toString()
                val bodyMail = (findViewById<View>(R.id.edittextMsiBodyContent) as EditText).text.toString()

                preferences.edit {
                    putString(SP_MAIL_OBJECT, emailSubject)
                    putString(SP_MAIL_BODY, bodyMail)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        }

    /**
     * An extra subject wins over the draft even when it is an empty string; only a null extra
     * falls back to the saved subject, and then to "" if none is stored.
     */
    private fun restoreSubject(subject: String?) {
        (findViewById<View>(R.id.edittextMsiObjet) as EditText).setText(subject ?: preferences.getString(SP_MAIL_OBJECT, ""))
    }

    /**
     * When the copy is not wanted, the box is also disabled so the user cannot turn it back on.
     * The unchecked drawable is set here because changing isChecked in code does not run the click
     * listener that swaps drawables.
     */
    private fun setKeepCopy(isChecked: Boolean) {
        (findViewById<View>(R.id.checkboxMsiKeepCopy) as CheckBox).isChecked = isChecked
        findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).isEnabled = isChecked
        if(!isChecked) {
            findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setButtonDrawable(com.melmelin.android.mobilebanking.R.drawable.checkbox_unchecked)
        }
    }

    /**
     * Subject and body share one watcher, so an edit to either one saves both.
     */
    private fun addTextListeners() {
        (findViewById<View>(R.id.edittextMsiBodyContent) as EditText).addTextChangedListener(textWatcher)
        (findViewById<View>(R.id.edittextMsiObjet) as EditText).addTextChangedListener(textWatcher)
    }


    /**
     * The subject is always overwritten, with "" when no draft exists, but the body is set only
     * when the draft body is non-empty, so any body already in the field survives. The reason
     * picker is shown for this kind of message.
     */
    private fun restoreDraft() {
        val emailSubject = preferences.getString(SP_MAIL_OBJECT, "")
        (findViewById<View>(R.id.edittextMsiObjet) as EditText).setText(emailSubject)
        val bodyMail = preferences.getString(SP_MAIL_BODY, "")
        if (bodyMail != "") {
            setBody(bodyMail)
        }

        val msiNewMsgReasonLayout = findViewById<View>(R.id.msiNewMsgReasonLayout) as RelativeLayout
        msiNewMsgReasonLayout.visibility = View.VISIBLE
    }


    /**
     * Wires three controls: the reason picker dialog, the keep-copy checkbox drawable and the
     * attachment picker.
     */
    private fun setupListeners() {
        (findViewById<View>(R.id.msiNewMsgReasonLayout) as RelativeLayout).setOnClickListener {
            // A fresh dialog is built on every tap, all of them sharing the same reasonsAdapter.
            val customDialog = Dialog(this@AMsiNewMessage)
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            customDialog.setContentView(com.melmelin.android.mobilebanking.R.layout.msi_reasons_dialog_view)

            val dialogTitle = customDialog.findViewById<View>(com.melmelin.android.mobilebanking.R.id.textview_msi_dialog_title) as TextView
            dialogTitle.text = getString(com.melmelin.android.mobilebanking.R.string.msi_new_msg_reason_dialog_title)

            val list = customDialog.findViewById<View>(com.melmelin.android.mobilebanking.R.id.listview_msi_dialog) as ListView?
            list?.adapter = reasonsAdapter
            // The tapped row's position goes to the presenter, which resolves the reason from it,
            // and the dialog closes right after.
            list?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                presenter.selectReason(position)
                customDialog.dismiss()
            }

            // A failure to show the dialog is logged rather than allowed to crash the activity.
            try {
                customDialog.show()
            } catch (e: Exception) {
                Log.e("Show dialog error", e.message)
            }
        }

        // The checkbox drawable follows its state on each tap: the checked icon when ticked, the
        // blank outline otherwise.
        findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setOnClickListener{
            val checkbox: CheckBox = findViewById(R.id.checkboxMsiKeepCopy)
            if(checkbox.isChecked) {
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setButtonDrawable(com.melmelin.android.mobilebanking.R.drawable.ic_check_box)
            }
            else {
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setButtonDrawable(com.melmelin.android.mobilebanking.R.drawable.ic_check_box_outline_blank)
            }
        }

        findViewById<ImageView>(R.id.addAttachmentButton).setOnClickListener {
            // When the release string contains "1.6", an error toast is shown and no picker opens.
            if (Build.VERSION.RELEASE.contains("1.6")) {
                Toast.makeText(this@AMsiNewMessage, resources.getString(com.melmelin.android.mobilebanking.R.string.msi_pj_error), Toast.LENGTH_LONG).show()
            } else {
                // Any MIME type may be picked, and CATEGORY_OPENABLE limits results to content
                // that can be opened as a stream. Request code 20 is the value onActivityResult
                // checks.
                val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                photoPickerIntent.setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(photoPickerIntent, 20)
            }
        }
    }

    /**
     * Called by the presenter for each attachment. The view id lets the shared click handler, this
     * activity, tell attachments apart. Each name gets its own row in the attachment table.
     */
    override fun addAttachmentView(id: Int, name: String) {
        val row = TableRow(this)
        row.setPadding(0, 10, 0, 0)

        val attachedFileTextView = TextView(this)
        attachedFileTextView.setOnClickListener(this)
        attachedFileTextView.isClickable = true
        attachedFileTextView.text = name
        attachedFileTextView.id = id
        // Typeface.create looks up a family by name and returns a default typeface when no family
        // matches.
        val textFont = Typeface.create("ubuntu_regular", Typeface.NORMAL)
        attachedFileTextView.typeface = textFont
        attachedFileTextView.gravity = Gravity.CENTER
        attachedFileTextView.background = ContextCompat.getDrawable(this, com.melmelin.android.mobilebanking.R.drawable.attachment_background)
        // On set la couleur de l'écriture
        attachedFileTextView.setTextColor(ContextCompat.getColor(this, com.melmelin.android.mobilebanking.R.color.white))
        row.addView(attachedFileTextView)

        findViewById<TableLayout>(R.id.tablelayoutMsiPiecejointe).addView(row, TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * The non-null assertion throws if the layout has no buttonReasonChoice view.
     */
    override fun setReasonLabel(libelle: String) {
        val tv = findViewById<View>(R.id.buttonReasonChoice) as TextView?
        tv!!.text = libelle
    }

    private fun setBody(bodyMail: String?) {
        (findViewById<View>(R.id.edittextMsiBodyContent) as EditText).setText(bodyMail)
    }

    /**
     * The label is disabled afterwards, so a reason handed in from a previous screen cannot be
     * changed; a null reason leaves the label empty.
     */
    override fun setReason(reason: MSIMessageReason?) {
        val tv = findViewById<View>(R.id.buttonReasonChoice) as TextView?
        tv!!.text = reason?.libelle
        tv.isEnabled = false
    }


    /**
     * Hands the attachment table to the base class.
     */
    override fun initLayout(): TableLayout {
        return findViewById(R.id.tablelayoutMsiPiecejointe)
    }

    /**
     * Only ACTION_UP is reported, so a tap or a scroll counts as one activity event. Every event
     * still goes on to super, so touch handling is unchanged.
     */
    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP && keepAliveManager != null) {
            Logger.logTrace("MSI", "user event")
            keepAliveManager?.onEvent(KeepAliveEvent.USER_TOUCH)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * After a failed request the user is sent to the authentication screen with an extra naming
     * this screen as the origin, and this activity closes.
     */
    public override fun onRequestFailed() {
        val intentAuthent = Intent(this, AAuthent::class.java)
        intentAuthent.putExtra("KToMsiNewMessage", "KToMsiNewMessage")
        startActivity(intentAuthent)
        finish()
    }


    /**
     * The picked content is copied into the cache and the MIME type comes from the copy's
     * extension: a path ending in "scan.pdf" gives "pdf" and then "application/pdf". An unknown
     * extension gives a null type. Other request codes and cancelled picks are ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Si le retour du sélecteur de fichier est OK
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            val imgPath = FileUtils.copyUriToCache(data, this)
            val myFile = File(imgPath)
            if (myFile.exists()) {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(imgPath))
                presenter.addAttachedFile(MSIAttachedFile(myFile, mimeType, myFile.name))
            } else {
                //file does not exist ! => error
                Toast.makeText(this, imgPath, Toast.LENGTH_LONG).show()
            }

        }


    }

    /**
     * super is not called, so Back never closes the screen directly; the presenter checks both
     * fields and may call showCancelDialog or clearDraftAndFinish.
     */
    override fun onBackPressed() {
        val edittextMsiBodyContent = findViewById<View>(R.id.edittextMsiBodyContent) as EditText
        val bodyMessage = edittextMsiBodyContent.text.toString()
        val edittextMsiObjet = findViewById<View>(R.id.edittextMsiObjet) as EditText
        presenter.checkFields(bodyMessage, edittextMsiObjet.text.toString())


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setText(com.melmelin.android.mobilebanking.R.string.msi_new_msg_title)
        // The page name is set for analytics only when the flag is on.
        if (Constants.ACCENGAGE_ACTIVED) {
            A4S.get(context).setView("MSIPage")
        }


        // Must come before anything that calls the presenter, including initFromExtras.
        presenter = MsiNewMessagePresenter(this)

        // Loading is on only when an authentication object is present.
        presenter.setLoading(authent != null)

        setupListeners()

        // Fetched last, so touches before this point are not reported.
        keepAliveManager = PulsarInitManager.keepAliveManager
    }


    /**
     * Picks one source for the fields: a predefined message, a non-empty body extra, or the saved
     * draft. It then decides whether the reason comes from the extras or from the server.
     */
    override fun initFromExtras() {
        val extras = this.intent.extras
        if (extras != null) {
            // if reason is pre-defined, show view and hide reason spinner
            val isPredefiniedMessage = if (extras.containsKey("KMsiIsPredefiniedMessage")) extras.getString("KMsiIsPredefiniedMessage") else null
            // parseBoolean is true only for "true" in any case: "TRUE" gives true, while "yes" or
            // "1" gives false.
            if (isPredefiniedMessage != null && java.lang.Boolean.parseBoolean(isPredefiniedMessage)) {
                presenter.setReasonLabel(extras.getString("KMsiReasonPredefiniedMessage"))

                val emailSubject = extras.getString("KMsiObjectPredefiniedMessage")
                (findViewById<View>(R.id.edittextMsiObjet) as EditText).setText(emailSubject)
                val body = extras.getString("KMsiBodyPredefiniedMessage")
                setBody(body ?: "")

                // INVISIBLE hides the reason picker but keeps its space in the layout.
                val msiNewMsgReasonLayout = findViewById<View>(R.id.msiNewMsgReasonLayout) as RelativeLayout
                msiNewMsgReasonLayout.visibility = View.INVISIBLE

                // Put pre-defined message in preferences
                preferences.edit {
                    putString("KMsiIsPredefiniedMessage", extras.getString("KMsiIsPredefiniedMessage"))
                    putString("KMsiObjectPredefiniedMessage", extras.getString("KMsiObjectPredefiniedMessage"))
                    putString("KMsiBodyPredefiniedMessage", extras.getString("KMsiBodyPredefiniedMessage"))
                    putString("KMsiReasonPredefiniedMessage", extras.getString("KMsiReasonPredefiniedMessage"))
                }
            } else if (extras.containsKey("KGetMSIMessageBody")) {
                // A null or empty body extra falls back to the full draft, subject included;
                // otherwise only the body is set from the extra.
                val body = extras.getString("KGetMSIMessageBody")
                if (body == null || body.isEmpty()) {
                    restoreDraft()
                } else {
                    setBody(extras.getString("KGetMSIMessageBody") ?: "")
                }
            } else {
                restoreDraft()
            }

            addTextListeners()
            showMessages("Affichage_Nouveau_Message")
            // Without this extra the checkbox keeps whatever state the layout gives it.
            if (extras.containsKey("KGetMSIMessageContentCopy")) {
                setKeepCopy(extras.getBoolean("KGetMSIMessageContentCopy"))
            }
            // A predefined message keeps the subject it came with; in every other case
            // restoreSubject may replace the field with the extra subject or the draft.
            if (!(isPredefiniedMessage != null && java.lang.Boolean.parseBoolean(isPredefiniedMessage))) {
                restoreSubject(extras.getString("KGetMSIMessageObject"))
            }

            addTextListeners()

            // if we are loading message or if we use copy from previous message, we get reason transmitted from previous view
            if (extras.containsKey("KGetMSIMessageRaison")) {
                // The safe cast yields null when the extra has another type, and the presenter
                // receives that null.
                val reason = extras.getSerializable("KGetMSIMessageRaison") as? MSIMessageReason
                presenter.setSelectedReason(reason)
            }
            // we are buiding a new message, we load reasons parameters from server
            else {
                // Fetch MSI Reasons
                val controller = MSIController.getInstance(this, authent)
                // This activity receives the outcome: onSuccess passes the parameters to the
                // presenter, and onError3 hides the loader and shows the failure message.
                controller.setListener(this)
                controller.requestMessageParameters()
                val tv = findViewById<View>(R.id.buttonReasonChoice) as TextView?
                tv!!.setEnabled(true)
            }

        } else {
            // With no extras, no draft is restored, no watchers are added and no reasons are
            // fetched; only the loader is hidden.
            hideLoader2()
        }


    }

    override fun showNoReasonToast() {
        Toast.makeText(this, resources.getString(com.melmelin.android.mobilebanking.R.string.msi_msg_not_reason_selected_toast), Toast.LENGTH_SHORT).show()
    }

    /**
     * The parent must implement ViewManager, which every ViewGroup does; a detached view has a
     * null parent and the cast throws.
     */
    override fun removeView(v: View) {
        (v.parent as ViewManager).removeView(v)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 0 is the send action that onOptionsItemSelected checks for.
        menu.add(0, 0, 0, getString(com.melmelin.android.mobilebanking.R.string.menu_button_sendMessage)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Relies on the send item from onCreateOptionsMenu being at index 0.
        val editable = menu.getItem(0)
        editable.icon = ContextCompat.getDrawable(this, com.melmelin.android.mobilebanking.R.drawable.ic_send_mail)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hide virtual keyboard
        val textSubject = findViewById<View>(com.melmelin.android.mobilebanking.R.id.edittextMsiObjet) as EditText
        // The keyboard is hidden before any menu action, send or otherwise.
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(textSubject.windowToken, 0)
        val itemId = item.itemId
        if (itemId == 0) {

            // An empty subject is replaced by a default string before sending; the body is sent as
            // typed, even when empty.
            val emailSubject = (findViewById<View>(R.id.edittextMsiObjet) as EditText).text.toString().run {
                if(this.isEmpty()) resources.getString(com.melmelin.android.mobilebanking.R.string.msi_msg_empty_object) else this
            }

            // The session id is null when no authentication is stored, and the presenter receives
            // it unchanged.
            val sessionId = Singleton.getInstance().authent?.sessionID
            val bodyMail = (findViewById<View>(R.id.edittextMsiBodyContent) as EditText).text.toString()
            val isKeepMail = (findViewById<View>(R.id.checkboxMsiKeepCopy) as CheckBox).isChecked
            // Network availability is checked now and passed along, so the presenter decides what
            // to do when offline.
            val isInternetOn = HttpSoap.isNetworkAvailable(this)

            presenter.sendMessage(sessionId, emailSubject, bodyMail, isKeepMail, isInternetOn)
        } else {
            // Any other item closes the screen only when redArrowBack is set.
            if (redArrowBack) {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showCancelDialog() {
        try {
            // "Yes" clears the draft and closes the screen; "No" only dismisses the dialog.
            alertDialogFactory.createTitledDialogWithTwoButtons(com.melmelin.android.mobilebanking.R.string.common_empty, com.melmelin.android.mobilebanking.R.string.msi_annulle_message, true,
                com.melmelin.android.mobilebanking.R.string.common_yes,
                DialogInterface.OnClickListener { dialog, which ->
                    clearDraftAndFinish()
                    dialog.cancel()
                },
                com.melmelin.android.mobilebanking.R.string.common_no,
                DialogInterface.OnClickListener { dialog, which -> dialog.cancel() }
            ).show()
        } catch (e: Exception) {
            // A failure to build or show the dialog is logged and the screen stays open.
            Timber.e(e)
        }

    }

    override fun clearDraftAndFinish() {
        // Only the two draft keys are removed; the predefined-message keys stay stored.
        preferences.edit {
            remove(SP_MAIL_OBJECT)
            remove(SP_MAIL_BODY)
        }
        finish()
    }

    override fun onError3(threadName: String, response: RetourObject) {
        // The loader is hidden first so the failure message is not left behind a spinner.
        hideLoader2()
        showMessages("Affichage_popup_Requete_non_aboutie")
    }

    override fun onSuccess(threadName: String, response: RetourObject) {
        // The raw response goes to the presenter, which turns it into reasons and calls
        // setReasons.
        presenter.handleParameters(response)
    }

    override fun setReasons(listReasons: ArrayList<MSIMessageReason>) {
        // Replaces the adapter each time it is called; open dialogs keep the adapter they were
        // given.
        reasonsAdapter = ListMsiReasonsAdapter(this, listReasons)
    }


    companion object {

        /** createIntent under the name that the Securpass adviser screen uses. */
        fun newIntent(context: Context, keepCopy: Boolean, objet: String, body: String, raison: MSIMessageReason) =
            createIntent(context, keepCopy, objet, body, raison)

        /**
         * Supplies a reason and a body, so initFromExtras skips the server fetch and uses the body
         * unless it is empty. The reason is read back with getSerializable, so it must go in as
         * Serializable.
         */
        fun createIntent(context: Context, keepCopy: Boolean, objet: String, body: String, raison: MSIMessageReason): Intent {
            return Intent(context, AMsiNewMessage::class.java).apply {
                putExtra("KGetMSIMessageContentCopy", keepCopy)
                putExtra("KGetMSIMessageObject", objet)
                putExtra("KGetMSIMessageBody", body)
                putExtra("KGetMSIMessageRaison", raison)
            }
        }


        /**
         * Preference keys for the draft subject and body, written by the text watcher and removed
         * by clearDraftAndFinish.
         */
        private const val SP_MAIL_OBJECT = "SP_MAIL_OBJECT"
        private const val SP_MAIL_BODY = "SP_MAIL_BODY"
    }
}
