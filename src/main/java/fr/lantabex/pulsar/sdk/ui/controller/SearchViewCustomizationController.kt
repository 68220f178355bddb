package fr.lantabex.pulsar.sdk.ui.controller

import android.app.Activity
import androidx.appcompat.widget.SearchView

/**
 * Gives a screen's search field the modules' behaviour: it opens over the whole toolbar, and
 * closing it clears the search, so [listener] shows the whole list again.
 */
class SearchViewCustomizationController {

    fun customize(activity: Activity, searchView: SearchView, listener: SearchView.OnQueryTextListener) {
        searchView.maxWidth = activity.resources.displayMetrics.widthPixels
        searchView.setOnCloseListener {
            listener.onQueryTextChange("")
            false
        }
    }
}
