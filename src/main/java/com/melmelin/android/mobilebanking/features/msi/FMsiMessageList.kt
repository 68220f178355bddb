/*
 * Shows one mailbox's secure messages as a list and acts as the view that MsiMessageListPresenter
 * drives. onCreate picks the mailbox from the arguments and builds the presenter, and
 * onViewCreated asks it to load authentication; the overridden view methods then build the list,
 * fill it, wire clicks and report empty or expired states. listView is only assigned in initList
 * and adapter only in showMessages, so list calls made before those run do nothing. Coming back
 * from a detail screen that reports a deletion reloads from start 0.
 */
package com.melmelin.android.mobilebanking.features.msi

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.adapters.ListMsiAdapter
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes.TypeMailBox
import com.melmelin.android.mobilebanking.features.msi.presenter.MsiMessageListPresenter
import com.melmelin.android.mobilebanking.features.msi.view.MsiMessageListView
import com.melmelin.android.mobilebanking.fragment.AbstractWSFragment
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.Tag
import com.melmelin.android.mobilebanking.utils.fab.FloatingActionButton

import java.util.ArrayList
import java.util.HashMap

class FMsiMessageList : AbstractWSFragment(), MsiMessageListView {

    private lateinit var messageListPresenter: MsiMessageListPresenter
    private var fab: FloatingActionButton? = null
    private var listView: ListView? = null
    private var adapter: ListMsiAdapter? = null
    /**
     * Views found by findCachedView, keyed by id; cleared in onDestroyView so no view from a
     * destroyed hierarchy is reused.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Starts as Inbox and is replaced in onCreate; the same value goes to the presenter, the
     * adapter and the detail intents.
     */
    private var mailBox: TypeMailBox = TypeMailBox.Inbox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument or one that is not a TypeMailBox both fall back to Inbox.
        mailBox = (arguments?.get("TypeMailBox") as? TypeMailBox) ?: TypeMailBox.Inbox
        messageListPresenter = MsiMessageListPresenter(
            this,
            mailBox,
            getString(R.string.msi_title),
            "KToMsi"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.msi_frag_msg_list, container, false)
        fab = view.findViewById(R.id.msi_fab_new_msg)
        return view
    }

    override fun onDestroy() {
        // Detaching first cuts the presenter's link to this view before the fragment is torn down.
        messageListPresenter.detachView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the presenter's work only once the root view exists, since initList and
        // findCachedView look views up from it.
        messageListPresenter.loadAuthent()
    }

    override fun setupNewMessageButton() {
        fab?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                messageListPresenter.updateLoadMoreState()
            }
        })
    }

    override fun showMessages(messageList: ArrayList<MSIMessage>) {
        // A new adapter is built on every call, so each list passed in replaces the previous one
        // rather than being appended.
        adapter = ListMsiAdapter(simpleActivity, messageList, mailBox)
        listView?.adapter = adapter

        listView?.isFocusable = true
        listView?.requestFocus()
    }

    fun loadMessages(pageNumber: Int) {
        // Hides the empty-state text before each load so an earlier empty result does not stay on
        // screen.
        val lVErreur = findCachedView(R.id.msiEmpty) as CustomTextView
        lVErreur.visibility = View.GONE

        val singleton = Singleton.getInstance()
        val authent = singleton.authent
        val sessionId = authent.sessionID
        // pageNumber is passed as the start value; the calls in this fragment always pass 0.
        messageListPresenter.loadMessages(sessionID = sessionId, start = pageNumber)
    }

    override fun showEmptyView() {
        val lVErreur = findCachedView(R.id.msiEmpty) as CustomTextView
        lVErreur.visibility = View.VISIBLE
    }

    override fun showSessionExpired() {
        Toast.makeText(
            simpleActivity, simpleActivity?.getString(R.string.authentification_redirect) +
                " vos messages",
            Toast.LENGTH_LONG
        ).show()
        // Sends the user to authentication with the KToMsi key, then closes the hosting activity.
        DialogUtils.startAuthWithExtra(simpleActivity, "KToMsi")
        simpleActivity?.let { it.finish() }
    }

    override fun initList() {
        // Without a network nothing below runs, so listView stays null and no messages load.
        if (!HttpSoap.isNetworkAvailable(simpleActivity)) {
            DialogUtils.showNoConnectionToast(simpleActivity)
        } else {
            // Only Inbox and Sent send a tracking tag; any other mailbox shows the error page, and
            // the list is still set up after it.
            when (mailBox) {
                TypeMailBox.Inbox -> Tag.sendTag("Affichage_Messages_Recus", context)
                TypeMailBox.Sent -> Tag.sendTag("Affichage_Messages_Envoyes", context)
                else -> showErrorPage(getString(R.string.msi_title),
                    "KToMsi")
            }
            listView = view?.findViewById(R.id.list)
            listView?.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                }

                override fun onScroll(
                    view: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                    // Scroll events are passed on only after showMessages has created an adapter;
                    // earlier scrolls are ignored.
                    adapter?.let {
                        messageListPresenter.onScroll(firstVisibleItem, visibleItemCount, totalItemCount)
                    }
                }
            })
            loadMessages(0)
        }
    }

    override fun setMessageClickListener(messageList: ArrayList<MSIMessage>, isCopy: Boolean) {
        // position indexes messageList, so this list must be in the same order as the one given to
        // the adapter.
        listView?.setOnItemClickListener { parent, view, position, id ->
            view.findViewById<ImageView>(R.id.MsiImgNonLu).visibility = View.GONE

            val intent = Intent(simpleActivity, AMsiMessagesDetail::class.java)
            if (simpleActivity?.isRedArrowBack == true) {
                intent.putExtra("IWANT_RED_ARROW_BACK", true)
            }
            intent.putExtra("KGetMSIMessageContent", messageList[position])
            intent.putExtra("KGetMSIMessageContentCopy", isCopy)
            intent.putExtra("KGetMSIMessageContentTypeMailBox", mailBox)
            // Request code 10 is matched in onActivityResult to reload after a deletion.
            startActivityForResult(intent, 10)
        }
    }

    override fun initViews() {
        // simpleActivity must be an AMsiAccueil; the other methods use it for intents, toasts and
        // redirects.
        simpleActivity = activity as AMsiAccueil?
    }

    override fun refreshList() {
        // Redraws from the adapter's current list without replacing it, then gives focus back to
        // the list.
        adapter?.notifyDataSetChanged()
        listView?.isFocusable = true
        listView?.requestFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only a deletion result from the detail screen opened with code 10 reloads from start 0;
        // every result is still passed to super.
        if (requestCode == 10 && resultCode == AMsiMessagesDetail.deletedResultCode) {
            loadMessages(0)
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun openNewMessage(messageCopy: Boolean) {
        val i = Intent(simpleActivity, AMsiNewMessage::class.java)
        i.putExtra("KGetMSIMessageContentCopy", messageCopy)
        if (simpleActivity?.isRedArrowBack == true) {
            i.putExtra("IWANT_RED_ARROW_BACK", true)
        }
        startActivity(i)
    }

    // Looks up a view by id in the fragment's root view, caching the result until the view is destroyed
    fun findCachedView(id: Int): View? {
        val cacheView = viewCache ?: hashMapOf<Int, View?>().also { viewCache = it }

        var cachedView = cacheView[id]
        // A stored null counts as missing, so an id not found before is looked up again on each
        // call.
        if (cachedView == null) {
            val rootView = view
            if (rootView == null) {
                // Before onCreateView or after the view is destroyed there is no root to search,
                // so nothing is cached.
                return null
            } else {
                cachedView = rootView.findViewById(id)
                cacheView[id] = cachedView
            }
        }

        return cachedView
    }

    override fun releaseViews() {
        // Only empties the cache; listView, adapter and fab keep their references.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super means the next view hierarchy starts with fresh lookups.
        releaseViews()
    }

}
