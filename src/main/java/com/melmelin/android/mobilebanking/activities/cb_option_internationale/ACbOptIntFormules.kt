/*
 * Presents the international option formulas as a swipeable carousel and lets the customer choose
 * one to subscribe to or switch to. onCreate reads the eligibility data, the support account and
 * the current formula code from the intent. It fills the header for page 0 and then builds the
 * ViewPager. Each page change runs updateEnteteFormule, which sets the texts, animates the
 * current-formula and promo panels open or shut, and enables the validate button from the
 * account's permission flags. The panels open and close through expandSection and collapseSection,
 * which animate layoutParams.height toward a target measured by measureTextHeight; validating may
 * show a confirmation dialog before goToNextScreen passes the chosen formula on.
 */
package com.melmelin.android.mobilebanking.activities.cb_option_internationale

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OICompteEligible
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite
import com.melmelin.android.mobilebanking.utils.ButtonFont
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.DialogUtils

/**
 * Implements View.OnClickListener itself, so the detail rows and the pager send their taps to
 * onClick below.
 */
class ACbOptIntFormules : AbstractSimpleActivity(), View.OnClickListener {

    /**
     * Current activity page.
     */
    private var currentPage: Int = 0

    /**
     * Top view Viewpager.
     */
    private lateinit var viewpagerTop: ViewPager

    /**
     * Set only from the KOIEligibilite extra. Its paramCaisse.lstFormules supplies both the
     * carousel pages and the header texts, indexed by page position.
     */
    private lateinit var oiEligibilite: OIEligibilite
    /**
     * Set from KOICompteSupport. Every permission check and the hasRdi test read it, so this extra
     * must come with KOIEligibilite or those reads hit an uninitialised lateinit.
     */
    private lateinit var compteSupport: OICompteEligible
    /**
     * Code of the account's current formula. It stays "9999" when no KOIFormule extra is passed,
     * which sends the button check to isSouscriptionFormulePermise and keeps KOIFormule out of the
     * next intent.
     */
    private var formuleCode: String = "9999"


    /*PERMISSION POUR LE COMPTE SELECTIONNE*/

    private fun isSubstitutionFromFormule1(formuleId: Int): Boolean {
        // Page positions start at 0 while the flag names count formulas from 1, so position 1 maps
        // to formula 2 and position 2 to formula 3. Position 0, the formula already held, falls
        // through to false.
        if (formuleId == 1 && compteSupport.isSubstitutionFormule1VersFormule2Permise) return true
        if (formuleId == 2 && compteSupport.isSubstitutionFormule1VersFormule3Permise) return true
        return false
    }

    /**
     * Same mapping from the second formula: position 0 checks the switch to formula 1 and position
     * 2 the switch to formula 3. Position 1, itself, gives false.
     */
    private fun isSubstitutionFromFormule2(formuleId: Int): Boolean {
        if (formuleId == 0 && compteSupport.isSubstitutionFormule2VersFormule1Permise) return true
        if (formuleId == 2 && compteSupport.isSubstitutionFormule2VersFormule3Permise) return true
        return false
    }

    /**
     * From the third formula only positions 0 and 1 can be true; position 2 and any other value
     * return false.
     */
    private fun isSubstitutionFromFormule3(formuleId: Int): Boolean {
        if (formuleId == 0 && compteSupport.isSubstitutionFormule3VersFormule1Permise) return true
        if (formuleId == 1 && compteSupport.isSubstitutionFormule3VersFormule2Permise) return true
        return false
    }

    /**
     * Used for the default code: position n is allowed when the account permits subscribing to
     * formula n+1, so position 2 reads isSouscriptionFormule3Permise.
     */
    private fun isSouscriptionFormulePermise(formuleId: Int): Boolean {
        if (formuleId == 0 && compteSupport.isSouscriptionFormule1Permise) return true
        if (formuleId == 1 && compteSupport.isSouscriptionFormule2Permise) return true
        if (formuleId == 2 && compteSupport.isSouscriptionFormule3Permise) return true
        return false
    }

