/*
 * Builds the documents screen as a tabbed pager, or starts authentication and closes when the
 * session has no ID. Non-pro users get the FEDocuments tab at index 0 and the FRibIban tab at
 * index 1. Pro users get only FRibIban, with the tabs hidden. FRibIban starts its presenters
 * lazily: when its page is selected, on a retry, or at once for pro users, and riceLoaded records
 * that this has run.
 */
package com.melmelin.android.mobilebanking.features.documents

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission
import com.melmelin.android.mobilebanking.features.documents.edocument.FEDocuments
import com.melmelin.android.mobilebanking.features.documents.rice.FRibIban
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.google.android.material.tabs.TabLayout

class ADocuments : AbstractSimpleActivity() {

    /**
     * Set once fragmentRice.initPresenters has run, so selecting the page again does not start its
     * presenters a second time.
     */
    private var riceLoaded: Boolean = false

    /**
     * Retries what failed: page 0 for a non-pro user is the e-documents tab, so its persons
     * reload; every other case restarts the FRibIban presenters.
     */
    override fun showDefaultError() {
        if (viewPager.currentItem == 0 && !authent.isPro) {
            fragmentEDocs.loadPersons()
        } else {
            fragmentRice.initPresenters()
            riceLoaded = true
        }
    }

    private lateinit var viewPager: ViewPager
    private lateinit var tabs: TabLayout
    private lateinit var fragmentEDocs: FEDocuments
    private val fragmentRice: FRibIban = FRibIban()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val titleBar = findViewById<TextView>(R.id.titlebar)
        titleBar.setText(R.string.title_document)
        val singleton = Singleton.getInstance()
        val authent = singleton?.authent

        val sessionID = authent?.sessionID

        if (sessionID != null) {

            viewPager = findViewById(R.id.pager)
            tabs = findViewById(R.id.tabs)
            tabs.setupWithViewPager(viewPager)


            tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.CE1))
            tabs.setTabTextColors(
                ContextCompat.getColor(context, R.color.G2),
                ContextCompat.getColor(context, R.color.CE1)
            )


            setupPager(viewPager)

            if (authent?.isPro == true) {
                titleBar.setText(R.string.rice_title)
                tabs.visibility = View.GONE
                // Posted so the initial load runs after the current main-thread work finishes,
                // rather than inside onCreate.
                viewPager.post({
                    run {
                        fragmentRice.initPresenters()
                        riceLoaded = true
                    }
                })
            }

        } else {

            // With no session ID the pager is never built; authentication starts with the
            // KToDocuments extra and this activity closes.
            DialogUtils.startAuthWithExtra(this, "KToDocuments")
            finish()

        }
    }

    override fun onPermissionsResult(responseList: List<ReponsePermission>) {
        fragmentEDocs.onPermissionsResult(responseList)
    }

    private fun setupPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // fragmentEDocs is assigned only here, so it exists only for non-pro users;
        // showDefaultError checks isPro before using it.
        if (!authent.isPro) {
            fragmentEDocs = FEDocuments()
            adapter.addFragment(fragmentEDocs, getString(R.string.edoc_titre_page))
        }

        adapter.addFragment(fragmentRice, getString(R.string.rice_title))

        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Index 1 is the FRibIban page only in the two-tab layout; a pro user's single
                // page never reaches index 1, and its load happens in onCreate instead.
                if(position == 1 && !riceLoaded) {
                    fragmentRice.initPresenters()
                    riceLoaded = true
                }
            }
        })

    }


    /**
     * Keeps fragments and titles in two lists that addFragment fills together, so one index
     * addresses both a page's fragment and its title.
     */
    private inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

        private val mFragmentList = ArrayList<Fragment>()
        private val titleList = ArrayList<String>()

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            // Keeps every page alive off screen: with two fragments the limit is 2, so neither
            // page is dropped when switching tabs.
            viewPager.offscreenPageLimit = mFragmentList.size
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            titleList.add(title)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_documents
    }
}
