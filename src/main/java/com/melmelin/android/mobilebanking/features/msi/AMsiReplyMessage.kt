/*
 * Runs the reply screen for a secure message. It pre-fills the recipient, a prefixed subject and a
 * keep-copy checkbox from intent extras, and hands the message id to MsiReplyMessagePresenter.
 * Attachments come from the system content picker; each picked file is copied to the cache,
 * wrapped as an MSIAttachedFile and passed to the presenter. Menu item 0 collects the subject,
 * body, copy flag and network state and sends them through presenter.sendReply. Touches on the
 * screen are also reported to the Pulsar keep-alive manager.
 */
package com.melmelin.android.mobilebanking.features.msi

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.ad4screen.sdk.A4S
import com.ad4screen.sdk.Tag
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile
import com.melmelin.android.mobilebanking.commons.log.Logger
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.FileUtils
import com.melmelin.android.mobilebanking.features.msi.presenter.MsiReplyMessagePresenter
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.Constants

import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager

import java.io.File

@Tag(name = "MSIPage")
class AMsiReplyMessage : AbstractMsiEditMessageActivity() {

    /**
     * Set in onCreate from PulsarInitManager; while it is null, touches are not reported.
     */
    private var keepAliveManager: KeepAliveManager? = null
    override lateinit var presenter: MsiReplyMessagePresenter

    override fun getLayoutResId() = com.melmelin.android.mobilebanking.R.layout.msi_reply_message