    /**
     * Met à jour les détails de la formule sélectionnée à partir de son ID.
     */
    @SuppressLint("SetTextI18n")
    private fun updateEnteteFormule(formuleId: Int) {

        // The three counters and the duration come from the selected formula. formuleId must be a
        // valid index into lstFormules or the lookup throws.
        val vRetraits: CustomTextView = findViewById(R.id.oi_formules_entete_retraits)
        vRetraits.text = oiEligibilite.paramCaisse.lstFormules[formuleId].nbRetraits

        val vVirements: CustomTextView = findViewById(R.id.oi_formules_entete_virements)
        vVirements.text = oiEligibilite.paramCaisse.lstFormules[formuleId].nbVirements

        val vPaiements: CustomTextView = findViewById(R.id.oi_formules_entete_paiements)
        vPaiements.text = oiEligibilite.paramCaisse.lstFormules[formuleId].nbPaiements

        val vDuree: CustomTextView = findViewById(R.id.oi_formules_entete_duree)
        vDuree.text = String.format(
            getString(com.melmelin.android.mobilebanking.R.string.oi_mois_engagement_minimum),
            oiEligibilite.paramCaisse.lstFormules[formuleId].dureeEngagement
        )

        val vConditions: CustomTextView = findViewById(R.id.oi_formules_conditions)
        // The conditions text carries literal backslash-n pairs, which are turned here into real
        // line breaks.
        vConditions.text = oiEligibilite.paramCaisse.conditions.replace("\\n", "\n")

        /** ------------------------------------------ ONGLET INFOS OPERATIONS -------------------------------------------------- */

        val vInfosRetraits: CustomTextView = findViewById(R.id.oi_formules_detail_retraits)
        // The operation info texts come from paramCaisse and not from the formula, so they are the
        // same on every page.
        vInfosRetraits.text = oiEligibilite.paramCaisse.infoRetraits

        val vInfosPaiements: CustomTextView = findViewById(R.id.oi_formules_detail_paiements)
        vInfosPaiements.text = oiEligibilite.paramCaisse.infoPaiements

        val vInfosVirements: CustomTextView = findViewById(R.id.oi_formules_detail_virements)
        vInfosVirements.text = oiEligibilite.paramCaisse.infoVirements

        // The page showing the formula the account already has is treated as read-only; every
        // other page is a candidate for a change.
        if (formuleCode == oiEligibilite.paramCaisse.lstFormules[formuleId].idFormule) {

            findViewById<LinearLayout>(R.id.oi_formules_layout_current).visibility = View.VISIBLE

            // expandSection always restarts from height 0, so the current-formula panel grows to
            // its measured text height over 350 ms whatever height it had before.
            expandSection(
                findViewById(R.id.oi_formules_layout_current),
                measureTextHeight(findViewById(R.id.oi_formules_actuelle)),
                null,
                350
            )

            // layoutParams.height > 0 serves as the "panel open" test, because collapseSection
            // leaves the height at 0 when it ends.
            if (findViewById<LinearLayout>(R.id.oi_formules_layout_promo).layoutParams.height > 0) {
                collapseSection(
                    findViewById(R.id.oi_formules_layout_promo),
                    getPromoHeight(),
                    null,
                    350
                )
            }

            // Choosing the formula already held is never allowed, so validate stays disabled here.
            val btnValider = findViewById<ButtonFont>(R.id.oi_formules_btn_valider)
            btnValider.isEnabled = false
        } else {
            if (findViewById<LinearLayout>(R.id.oi_formules_layout_current).layoutParams.height > 0) {
                collapseSection(
                    findViewById(R.id.oi_formules_layout_current),
                    measureTextHeight(findViewById(R.id.oi_formules_actuelle)),
                    null,
                    100
                )
            }

            val btnValider = findViewById<ButtonFont>(R.id.oi_formules_btn_valider)
            // Enabled by default. The when block below may turn it off again, and a formuleCode
            // outside the four listed codes leaves it enabled.
            btnValider.isEnabled = true

            // A promo panel appears only for formulas with a non-empty starting price.
            if (oiEligibilite.paramCaisse.lstFormules[formuleId].tarifDemarrage.isNotEmpty()) {

                if (findViewById<LinearLayout>(R.id.oi_formules_layout_promo).layoutParams.height > 0) {
                    collapseSection(
                        findViewById(R.id.oi_formules_layout_promo),
                        getPromoHeight(),
                        null,
                        100
                    )
                    // Waits out the 100 ms collapse before showPromo refills and expands the
                    // panel, since starting a new animation on the same view at once would replace
                    // the collapse.
                    findViewById<LinearLayout>(R.id.oi_formules_layout_promo).postDelayed({
                        showPromo(formuleId)
                    }, 100)

                } else {
                    showPromo(formuleId)
                }
            }

            // Permission depends on both the current formula and the target page. For example,
            // current "6041" with page 2 reads isSubstitutionFormule2VersFormule3Permise.
            when (formuleCode) {
                "6040" -> {
                    btnValider.isEnabled = isSubstitutionFromFormule1(formuleId)
                }
                "6041" -> {
                    btnValider.isEnabled = isSubstitutionFromFormule2(formuleId)
                }
                "6042" -> {
                    btnValider.isEnabled = isSubstitutionFromFormule3(formuleId)
                }
                "9999" -> {
                    btnValider.isEnabled = isSouscriptionFormulePermise(formuleId)
                }
            }
        }


    }

