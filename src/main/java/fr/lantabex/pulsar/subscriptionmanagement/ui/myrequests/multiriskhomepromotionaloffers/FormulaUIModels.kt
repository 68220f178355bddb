package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.multiriskhomepromotionaloffers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A home insurance formula's card in the formula carousel: its title and its picture.
 */
data class FormulaChoiceCarouselUIModel(@StringRes val title: Int, @DrawableRes val image: Int)

/**
 * A row of a formula's detail. No file gives a row's content, so the formulas have none yet.
 */
class FormulaDetailUIModel

fun essentialFormulaDetailUIModels(): List<FormulaDetailUIModel> = emptyList()

fun comfortFormulaDetailUIModels(): List<FormulaDetailUIModel> = emptyList()

fun premiumFormulaDetailUIModels(): List<FormulaDetailUIModel> = emptyList()
