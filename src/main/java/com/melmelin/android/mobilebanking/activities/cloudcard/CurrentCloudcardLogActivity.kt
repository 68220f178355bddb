/*
 * Shows the error log entries held by CloudCardLogger.instance as a plain text list, one entry per
 * row, in the layout's logView.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger

class CurrentCloudcardLogActivity : AbstractSimpleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entries are copied into an array once in onCreate, so entries logged later only
        // appear when the activity is created again.
        val arrayList = CloudCardLogger.instance.errorLogs.toTypedArray()
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, arrayList)
        findViewById<ListView>(R.id.logView).adapter = adapter
    }

    override fun getLayoutResId(): Int = com.melmelin.android.mobilebanking.R.layout.activity_current_cloudcard_log
}