    /**
     * The texts are set before getPromoHeight runs, because the measured height depends on the new
     * promo strings.
     */
    private fun showPromo(formuleId: Int) {

        val vDuree = findViewById<CustomTextView>(R.id.oi_formule_promo_duree)
        vDuree.text = oiEligibilite.paramCaisse.lstFormules[formuleId].tarifDemarrage

        val vValidite = findViewById<CustomTextView>(R.id.oi_formule_promo_validite)
        vValidite.text = oiEligibilite.paramCaisse.lstFormules[formuleId].tarifDuree

        expandSection(findViewById(R.id.oi_formules_layout_promo), getPromoHeight(), null, 100)
    }

    /**
     * Full display width in pixels, used only as the width bound in measureTextHeight.
     */
    private fun getScreenWidth(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }

    /**
     * Target height of the promo panel: the sum of its three text lines' natural heights. For
     * example, 40 + 32 + 32 gives a 104 px panel.
     */
    private fun getPromoHeight(): Int {
        return (measureTextHeight(findViewById(R.id.oi_formule_promo_title))
                + measureTextHeight(findViewById(R.id.oi_formule_promo_duree))
                + measureTextHeight(findViewById(R.id.oi_formule_promo_validite)))
    }

    private fun initViewPager() {

        // One carousel page for each entry of lstFormules, so page position and list index match
        // throughout this class.
        val adapter = OiPagerAdapter(this, oiEligibilite.paramCaisse.lstFormules)

        viewpagerTop = findViewById(com.melmelin.android.mobilebanking.R.id.viewpagerTop)

        viewpagerTop.setOnClickListener(this)

        // Turning off child clipping lets neighbouring pages be drawn outside the pager's own
        // bounds.
        viewpagerTop.clipChildren = false

        // The gap between pages is taken from the horizontal margin dimension.
        viewpagerTop.pageMargin = resources.getDimensionPixelOffset(com.melmelin.android.mobilebanking.R.dimen.activity_horizontal_margin)

        /* 3 pages */
        viewpagerTop.offscreenPageLimit = 3

        // reverseDrawingOrder false keeps the pages drawn in adapter order under the carousel
        // transformer.
        viewpagerTop.setPageTransformer(false, ACbOptIntCarouselEffectTransformer(context))

        viewpagerTop.adapter = adapter

        // Page changes drive both the cross-fade during a drag and the header refresh once a page
        // settles.
        viewpagerTop.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                Log.d(
                    "mCurrentPage",
                    "mCurrentPage: $currentPage, position: $position, positionOffset: $positionOffset"
                )

                // position equals currentPage while the drag heads toward the next page, with
                // positionOffset rising from 0 to 1. Otherwise the drag heads toward the previous
                // page, reported as position currentPage-1 with the offset falling from 1 to 0.
                if (position == currentPage) {
                    // At offset 0.25 the current page's "on" layers get alpha 0.75 and its "off"
                    // layers 0.25, and the next page gets the reverse. The two pages have swapped
                    // looks when the drag completes.
                    applyPageAlpha(positionOffset, currentPage)
                    // Bounds guard: the last page has no next page to fade in.
                    if (currentPage < adapter.count - 1) {
                        applyPageAlpha(1 - positionOffset, currentPage + 1)
                    }
                } else {
                    // Mirror case: as the offset falls from 1 to 0 the current page fades from
                    // "on" to "off" and the previous page fades in. At offset 1 nothing has
                    // changed yet.
                    applyPageAlpha(1 - positionOffset, currentPage)
                    // The first page has no previous page.
                    if (currentPage > 0) {
                        applyPageAlpha(positionOffset, currentPage - 1)
                    }
                }
            }

