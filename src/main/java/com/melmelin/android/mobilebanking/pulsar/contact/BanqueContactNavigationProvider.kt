package com.melmelin.android.mobilebanking.pulsar.contact

import android.content.Context
import android.content.Intent
import com.melmelin.android.mobilebanking.activities.cb_paiement.ACBOpposition
import com.melmelin.android.mobilebanking.activities.info.AInfo
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil
import com.melmelin.android.mobilebanking.features.msi.AMsiNewMessage
import fr.lantabex.pulsar.sdk.ui.controller.navigation.ContactNavigationProvider
import fr.lantabex.pulsar.sdk.ui.webview.WebViewNavigator

/**
 * Provides a webViewNavigator as a dependency of the contact navigation. The contact hub's rows
 * open the app's own screens: card opposition, mailbox, information (the bank's numbers) and a
 * new message for a suggestion.
 */
class BanqueContactNavigationProvider(private val webViewNavigator: WebViewNavigator) : ContactNavigationProvider {

    override fun getCardBlockingIntent(context: Context) = Intent(context, ACBOpposition::class.java)

    override fun getMessagingIntent(context: Context) = Intent(context, AMsiAccueil::class.java)

    override fun getSupportIntent(context: Context) = Intent(context, AInfo::class.java)

    override fun getMakeSuggestionIntent(context: Context, age: String) = Intent(context, AMsiNewMessage::class.java)
}
