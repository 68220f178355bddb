/*
 * Supplies the carousel pages for a ViewPager from a list of OIFormule entries, one page per
 * entry. instantiateItem inflates a page, writes the entry's label, price and youth price into
 * both the "on" and "off" layouts, adds the page to the container and returns the view itself as
 * the page key. destroyItem and isViewFromObject rely on that key being the view. Tapping a page
 * moves the activity's viewpagerTop pager to the same position.
 */
package com.melmelin.android.mobilebanking.activities.cb_option_internationale

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIFormule

class OiPagerAdapter(var context: Context, private var formules: List<OIFormule>) : PagerAdapter() {

    /**
     * Both variants get the same texts and the same position tag: position 2, for example, fills
     * both from formules[2] and tags both layouts with 2. If a lookup, cast or list access throws,
     * the trace is printed and the layout is returned without being added to the container.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Log.d("pagerAdapter", "position" + position)
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so it is only attached by container.addView below.
        val layout = inflater.inflate(R.layout.cb_opt_int_item_caroussel, null)
        try {

            val mainLlOn = layout.findViewById<View>(R.id.oi_carous_ll_main_on) as LinearLayout
            val mainLlOff = layout.findViewById<View>(R.id.oi_carous_ll_main_off) as LinearLayout

            val labelTitleOn = layout.findViewById<View>(R.id.oi_carous_title_on) as TextView
            val labelTitleOff = layout.findViewById<View>(R.id.oi_carous_title_off) as TextView

            val labelTarifOn = layout.findViewById<View>(R.id.oi_carous_amount_on) as TextView
            val labelTarifOff = layout.findViewById<View>(R.id.oi_carous_amount_off) as TextView

            val labelTarifJOn =
                layout.findViewById<View>(R.id.oi_carous_mnt_jeunes_on) as TextView
            val labelTarifJOff =
                layout.findViewById<View>(R.id.oi_carous_mnt_jeunes_off) as TextView


            mainLlOn.tag = position
            mainLlOff.tag = position

            val mainRl =
                layout.findViewById<View>(R.id.oi_carous_rl) as RelativeLayout

            // The click handler casts the adapter's context to ACbOptIntFormules, so the adapter
            // has to be built with that activity as its context.
            mainRl.setOnClickListener {
                Log.d("item", "item=" + position)
                (context as ACbOptIntFormules).findViewById<ViewPager>(com.caisse.epargne.R.id.viewpagerTop).currentItem =
                    position
            }



            labelTitleOn.text = formules.get(position).libelle
            labelTitleOff.text = formules.get(position).libelle

            labelTarifOn.text = formules.get(position).tarif
            labelTarifOff.text = formules.get(position).tarif

            labelTarifJOn.text = formules.get(position).tarifJeune
            labelTarifJOff.text = formules.get(position).tarifJeune


            container.addView(layout)


        } catch (e: Exception) {
            e.printStackTrace()
        }
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)

    }

    /**
     * An empty list gives zero pages.
     */
    override fun getCount(): Int {
        return formules.size
    }


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }


}
