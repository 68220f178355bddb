package com.melmelin.android.mobilebanking.features.prelevementavenir.presenter

import com.melmelin.android.mobilebanking.commons.entities.PrelevementDetail
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.features.prelevementavenir.view.PrelevementAVenirView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PrelevementAVenirPresenter {

    companion object {
        /**
         * Also the starting value of sectionDate in buildSections, which no formatted date equals,
         * so the first entry always opens a section.
         */
        private var datePattern = "d MMMM yyyy"
    }

    private lateinit var view: PrelevementAVenirView

    /**
     * Checks if a string contains all the keywords that are passed...
     */
    private fun containsAllKeywords(list: List<String>, comparisonString: String): Boolean {
        // Counts keywords found anywhere as substrings. An empty list gives 0 >= 0, so it matches
        // every string.
        var found = 0
        for (pos in list) {
            if (comparisonString.contains(pos)) {
                found++
            }
        }
        return found >= list.size
    }

    fun attachView(view: PrelevementAVenirView) {
        this.view = view
    }

    /**
     * Filter expense list by label
     */
    fun filter(listPrelAVenir: List<PrelevementDetail>, inSearchTerm: String?): List<PrelevementDetail> {
        var list: List<PrelevementDetail> = ArrayList()

        // A null or empty term returns an empty list, not the whole input.
        if (inSearchTerm != null && inSearchTerm.isNotEmpty()) {
            val keywords: MutableList<String> = mutableListOf() //contient les mots cles de la recherche
            if (inSearchTerm.contains(" ")) { //si l'utilisateur a tape plusieurs mots
                // Trailing empty pieces are dropped, but a leading or doubled space leaves an
                // empty keyword. contains("") is true, so that keyword never excludes an entry.
                val words = inSearchTerm.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                for (w in words) {
                    keywords.add(w.uppercase(Locale.getDefault()))
                }
            } else {
                keywords.add(inSearchTerm.uppercase(Locale.getDefault()))
            }
            list = filterByKeywords(keywords, listPrelAVenir)
        }
        return list
    }

    /**
     * Filter expenses by keywords
     */
    private fun filterByKeywords(keywords: List<String>, listPrelAVenir: List<PrelevementDetail>): List<PrelevementDetail> {
        val listFiltered = ArrayList<PrelevementDetail>()

        for (i in listPrelAVenir.indices) {
            // Entries with this id are never returned by a search.
            if (listPrelAVenir[i].id != 99999998L) {

                //This is the text we use for comparison
                var name = listPrelAVenir[i].libCreancier.uppercase(Locale.getDefault())
                // Whitespace is stripped from the formatted amount, so a term typed without spaces
                // can match it.
                val mtStr = Dialogue.formatAmountWithCurrency("C", listPrelAVenir[i].mtPrelev, true, listPrelAVenir[i].cdDevise).replace("\\s".toRegex(), "")
                // A keyword can match the label or the amount, but not text spanning both unless
                // it contains "##".
                val comparisonString = "$name##$mtStr"
                // Highlighting is written to this copy, not to the entry in the input list.
                val tmp = listPrelAVenir[i].clone() as PrelevementDetail

                //Checks if filter words are contained on the text to display (if yes, we highlight them on a new object)
                if (containsAllKeywords(keywords, comparisonString)) {

                    // Only the label is highlighted. An entry matched only by its amount is
                    // returned with its label unchanged.
                    for (word in keywords) {
                        if (word.isNotEmpty() && name.contains(word)) {
                            name = name.replace(word, "<b><big>$word</big></b>", false)
                            // The copy's label is replaced by the uppercased text only when a
                            // keyword occurs in it.
                            tmp.libCreancier = name
                        }
                    }
                    listFiltered.add(tmp)
                }

            }
        }

        return listFiltered
    }

    /**
     * Filter the list for a specific day, whatever the time of each entry
     */
    fun filterByDate(date: Date, listPrelAVenir: List<PrelevementDetail>): List<PrelevementDetail> {
        val listDetails = ArrayList<PrelevementDetail>()
        val dateSdf = SimpleDateFormat(datePattern, Locale.FRENCH)
        for (detail in listPrelAVenir) {
            if (dateSdf.format(detail.datePrelev) == dateSdf.format(date)) {
                listDetails.add(detail)
            }
        }
        return listDetails
    }

    fun buildSections(listPrelAVenir: List<PrelevementDetail>) {
        val sectionList = CollDatesSection()
        var sectionDate = datePattern
        for (prelevement in listPrelAVenir) {
            val dateSdf = SimpleDateFormat(datePattern, Locale.FRENCH)
            val date = dateSdf.format(prelevement.datePrelev)
            val detailList = filterByDate(prelevement.datePrelev, listPrelAVenir)
            // A section starts only when the formatted day differs from the previous entry's, so
            // the input must already be grouped by day. The section holds every entry whose
            // formatted day equals this entry's.
            if (date != sectionDate) {
                if (detailList.isNotEmpty()) {
                    sectionList.addSection(DatesSection(date, detailList))
                }
                sectionDate = date
            }
        }
        view.showSections(sectionList)
    }

    /**
     * Defines a collection of sections from a list
     */
    inner class CollDatesSection : ArrayList<DatesSection>() {
        fun addSection(section: DatesSection) {
            add(section)
        }

        val sectionCount: Int get() {
            return size
        }

        val totalAmount: Long get() {
            var total: Long = 0
            val list = this
            for (section in list) {
                total += section.totalAmount
            }
            return total
        }
    }

    /**
     * Defines a section with a title and a list
     */
    inner class DatesSection(val title: String, val prelevements: List<PrelevementDetail>) {

        /**
         * Recomputed from prelevements on every access.
         */
        val totalAmount: Long
            get() {
                var total: Long = 0
                val list = prelevements
                for (detail in list) {
                    total += detail.mtPrelev
                }
                return total
            }
    }

}