    /**
     * All four extras must be present. If any is missing, a technical error is shown and the
     * fields stay empty.
     */
    override fun initFromExtras() {
        val data: Bundle? = intent.extras
        if (data != null && data.containsKey("KReplyMSIMessageTo")
                && data.containsKey("KReplyMSIMessageSubject") && data.containsKey("KReplyMSIMessageToAdress")
                && data.containsKey("KGetMSIMessageContentCopy")) {
            showMessages("MessagerieRepondre")

            val destinataireView = findViewById<TextView>(R.id.textviewMsiDestinataireValue)
            destinataireView.text = data.getString("KReplyMSIMessageTo")
            // The subject is the resource prefix, a space and the original subject; with a subject
            // of "Loan" it becomes prefix + " Loan".
            findViewById<EditText>(R.id.edittextMsiObjet).setText(resources.getString(com.melmelin.android.mobilebanking.R.string.msi_reply_msg_subject_prefix) + " "+ data.getString("KReplyMSIMessageSubject"))
            // The reply address extra is what identifies the message being replied to.
            presenter.setMessageId(data.getString("KReplyMSIMessageToAdress"))

            // When copying is not allowed, the box is forced unchecked and disabled, so
            // sendMessage always passes false for the copy flag.
            if (!data.getBoolean("KGetMSIMessageContentCopy")) {
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).isChecked = false
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).isEnabled = false
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setButtonDrawable(com.melmelin.android.mobilebanking.R.drawable.checkbox_unchecked)
            } else {
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).isChecked = true
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).isEnabled = true
            }
        } else {
            showMessages("Affichage_popup_Requete_non_aboutie")
            showError(getString(com.melmelin.android.mobilebanking.R.string.technical_error))
        }
	}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleBar.setText(com.melmelin.android.mobilebanking.R.string.msi_reply_msg_title)

        if (Constants.ACCENGAGE_ACTIVED) {
            A4S.get(this.context).setView("MSIPage")
        }

        presenter = MsiReplyMessagePresenter(this)
        // The presenter is put in loading state only when an authenticated session exists.
        presenter.setLoading(authent != null)

        initListeners()
        keepAliveManager = PulsarInitManager.keepAliveManager
    }

    private fun initListeners() {
        // The CheckBox toggles its own checked state; this listener only swaps the drawable to
        // match it.
        findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setOnClickListener {
            if(findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).isChecked) {
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setButtonDrawable(
                        com.melmelin.android.mobilebanking.R.drawable.ic_check_box)
            } else {
                findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).setButtonDrawable(
                        com.melmelin.android.mobilebanking.R.drawable.ic_check_box_outline_blank)

            }
        }
        //on ajoute les listeners sur les piece-jointes
        findViewById<ImageView>(R.id.addAttachmentButton).setOnClickListener {
            when {
                // A release string containing "1.6" gets a toast instead of the picker.
                Build.VERSION.RELEASE.contains("1.6") -> Toast.makeText(this@AMsiReplyMessage, this@AMsiReplyMessage.resources.getString(com.melmelin.android.mobilebanking.R.string.msi_pj_error), Toast.LENGTH_LONG).show()
                else -> {
                    // CATEGORY_OPENABLE limits the choice to content that can be opened as a
                    // stream. The pick comes back to onActivityResult with REQUEST_CODE_MSI_MSG.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.setType("*/*")
                            .addCategory(Intent.CATEGORY_OPENABLE)
                    startActivityForResult(intent, REQUEST_CODE_MSI_MSG)
                }
            }
        }
    }

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Id 0 is the id onOptionsItemSelected treats as send.
		menu.add(Menu.NONE, 0, Menu.NONE, getString(com.melmelin.android.mobilebanking.R.string.menu_button_sendMessage)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
		return true
	}

	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Index 0 is the single item added in onCreateOptionsMenu.
        val sendIcon = menu.getItem(0)
        sendIcon.icon = ContextCompat.getDrawable(this, com.melmelin.android.mobilebanking.R.drawable.ic_send_mail)
		return super.onPrepareOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other id, such as the home button, closes the screen without sending.
        when (item.itemId) {
            0 -> {
                sendMessage()
				return super.onOptionsItemSelected(item)
			}
			else-> {
				finish()
				return true
			}
		}
	}

	private fun sendMessage() {
		// An empty subject is replaced with a default string, but the body is sent even when
		// empty.
		val objet = findViewById<EditText>(R.id.edittextMsiObjet).text.toString().takeIf { it.isNotEmpty() }
				?: resources.getString(com.melmelin.android.mobilebanking.R.string.msi_msg_empty_object)
		// The network state is passed as a flag, so the presenter decides what to do when offline.
		presenter.sendReply(authent.sessionID,
				objet,
				findViewById<EditText>(R.id.edittextMsiBodyContent).text.toString(),
				findViewById<CheckBox>(R.id.checkboxMsiKeepCopy).isChecked,
				HttpSoap.isNetworkAvailable(this))
	}

	/**
	 * addAttachmentView in the base class appends a row to this table for each attachment.
	 */
	override fun initLayout() = findViewById<TableLayout>(R.id.tablelayoutMsiPiecejointe)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_UP is counted, so one tap produces one USER_TOUCH event.
        if (ev.action == MotionEvent.ACTION_UP) {
            Logger.logTrace("MSI", "user event")
            keepAliveManager?.onEvent(KeepAliveEvent.USER_TOUCH)
        }
        return super.dispatchTouchEvent(ev)
    }

	/**
	 * Cancelled picks and other request codes are ignored.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == REQUEST_CODE_MSI_MSG && resultCode == Activity.RESULT_OK) {
            // The copy helper returns a path string. If no file exists at that path, the string
            // itself is shown in a toast.
            val uriString = FileUtils.copyUriToCache(data, this)
            val file = File(uriString)
			if (file.exists()) {
                // The MIME type comes from the path's extension; getMimeTypeFromExtension returns
                // null for an unknown extension.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uriString))
                presenter.addAttachedFile(MSIAttachedFile(file, mimeType, file.name))
			} else {
                Toast.makeText(this, uriString, Toast.LENGTH_SHORT).show()
			}
		}
	}

    companion object {
        /**
         * Matched in onActivityResult to recognise the picker result.
         */
        private const val REQUEST_CODE_MSI_MSG = 20
    }
}
