package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.showmore

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * The "show more" page of a request (opened from a notification of the notification centre): the
 * title (SHOW_MORE_TITLE) and the message (SHOW_MORE_MESSAGE) that the intent names, with a button
 * that closes the page.
 */
class MyRequestsShowMoreActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MyRequestsShowMoreActivityContent(this).content() }
    }
}

/**
 * The page under its title: the message and its close button.
 */
@Composable
internal fun ShowMoreActivityBody(activity: MyRequestsShowMoreActivity) =
    MyRequestsShowMoreActivityMessageContent(activity).content(PaddingValues())
