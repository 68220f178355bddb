/*
 * Defines three fixed formula choices; each entry pairs a title string with a carousel model built
 * from that same string and its own drawable, plus detail models from its own builder function.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.multiriskhomepromotionaloffers

import androidx.annotation.StringRes
import fr.lantabex.pulsar.subscriptionmanagement.R

enum class MultiRiskHomeFormulaEnum(
    @StringRes private val title: Int,
    val formulaChoiceCarouselUIModel: FormulaChoiceCarouselUIModel,
    val formulaDetailUIModels: List<FormulaDetailUIModel>
) {
    ESSENTIAL(R.string.B1, FormulaChoiceCarouselUIModel(R.string.B1, R.drawable.o), essentialFormulaDetailUIModels()),
    COMFORT(R.string.A1, FormulaChoiceCarouselUIModel(R.string.A1, R.drawable.p), comfortFormulaDetailUIModels()),
    PREMIUM(R.string.F1, FormulaChoiceCarouselUIModel(R.string.F1, R.drawable.q), premiumFormulaDetailUIModels())
}
