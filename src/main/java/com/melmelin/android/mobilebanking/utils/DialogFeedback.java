/*
 * Composes a feedback email from the session's nom and prenom, the device model and the OS
 * release, and hands it to LaunchEventsUtils.sendEmail. The body is HTML: two localized message
 * parts separated by blank lines, then a grey block with the user and device details.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.os.Build;

import com.melmelin.android.mobilebanking.R;

public class DialogFeedback {

	public void sendFeedback(Context context, String ref) {
		
		String nom = Singleton.getInstance().getAuthent().getNom();
		String prenom = Singleton.getInstance().getAuthent().getPrenom();
		
		String nomfeedback = context.getString(R.string.cc_feedback_email_nom, nom);
		String prenomfeedback = context.getString(R.string.cc_feedback_email_prenom, prenom);
		String phonefeedback = context.getString(R.string.cc_feedback_email_phone_model, Build.MODEL);
		String versionfeedback = context.getString(R.string.cc_feedback_email_os_version, Build.VERSION.RELEASE);
		String toEmail = "";
		// The recipient depends on which code ref contains, checked in this order; a ref
		// containing neither leaves the recipient empty, and one containing both gets the first
		// address.
		if(ref.contains("13135")){
			toEmail = "contact@region-one.example";
		} else if(ref.contains("13825")){
			toEmail = "contact@region-two.example";
		}

		String subject = context.getString(R.string.cc_feedback_email_title, nom, prenom);
		String text1 = context.getString(R.string.cc_feedback_email_message1) + "<br/>";
		String text2 = context.getString(R.string.cc_feedback_email_message2);
		String text3 = "<br/><font color='#999999'>- - - - -<br/>" + 
			nomfeedback + 
			"<br/>" + prenomfeedback + 
			"<br/>" + phonefeedback + 
			"<br/>" + versionfeedback + "</font>";
		String body = text1 + "<br/><br/><br/><br/>" + text2 + text3;
		LaunchEventsUtils.sendEmail(context, toEmail, subject, body);		
	}

}
