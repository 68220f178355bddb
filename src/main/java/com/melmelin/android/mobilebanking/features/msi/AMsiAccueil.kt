/*
 * Activity for the secure message screen, with two tabs that list inbox and sent messages through
 * FMsiMessageList fragments. onCreate reads the intent extras and hands them to
 * MsiAccueilPresenter together with this activity as its view. The presenter then drives the
 * screen through the MsiAcceuilView callbacks below: building the pager, showing dialogs and
 * errors, or leaving for other activities. The sent tab loads its messages lazily on first
 * selection, and the refresh menu reloads the visible tab.
 */
package com.melmelin.android.mobilebanking.features.msi

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ad4screen.sdk.Tag
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.features.msi.presenter.MsiAccueilPresenter
import com.melmelin.android.mobilebanking.features.msi.view.MsiAcceuilView
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.inflateMsiMenu
import com.melmelin.android.mobilebanking.utils.setFirstItemShowAsAction
import com.google.android.material.tabs.TabLayout

import timber.log.Timber

@Tag(name = "MSIPage")
class AMsiAccueil : AbstractSimpleActivity(), MsiAcceuilView {

    /**
     * Stays null until showNewMessage runs with the network available. The refresh menu uses a
     * safe call on it.
     */
    private var viewPagerAdapter: ViewPagerAdapter? = null
    /**
     * Set once the sent tab has been opened and loaded. Nothing in this class resets it, so later
     * visits to that tab do not reload; only the refresh menu does.
     */
    private var messagesLoaded = false

    companion object

    /**
     * Attached in onCreate through init and detached in onDestroy.
     */
    private val presenter: MsiAccueilPresenter = MsiAccueilPresenter()

    /**
     * Page order matters: index 0 is the inbox and index 1 is the sent box, and onPageSelected and
     * refreshView rely on index 1. Each fragment receives its box type under the "TypeMailBox"
     * argument.
     */
    private fun createPagerAdapter(): ViewPagerAdapter {
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)


        val inboxFragment: Fragment = FMsiMessageList()

        val args = Bundle()
        args.putSerializable("TypeMailBox", Constantes.TypeMailBox.Inbox)
        inboxFragment.setArguments(args)

        val inboxTitle = getString(R.string.msi_title_inbox)
        viewPagerAdapter.addFragment(inboxFragment, inboxTitle)

        val sentFragment: Fragment = FMsiMessageList()

        val args2 = Bundle()
        args2.putSerializable("TypeMailBox", Constantes.TypeMailBox.Sent)
        sentFragment.setArguments(args2)

        val sentTitle = getString(R.string.msi_title_sent)
        viewPagerAdapter.addFragment(sentFragment, sentTitle)