            override fun onPageSelected(newCurrentItem: Int) {
                // Updated before the header refresh so that the next drag's alpha arithmetic
                // starts from the settled page.
                currentPage = newCurrentItem

                // Both panels are closed on every page change; updateEnteteFormule then reopens
                // whichever one applies to the new page.
                if (findViewById<LinearLayout>(R.id.oi_formules_layout_promo).layoutParams.height > 0) {
                    collapseSection(
                        findViewById(R.id.oi_formules_layout_promo),
                        getPromoHeight(),
                        null,
                        100
                    )
                }

                if (findViewById<LinearLayout>(R.id.oi_formules_layout_current).layoutParams.height > 0) {
                    collapseSection(
                        findViewById(R.id.oi_formules_layout_current),
                        measureTextHeight(findViewById(R.id.oi_formules_actuelle)),
                        null,
                        350
                    )
                }

                /* ------------------------- MISE A JOUR FORMULE ------------------------- */
                updateEnteteFormule(newCurrentItem)

                Log.d("mCurrentPageNew", "mCurrentPage: $currentPage")

            }
        })
    }

    /**
     * alpha is the weight of the "off" look: 0 shows the "on" layers fully, 1 shows the "off"
     * layers fully, and values in between cross-fade the two pairs.
     */
    private fun applyPageAlpha(alpha: Float, page: Int) {

        // viewpagerTop[page] takes the pager's child view at index page.
        viewpagerTop[page].findViewById<LinearLayout>(com.melmelin.android.mobilebanking.R.id.oi_carous_ll_main_on).alpha = 1 - alpha
        viewpagerTop[page].findViewById<LinearLayout>(com.melmelin.android.mobilebanking.R.id.oi_carous_ll_main_off).alpha = alpha
        viewpagerTop[page].findViewById<TextView>(com.melmelin.android.mobilebanking.R.id.oi_carous_mnt_jeunes_on).alpha = 1 - alpha
        viewpagerTop[page].findViewById<TextView>(com.melmelin.android.mobilebanking.R.id.oi_carous_mnt_jeunes_off).alpha = alpha
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before any helper runs, since getScreenWidth, measureTextHeight and the pager
        // transformer all use context.
        context = this

        /* ------------------------- AUTHENT ------------------------- */
        findViewById<TextView>(com.melmelin.android.mobilebanking.R.id.titlebar).setText(com.melmelin.android.mobilebanking.R.string.option_internationale)

        // With no session the user is sent to the dashboard and the activity is closed.
        if (authent == null) { // Session expiration
            DialogUtils.openDashboardAfterLogout(this)
            finish()
        }

        val extras = intent.extras
        if (extras != null) {

            if(extras.containsKey("KOIEligibilite")) {

                // The scrollview stays hidden while the fields and views are filled.
                findViewById<ScrollView>(R.id.oi_formules_scrollview).visibility = View.GONE

                if(extras.containsKey("KOIEligibilite")) oiEligibilite = extras.getSerializable("KOIEligibilite") as OIEligibilite
                if(extras.containsKey("KOICompteSupport")) compteSupport = extras.getSerializable("KOICompteSupport") as OICompteEligible
                // formuleCode keeps its "9999" default when KOIFormule is absent.
                if(extras.containsKey("KOIFormule")) formuleCode = extras.getSerializable("KOIFormule") as String

                /* ------------------------- HEADER ------------------------- */
                findViewById<LinearLayout>(R.id.oi_formules_layout_current).visibility = if (formuleCode == oiEligibilite.paramCaisse.lstFormules[0].idFormule) View.VISIBLE else View.GONE


                /* ------------------------- VIEWPAGER ------------------------- */
                updateEnteteFormule(0)
                // The header for page 0 is filled before the pager exists. initViewPager must
                // still run before any page event or goToNextScreen, because both read
                // viewpagerTop.
                initViewPager()


                /* ------------------------- LISTENERS ------------------------- */
                findViewById<LinearLayout>(R.id.oi_formules_layout_retraits).setOnClickListener(this)
                findViewById<LinearLayout>(R.id.oi_formules_layout_paiements).setOnClickListener(this)
                findViewById<LinearLayout>(R.id.oi_formules_layout_virements).setOnClickListener(this)

                // Shown only after every view above is filled, so the layout is never seen empty.
                findViewById<ScrollView>(R.id.oi_formules_scrollview).visibility = View.VISIBLE

            }
        }

    }

    /** --------------------------------------- FUNCTIONS ----------------------------------------------- */

    /*
     * Expand an item by a given height
     */
    private fun expandSection(v: View, hValue: Int, button: View?, speed: Int) {

        // Sets the view's layout height on each frame instead of scaling it, so the views around
        // it reflow as it grows.
        val anim: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

                Log.d(
                    "height",
                    "height=" + v.layoutParams.height + " -- interpolatedTime=" + interpolatedTime
                )

                // Height grows linearly with the interpolated time: for hValue 200, time 0.5 gives
                // 100 px and time 1 ends at 200.
                val newHeight = (hValue * interpolatedTime).toInt()
                v.layoutParams.height = newHeight
                v.requestLayout()
            }

            // Returning true tells the framework that this animation changes the view's size.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        anim.duration = speed.toLong()
        v.startAnimation(anim)

        // The optional arrow turns to 180 degrees in step with the expansion; callers with no
        // arrow pass null.
        button?.animate()?.rotation(180f)?.setDuration(speed.toLong())?.start()
    }

    private fun collapseSection(v: View, hValue: Int, button: View?, speed: Int) {
        val anim: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Mirror of the expansion: for hValue 200, time 0.25 gives 150 px and time 1 gives
                // 0, the value the layoutParams.height > 0 tests treat as closed.
                val newHeight = hValue - (hValue * interpolatedTime).toInt()
                v.layoutParams.height = newHeight
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        anim.duration = speed.toLong()
        v.startAnimation(anim)

        // The arrow turns back to 0 degrees over the same duration.
        button?.animate()?.rotation(0f)?.setDuration(speed.toLong())?.start()
    }

    /**
     * Measures the natural height of a text view's content without touching the view itself, which
     * may currently be collapsed to 0.
     */
    private fun measureTextHeight(view: TextView): Int {
        // A detached clone copies the padding, typeface, text and pixel text size, so its measured
        // height follows the original's content.
        val clone = TextView(context)
        clone.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        clone.typeface = view.typeface
        clone.text = view.text
        clone.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize)
        clone.gravity = Gravity.CENTER
        // Width is capped at the screen width and height is left unconstrained. The result is the
        // height the text needs when wrapped at no more than the screen width.
        clone.measure(
            View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return clone.measuredHeight
    }

    /**
     * Decides from the laid-out height and not from layoutParams: a section showing 0 px opens,
     * and anything taller closes.
     */
    private fun toggleSection(v: View, hValue: Int, button: View?) {
        if (v.height == 0) {
            expandSection(v, hValue, button, 350)
        } else {
            collapseSection(v, hValue, button, 350)
        }
    }

    /** -------------------------------------------- ONCLICK ---------------------------------------------- */
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {

        Log.d("clique", "tu cliques " + v?.id)

        // The icon, the row and the arrow of each operation type all toggle the same detail text
        // and rotate the same arrow.
        when (v?.id) {
            com.melmelin.android.mobilebanking.R.id.oi_formules_picto_retraits,
            com.melmelin.android.mobilebanking.R.id.oi_formules_layout_retraits,
            com.melmelin.android.mobilebanking.R.id.oi_formules_fleche_retraits -> {
                // The height is measured on each tap, so the detail text's current content sets
                // the target.
                toggleSection(
                    findViewById(R.id.oi_formules_detail_retraits),
                    measureTextHeight(findViewById(R.id.oi_formules_detail_retraits)),
                    findViewById(R.id.oi_formules_fleche_retraits)
                )
            }

            com.melmelin.android.mobilebanking.R.id.oi_formules_picto_virements,
            com.melmelin.android.mobilebanking.R.id.oi_formules_layout_virements,
            com.melmelin.android.mobilebanking.R.id.oi_formules_fleche_virements -> {
                toggleSection(
                    findViewById(R.id.oi_formules_detail_virements),
                    measureTextHeight(findViewById(R.id.oi_formules_detail_virements)),
                    findViewById(R.id.oi_formules_fleche_virements)
                )
            }

            com.melmelin.android.mobilebanking.R.id.oi_formules_picto_paiements,
            com.melmelin.android.mobilebanking.R.id.oi_formules_layout_paiements,
            com.melmelin.android.mobilebanking.R.id.oi_formules_fleche_paiements -> {
                toggleSection(
                    findViewById(R.id.oi_formules_detail_paiements),
                    measureTextHeight(findViewById(R.id.oi_formules_detail_paiements)),
                    findViewById(R.id.oi_formules_fleche_paiements)
                )
            }

            com.melmelin.android.mobilebanking.R.id.oi_formules_btn_valider -> {


                // This reads the selected support account.
                if(compteSupport.hasRdi()) {

                    // Confirming runs goToNextScreen and closes this screen; cancelling only
                    // dismisses the dialog.
                    dialogHelper.showAlertDialog(
                        com.melmelin.android.mobilebanking.R.string.oi_avant_de_continuer,
                        com.melmelin.android.mobilebanking.R.string.oi_message_detention_rdi,
                        true,
                        com.melmelin.android.mobilebanking.R.string.oi_j_ai_compris,
                        DialogInterface.OnClickListener { _, _ ->
                            goToNextScreen()
                            finish()
                        },
                        com.melmelin.android.mobilebanking.R.string.oi_annuler,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }
                    ).show()

                }else{
                    // Without the RDI flag the next screen opens with no dialog.
                    goToNextScreen()
                }

            }

        }

    }

    /**
     * The route depends on paramCaisse.isGestionFormuleActif. When it is set, the chosen formula
     * goes to ACbOptIntCondGene; otherwise the whole eligibility object goes to ACbOptIntContact.
     */
    private fun goToNextScreen() {

        if (oiEligibilite.paramCaisse.isGestionFormuleActif) {
            val intent = Intent(this, ACbOptIntCondGene::class.java)
            // The current code is passed only when it differs from the "9999" default.
            if (formuleCode != "9999") intent.putExtra("KOIFormule", formuleCode)
            // The formula on the page currently shown is the one sent on, read through
            // viewpagerTop.currentItem.
            intent.putExtra("KOINewFormule", oiEligibilite.paramCaisse.lstFormules[viewpagerTop.currentItem])
            intent.putExtra("KOICompteSupport", compteSupport)
            intent.putExtra(
                "KOIUrlCondGene",
                oiEligibilite.paramCaisse.urlConditionsGenerales
            )
            startActivity(intent)
        } else {
            val intent = Intent(this, ACbOptIntContact::class.java)
            intent.putExtra("KOIEligibilite", oiEligibilite)
            startActivity(intent)
        }

    }


    /**
     * onCreate calls findViewById right after super.onCreate, so all those lookups depend on this
     * layout.
     */
    override fun getLayoutResId(): Int {
        return com.melmelin.android.mobilebanking.R.layout.cb_opt_int_formules
    }

}