        return viewPagerAdapter


    }


    override fun showAccountNotInitialized() {

        try {
            // Both buttons leave this activity. The first opens the configured URL in a viewer and
            // the second returns to ADashBoard; both finish this activity.
            alertDialogFactory.createTitledDialogWithTwoButtons(R.string.msi_configurer_messagerie, R.string.msi_user_notInitialized, false, R.string.msi_aller_site, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    val intentUrl = Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.msi_user_notInitialized_url)))
                    intentUrl.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context.startActivity(intentUrl)
                    finish()
                }
            }, R.string.common_annule, DialogInterface.OnClickListener { dialogInterface, i ->
                val intentDash = Intent(context, ADashBoard::class.java)
                intentDash.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intentDash)
                finish()
            }).show()

        } catch (e: Exception) {
            Timber.e("Boite MSI non initialisée")
        }
    }

    override fun showHome() {
        // Finishing right after starting authentication keeps this activity off the back stack.
        // The "KToMsi" extra is passed along.
        DialogUtils.startAuthWithExtra(this, "KToMsi")
        finish()
    }

    override fun showDefaultError() {
        initLayout()
    }

    fun initLayout() {
        // The progress state is true only when a singleton, an authent and a session ID all exist.
        // Any null in that chain gives false.
        presenter.setProgressVisible(Singleton.getInstance()?.authent?.sessionID != null)
    }

    override fun showErrorMessage() {
        showErrorPage(getString(R.string.msi_title), "KToMsi")

        com.melmelin.android.mobilebanking.utils.Tag.sendTag("Affichage_popup_Requete_non_aboutie", this)
    }

    override fun hideError() {
        hideErrorPage()
    }

    override fun showNewMessage() {

        // The adapter and status load happen only when connected. Each call builds a fresh adapter
        // and fresh fragments.
        if (HttpSoap.isNetworkAvailable(this)) {
            presenter.loadAccountStatus(sessionID = Singleton.getInstance().authent.sessionID)
            viewPagerAdapter = createPagerAdapter()

            val viewPager = findViewById<ViewPager>(R.id.msi_acc_pager)

            viewPager.setAdapter(viewPagerAdapter)

        } else {
            showErrorPage(getString(R.string.msi_title), "KToMsi", true)

        }
        // The tab styling and linking run in both branches, so without a network the tabs bind to
        // a pager that may have no adapter.
        findViewById<TabLayout>(R.id.tabs_msi_accueil).setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.CE1))
        findViewById<TabLayout>(R.id.tabs_msi_accueil).setTabTextColors(ContextCompat.getColor(context, R.color.G2), ContextCompat.getColor(context, R.color.CE1))
        // The tab titles come from getPageTitle, in the order the fragments were added.
        findViewById<TabLayout>(R.id.tabs_msi_accueil).setupWithViewPager(findViewById<ViewPager>(R.id.msi_acc_pager))

        //declenchement du chargement des données uniquement lorsque l'utilisateur change d'onglet
        findViewById<ViewPager>(R.id.msi_acc_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only page 1 triggers a load, starting at 0, and only the first time. Page 0 is not
            // loaded from here.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    if (!messagesLoaded) {
                        (viewPagerAdapter?.getItem(1) as FMsiMessageList).loadMessages(0)
                        messagesLoaded = true
                    }
                }

            }
        })

    }

    override fun showMessageList() {
        // Shows an unavailable notice and closes the screen.
        Toast.makeText(this, getString(R.string.msi_operation_unavailable), Toast.LENGTH_LONG).show()
        finish()
    }

    override fun showDetails() {
        val intentDetail = Intent(this, AMsiNewMessage::class.java)
        // The red-arrow choice is forwarded to the new-message screen before this one closes.
        if (redArrowBack)
            intentDetail.putExtra("IWANT_RED_ARROW_BACK", true)
        startActivity(intentDetail)
        finish()
    }


    override fun getLayoutResId(): Int {
        return R.layout.msi_accueil
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var typeMailBox = Constantes.TypeMailBox.Undefined

        val bundle = intent.extras
        var goDirectlyNewMessage = false
        if (bundle != null && bundle.containsKey("KGoDirectlyNewMessage")) {
            goDirectlyNewMessage = bundle.getBoolean("KGoDirectlyNewMessage")
        }

        if (bundle != null && bundle.containsKey("TypeMailBox")) {
            // The cast requires the extra to be a Constantes.TypeMailBox; any other stored type
            // throws here.
            typeMailBox = bundle.get("TypeMailBox") as Constantes.TypeMailBox
        }

        // Defaults reach the presenter when the extras are absent: false, and Undefined.
        presenter.init(this, goDirectlyNewMessage, typeMailBox)
        titleBar.setText(R.string.msi_title)

        initLayout()


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return inflateMsiMenu(this, menu)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_msi_refresh) {
            (viewPagerAdapter?.getItem(findViewById<ViewPager>(R.id.msi_acc_pager).currentItem) as FMsiMessageList?)?.loadMessages(0)
        } else {
            // For any other item, red-arrow mode closes the screen and consumes the event;
            // otherwise the base class handles it.
            if (redArrowBack) {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        setFirstItemShowAsAction(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun refreshView() {
        // Switching to page 1 fires onPageSelected when the pager was on another page, which can
        // start the first sent-box load.
        findViewById<ViewPager>(R.id.msi_acc_pager).setCurrentItem(1)
    }

    override fun clearForm() {
        showLoader2(true)
    }

    override fun showMessage(errorMessage: CharSequence, errorCode: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()

        // errorCode must be numeric text, because parseInt throws otherwise. Only 9998 calls
        // startPulsar.
        if (Integer.parseInt(errorCode) == 9998) {
            startPulsar()
        }
    }

    /*
    ---------------------------------------
      INNER
    ---------------------------------------
     */
    private inner class ViewPagerAdapter constructor(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val fragmentList = ArrayList<Fragment>()
        private val titleList = ArrayList<String>()

        override fun getCount(): Int {
            // Charge les deux fragments en une fois
            findViewById<ViewPager>(R.id.msi_acc_pager).setOffscreenPageLimit(fragmentList.size)
            return fragmentList.size

        }

        override fun getItem(i: Int): Fragment {
            return fragmentList[i]
        }

        /**
         * Fragments and titles are appended as pairs, so the same index refers to the same page in
         * both lists.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }
}
