/*
 * Drives the transaction detail screen: it fetches one transaction with its related data through
 * use cases, turns it into a header, a category badge and sections of rows, and passes them to the
 * view. initView is the main entry point. It zips the sort preference, the transaction details and
 * any pending recategorization, then draws the header, builds the content and applies the
 * recategorization. Month shift and recategorization reload data afterwards and redraw the screen
 * from the fresh result instead of patching it. Configuration feature flags gate many rows and
 * actions, and TagManager sends analytics tags on page load and on some clicks.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.details

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.AccountsParams
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.configuration.isCategoryColorEnabled
import fr.lantabex.pulsar.accounts.configuration.isGlobalCardPaymentEnabled
import fr.lantabex.pulsar.accounts.configuration.isTransactionFlagEnabled
import fr.lantabex.pulsar.accounts.configuration.isVatEnabled
import fr.lantabex.pulsar.accounts.domain.usecase.CategorizationUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.MapDetails
import fr.lantabex.pulsar.accounts.domain.usecase.RecategorizationInfo
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionDetailUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.TransactionDetails
import fr.lantabex.pulsar.accounts.domain.usecase.UserFunctionalPreferencesUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.VatStep
import fr.lantabex.pulsar.accounts.domain.usecase.VatUseCase
import fr.lantabex.pulsar.accounts.ui.product.globalcardremittance.GlobalCardRemittanceInput
import fr.lantabex.pulsar.accounts.ui.product.globaloperation.GlobalCardPaymentInput
import fr.lantabex.pulsar.accounts.domain.model.Card
import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.accounts.domain.model.GlobalOperationSource
import fr.lantabex.pulsar.accounts.domain.model.PaymentLocationType
import fr.lantabex.pulsar.accounts.domain.model.Transaction
import fr.lantabex.pulsar.accounts.ui.transaction.model.list.TransactionType
import fr.lantabex.pulsar.accountssdk.domain.model.VatData
import fr.lantabex.pulsar.accountssdk.utils.extension.colorRes
import fr.lantabex.pulsar.accountssdk.utils.extension.iconRes
import fr.lantabex.pulsar.comm.extension.kotlin.mapOfNotNull
import fr.lantabex.pulsar.comm.meniga.services.GranularityCode
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.accounts.utils.AndroidResourceWrapper
import fr.lantabex.pulsar.sdk.utils.FileDownloader
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.date.DateFormatter
import fr.lantabex.pulsar.sdk.utils.date.toDisplayString
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.capitalizeFirstLetter
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orZero
import fr.lantabex.pulsar.sdk.utils.resourcefactory.color.ColorFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toRawStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdk.utils.webview.ymodule.WebViewUrlMaker
import fr.lantabex.pulsar.sdk.utils.webview.ymodule.WebViewUrlType
import io.reactivex.Single
import java.text.NumberFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs

/**
 * Each public method starts a single reactive chain on a use case and reports the outcome to the
 * view. The only state kept between calls is held in the two fields below.
 */
class TransactionDetailsPresenter(
    scheduler: SchedulerProvider,
    private val configuration: PulsarConfiguration,
    private val tagManager: TagManager,
    private val transactionDetailUseCase: TransactionDetailUseCase,
    private val userFunctionalPreferencesUseCase: UserFunctionalPreferencesUseCase,
    private val categorizationUseCase: CategorizationUseCase,
    private val vatUseCase: VatUseCase,
    private val resourceWrapper: AndroidResourceWrapper,
    private val webViewUrlMaker: WebViewUrlMaker,
    private val fileDownloader: FileDownloader,
) : AbstractPresenter<TransactionDetailsContract.View>(scheduler), TransactionDetailsContract.Presenter {

    /**
     * Category of the transaction most recently loaded by initView. It is overwritten on every
     * successful load.
     */
    private var category: Category? = null
    /**
     * Map preference read during the last addMapSection call. It is left unchanged when the
     * transaction has no map details.
     */
    private var mapEnabled = false

    override fun shiftTransaction(transactionId: Int, shift: Int) {
        // The reload starts only after the shift succeeds, so the redrawn dates and month selector
        // come from the updated transaction.
        transactionDetailUseCase.shiftTransactionMonth(transactionId, shift).execute(
            {
                // Loading is shown before the reload. Nothing in this presenter hides it when
                // initView finishes, so hiding it is left to the view.
                view.showLoading()
                // Reloading with isViewCreation false does not send the page-load analytics tag
                // again.
                initView(transactionId, false)
            },
            {
                // On failure the current screen stays as it is and only an error message is shown.
                view.showErrorMessage(R.string.accounts_product_transaction_shift_monthly_error)
            },
        )
    }

    override fun loadDetails(transactionId: Int) {
        // The document URL is resolved first, and only then is the file downloaded to a local path
        // built from the transaction id.
        transactionDetailUseCase.getDocumentUrl(transactionId)
            .flatMap { url ->
                val filePath = String.format(DOCUMENT_NAME, transactionId)
                // Any failure, whether resolving the URL or downloading, ends in
                // showReceipt(null). The view therefore gets a single callback in both outcomes.
                fileDownloader.download(url, filePath, true)
            }
            .executeSingle(
                { file -> view.showReceipt(file) },
                { view.showReceipt(null) },
            )
    }

    override fun deleteTransaction(transactionId: Int) {
        tagManager.sendTag("comptes_application_Clickevent_operation-detail_papernest")
        // If the parameter is missing or is not a String, the web view is opened with an empty
        // URL.
        val url = configuration.accountsConfiguration()
            .getParam(AccountsParams.OPTIMIZATION_PAYMENT_URL_KEY) as? String ?: ""

        view.openWebViewWithTitle(url, WebViewType.BAPI_WEB_VIEW_HEADER, R.string.accounts_common_deletion.toStringFactory())
    }

    /** The receipt is the transaction's document, which [loadDetails] downloads. */
    override fun loadReceipt(transactionId: Int) = loadDetails(transactionId)

    /**
     * Fetches the details and the deferred payment URL in parallel and opens the web view only
     * when both succeed. No error handler is passed.
     */
    override fun refreshTransaction(transactionId: Int) {
        Single.zip(
            transactionDetailUseCase.getTransactionDetails(transactionId),
            transactionDetailUseCase.getDeferredPaymentUrl(),
            ::Pair
        ).executeSingle({ (transactionDetails, webViewUrl) ->
            val absoluteAmountValue = transactionDetails.transaction.amount?.let { abs(it.value.toDouble()) }.orZero()
            // Locale.US forces a dot as the decimal separator whatever the device locale. With at
            // most two fraction digits and no grouping, 1234.567 is formatted as "1234.57" rather
            // than "1,234.57".
            val formatter = NumberFormat.getInstance(Locale.US).apply {
                maximumFractionDigits = 2
                isGroupingUsed = false
            }
            val amount = formatter.format(absoluteAmountValue)

            // Only the two granularity codes below produce a card type. Any other code yields
            // null, and the card type entry is then omitted from the URL parameters.
            val cardType = when (transactionDetails.transaction.granularityCode) {
                GranularityCode.XT.code -> "dd"
                GranularityCode.ST.code -> "di"
                else -> null
            }
            val urlParameters =
                mapOf(
                    WebViewUrlType.REVOLVING_CREDIT_POSTPAYMENT.key to mapOfNotNull(
                        "amount" to amount,
                        cardType?.let { "cardType" to it }
                    )
                )

            // The amount is also substituted into any %s placeholder of the built URL. If the URL
            // has no format specifier, String.format returns it unchanged and ignores the extra
            // argument.
            val adaptedUrl = String.format(webViewUrlMaker.makeUrl(urlParameters, webViewUrl), amount)

            view.openWebView(adaptedUrl, WebViewType.BAPI_WEB_VIEW)
            // This tag is sent only after the web view is opened, and it carries the same
            // formatted amount as the URL.
            tagManager.sendTag(
                "comptes_application_Clickevent_operation-detail_payerdepenseplustard",
                "montantTransactionReportee" to amount,
                "producteur" to "example lending",
                "libelle" to "etalement des paiements "
            )
        })
    }

    override fun openMap(transactionId: Int) {
        // Reacts only to the two VAT steps below: manual entry shows progress, summary hides it,
        // and any other step leaves the view untouched.
        vatUseCase.getVatStep(transactionId)
            .executeSingle({
                when (it) {
                    is VatStep.ManualEntry -> view.showProgress()
                    is VatStep.Summary -> view.hideProgress()
                    else -> {
                    }
                }
            })
    }

    override fun initView(transactionId: Int, isViewCreation: Boolean) {
        // The three sources are combined into a Triple, so the screen is drawn only when all of
        // them succeed, and in one pass.
        Single.zip(
            userFunctionalPreferencesUseCase.isSortedByAccountingDate(),
            transactionDetailUseCase.getTransactionDetails(transactionId),
            categorizationUseCase.getRecategorizationInfo(),
            ::Triple
        ).executeSingle({ (isDateJecSort, transactionDetails, recategorizationInfo) ->
            category = transactionDetails.transaction.category
            // The header is drawn before the details. applyRecategorization may then redraw the
            // header again once the new category is saved.
            showHeader(transactionDetails.transaction)
            showDetails(transactionDetails, isDateJecSort)
            applyRecategorization(transactionId, recategorizationInfo)

            // The page-load tag is sent on first creation and skipped on reloads, such as the one
            // that follows a month shift.
            if (isViewCreation) {
                // The eligibility is turned into the text value expected by the page-load tag.
                val isPay3XEligible = transactionDetails.transaction.isDeferredPaymentEligible
                val pay3Xcompatible = if (isPay3XEligible)
                    "Eligibile"
                else
                    "Non-eligible"

                // The first pair is always present. The three pairs that follow are added only for
                // transactions eligible for payment optimization, so the tag carries either one or
                // four pairs.
                val tags = listOfNotNull(
                    "custom.etalerPaiement" to pay3Xcompatible,
                    if (transactionDetails.transaction.isPaymentOptimizationEligible) "products_nom" to "papernest" else null,
                    if (transactionDetails.transaction.isPaymentOptimizationEligible) "products_gamme" to "partenaire" else null,
                    if (transactionDetails.transaction.isPaymentOptimizationEligible) "event.event_name" to "event236" else null
                )
                // The list is spread into the vararg parameter of sendTag.
                tagManager.sendTag(
                    "comptes_application_Pageload_operation-detail",
                    *tags.toTypedArray()
                )
            }
        })
    }

    override fun updateCategory(transactionId: Int, categoryId: Int, isMultiple: Boolean) {
        // The category is saved first, then the details are fetched again so that the header shows
        // the category as stored. Only the header is redrawn; the rows are left as they are.
        categorizationUseCase
            .updateCategory(transactionId, categoryId, isMultiple)
            .andThen(transactionDetailUseCase.getTransactionDetails(transactionId))
            .executeSingle(
                { details -> showHeader(details.transaction) },
                { view.showCategorizationError() },
            )
    }

    override fun updateFlag(transactionId: Int, isFlagged: Boolean) {
        // The analytics tag is sent only when the transaction is flagged and the call succeeds.
        // Unflagging and failures send nothing.
        transactionDetailUseCase
            .flagTransaction(transactionId, isFlagged)
            .execute({
                if (isFlagged)
                    tagManager.sendTag("comptes_application_Pageload_operationpointee")
            })
    }

    /**
     * A global operation is shown as a single row carrying its operation count. The regular
     * sections are not built for it.
     */
    private fun buildGlobalOperationContent(
        transaction: Transaction,
        cardActive: Boolean,
    ) = listOf(
        TransactionDetailRow.GlobalOperation(transaction.operationCount.orZero()) {
            // The feature flag is checked when the row is tapped, not when it is built.
            if (configuration.isGlobalCardPaymentEnabled()) {
                // Missing identifiers are passed as empty strings and a missing count as 0, so
                // navigation never receives nulls.
                view.navigateToCardPayment(
                    GlobalCardPaymentInput(
                        transaction.accountId.orEmpty(),
                        transaction.cardId.orEmpty(),
                        transaction.globalOperationReference.orEmpty(),
                        transaction.operationCount.orZero(),
                        cardActive,
                    )
                )
            } else {
                view.showNoData()
            }
        }
    )

    /**
     * Pending recategorization info applies only when it refers to the transaction now on screen.
     * For any other transaction it is ignored.
     */
    private fun applyRecategorization(transactionId: Int, recategorizationInfo: RecategorizationInfo) {
        if (transactionId == recategorizationInfo.transactionId) {
            // With multiple recategorization enabled, the view is only told the category id.
            // Otherwise the category is saved at once, for this transaction only, through
            // updateCategory, which also redraws the header.
            if (configuration.isFeatureEnabled(AccountsFeatures.MULTIPLE_RECATEGORIZATION)) {
                view.showCategoryChanged(recategorizationInfo.categoryId)
            } else {
                updateCategory(recategorizationInfo.transactionId, recategorizationInfo.categoryId, false)
            }
        }
    }

    private fun showDetails(transactionDetails: TransactionDetails, isDateJecSort: Boolean) {
        // Global operations get their own content. Every other source goes through the full
        // section builder.
        val content = when (val source = transactionDetails.transaction.source) {
            is GlobalOperationSource -> buildGlobalOperationContent(
                transactionDetails.transaction,
                source.isCardActive,
            )

            else -> buildRegularContent(transactionDetails, isDateJecSort)
        }
        view.showTransactionItems(content)
    }

    private fun showHeader(transaction: Transaction) {
        // Icon and color are resolved even when the category is null. The color is used for the
        // header in every case.
        val (categoryIcon, categoryColor) = categoryStyle(transaction.category)

        val category = transaction.category
        // A category with an empty name is treated like no category: the view hides its empty
        // state instead of showing a badge.
        if (category != null && category.name.isNotEmpty()) {
            val transactionCategory = TransactionCategory(
                category.name.toRawStringFactory(),
                categoryIcon,
                categoryColor,
            )
            view.showCategory(transactionCategory)
            // The dominant color follows the category badge and is set only when the category
            // color feature is on.
            if (configuration.isCategoryColorEnabled()) {
                view.showDominantColor(transactionCategory.color)
            }
        } else {
            view.hideEmptyState()
        }

        transaction.amount?.let {
            // Without an amount, the header is never drawn and the view receives an
            // IllegalStateException.
            view.showHeader(TransactionDetailHeader(transaction, it, categoryColor))
        } ?: view.showError(IllegalStateException("Missing amount"))
    }

    private fun buildRegularContent(
        transactionDetails: TransactionDetails,
        isDateJecSort: Boolean,
    ): List<TransactionDetailRow> {
        // The destructuring is positional and follows the component order of TransactionDetails,
        // so reordering its properties would silently swap these values.
        val (transaction, card, mapDetails, isProCustomer) = transactionDetails

        val colors = categoryStyle(transaction.category)
        val color = colors.second

        // The builder calls below run in this order, and the sections are added to the content in
        // that same sequence.
        return transactionDetailContent {
            // The card remittance entry is added only when the transaction is a card remittance
            // and the detail feature is on.
            if (transaction.isCardRemittance && configuration.isFeatureEnabled(AccountsFeatures.CARD_COLLECTION_DETAIL)) {
                addCardRemittance(
                    GlobalCardRemittanceInput(
                        transaction.operationCount.orZero(),
                        transaction.accountId.orEmpty(),
                        transaction.globalOperationReference.orEmpty()
                    )
                )
            }
            addLabelRow(transaction)
            // Card cash-in and cash-out payments made at a distance get a hint row with an empty
            // value.
            if (transaction.type in listOf(
                    TransactionType.PaiementCBCashIn,
                    TransactionType.PaiementCBCashOut
                ) && isDistancePayment(transaction)
            ) {
                addRow(R.string.accounts_product_transaction_detail_geolocation_hint, "")
            }
            // addMapSection may also act on the view directly, by showing the merchant info or
            // fetching a location, while the content is being built.
            addMapSection(mapDetails, color)
            addPendingInfo(transaction)
            addConsentSection(transaction)
            addDatesSection(transaction, isDateJecSort)

            addVatSection(transaction, isProCustomer)
            addActionsSection(transaction)
            addMoreInfoSection(transaction, card)
            addOperationSection(transaction)

            // Only the first matching branch runs, so a transaction with a contractor never gets
            // the cheque slip or direct debit sections, whatever its type.
            when {
                transaction.hasContractor -> {
                    addContractorSection(transaction)
                    addPayeeSection(transaction)
                }

                transaction.type == TransactionType.RemiseCheque -> {
                    addChequeSlipSection(transaction)
                }

                transaction.type == TransactionType.RemiseSDD -> {
                    addIssuedDebitDebtorSection(transaction)
                    addIssuedDebitCreditorSection(transaction)
                }

                // For received direct debits the creditor section is added before the debtor
                // section. Issued direct debits above use the reverse order.
                transaction.type == TransactionType.PrelevementSDD -> {
                    addReceivedDebitCreditorSection(transaction)
                    addReceivedDebitDebtorSection(transaction)
                }
            }
        }
    }

    private fun TransactionDetailBuilder.addPendingInfo(transaction: Transaction) {
        // The pending banner is added only for transactions eligible for deferred payment.
        if (transaction.isDeferredPaymentEligible) addPendingBanner()
    }

    private fun  TransactionDetailBuilder.addMoreInfoSection(transaction: Transaction, card: Card?) =
        addSection(R.string.accounts_product_transaction_detail_section_more) {
            // The wording row is labelled as a transfer reason for transfers and as payer wording
            // for every other type.
            if (isAssignmentEligibleForInfo(transaction)) {
                if (transaction.isTransfer) {
                    addRow(R.string.accounts_product_transaction_detail_transfer_reason, transaction.wording)
                } else {
                    addRow(R.string.accounts_product_transaction_detail_payer_wording, transaction.wording)
                }
            }
            if (transaction.hasContractor) {
                addRow(R.string.accounts_product_transaction_detail_debit_number, transaction.debitNumber)
            }
            // The rounded amount row receives null when the transaction has no rounded amount.
            addRow(R.string.accounts_product_transaction_rounded_amount_label, transaction.roundedAmount?.formattedIfNotZeroOrNull(true), amount = true)

            // buildCardLabel returns the label first and the color second, so they are swapped to
            // match the argument order of addInfo.
            buildCardLabel(transaction, card)?.apply {
                addInfo(second, first)
            }

            // Cheque remittances show the cheque number and the issuer name. Plain cheques show
            // only the cheque number.
            if (transaction.type == TransactionType.RemiseCheque) {
                addRow(R.string.accounts_product_transaction_detail_payer, transaction.chequeNumber)
                addRow(R.string.accounts_product_transaction_detail_payee, transaction.issuerName)
            }
            if (transaction.type == TransactionType.Cheque) {
                addRow(R.string.accounts_product_transaction_detail_payer, transaction.chequeNumber)
            }
            if (transaction.type == TransactionType.FraisEtExtournes) {
                addRow(
                    R.string.accounts_product_transaction_detail_reject_return_amount,
                    transaction.chargebackAmount?.formatted(),
                    amount = true
                )
                // The chargeback rate is shown as text followed by " %". When no rate is set, the
                // row receives null.
                addRow(R.string.accounts_product_transaction_detail_chargeback_gross_amount,
                    transaction.chargebackRate?.let { "$it %" } )
                addRow(R.string.accounts_product_transaction_detail_chargeback_net_amount,
                    transaction.chargebackNetAmount?.formatted(), amount = true)
            }
        }

    // The wording is shown unless it merely repeats the cheque number
    private fun isAssignmentEligibleForInfo(transaction: Transaction): Boolean =
        (transaction.type != TransactionType.Cheque || transaction.chequeNumber != transaction.wording) &&
            transaction.wording.isNotEmpty()

    /**
     * A card label is built only when the transaction type id is one of cardPaymentTypeCodes and
     * the card has both a non-empty label and a PAN.
     */
    private fun buildCardLabel(transaction: Transaction, card: Card?): Pair<StringFactory, Int>? {
        val lastPan4Digits = card?.panNumber
        val cardMatchWithOperation =
            card != null && transaction.type.id in cardPaymentTypeCodes
        // This condition guarantees that card and lastPan4Digits are non-null and non-empty, which
        // the non-null assertions below depend on.
        return if (cardMatchWithOperation && !card?.label.isNullOrEmpty() && !lastPan4Digits.isNullOrEmpty()) {
            (R.string.accounts_transaction_card_title.toStringFactory(
                card!!.label,
                lastPan4Digits!!.takeLast(4)
            ) to R.color.g4)
        } else null
    }

    /**
     * Returns the icon resource and the color factory as one pair, both derived from the possibly
     * null category. Header and rows therefore share the same styling.
     */
    private fun categoryStyle(category: Category?): Pair<Int, ColorFactory> {
        val icon = category.iconRes(resourceWrapper)
        val colorFactory = resourceWrapper.colorFactory(category.colorRes(resourceWrapper))
        return icon to colorFactory
    }

    private fun isAssignmentEligible(
        oldestDate: LocalDate?,
        currentDate: LocalDate?,
        transaction: Transaction,
    ): Boolean {
        // Both dates must exist and fall at most one calendar month apart. Because of abs, the
        // order of the two dates does not matter.
        val areDatesValid =
            oldestDate != null && currentDate != null && abs(oldestDate.monthsBetween(currentDate)) <= 1
        // Eligibility also requires the assignment feature flag and a category whose id is 2.
        val eligible =
            configuration.isFeatureEnabled(AccountsFeatures.TRANSACTION_DETAIL_ASSIGNMENT) && transaction.category?.id == 2
                && areDatesValid
        return eligible
    }

    // Number of calendar months between the two dates, ignoring the day of month
    private fun LocalDate.monthsBetween(other: LocalDate): Int =
        ChronoUnit.MONTHS.between(withDayOfMonth(1), other.withDayOfMonth(1)).toInt()

    private fun TransactionDetailBuilder.addDatesSection(
        transaction: Transaction,
        isDateJecSort: Boolean,
    ) {
        // Each date is formatted and capitalized only when present. A missing date passes null to
        // its row.
        val operationDate = transaction.operationDate?.toDisplayString()?.capitalizeFirstLetter()
        val accountingDate = transaction.accountingDate?.toDisplayString()?.capitalizeFirstLetter()
        val dueDate = transaction.dueDate?.toDisplayString()?.capitalizeFirstLetter()
        addSection(R.string.accounts_product_transaction_detail_section_dates) {
            // The accounting date row is checked when the list is sorted by that date. Otherwise
            // the operation date row is checked, so exactly one of these two rows carries the
            // mark.
            addRow(
                R.string.accounts_product_transaction_detail_date_pointed,
                accountingDate,
                isChecked = isDateJecSort,
                info = R.string.accounts_product_transaction_detail_date_transaction_info.toStringFactory(),
            )
            // The due date row is never checked.
            addRow(
                R.string.accounts_product_transaction_detail_date_not_pointed,
                dueDate,
                info = R.string.accounts_product_transaction_detail_date_hidden_info.toStringFactory(),
            )
            addRow(
                R.string.accounts_product_transaction_detail_date_operation,
                operationDate,
                isChecked = !isDateJecSort,
                info = R.string.accounts_product_transaction_detail_date_operation_info.toStringFactory(),
            )
        }
    }

    private fun TransactionDetailBuilder.addMapSection(
        mapDetails: MapDetails?,
        color: ColorFactory,
    ) {
        // Without map details no map content or action is added, and the stored mapEnabled value
        // is kept from the previous call.
        if (mapDetails == null) return
        mapEnabled = userFunctionalPreferencesUseCase.isMapEnabled()
        // When the map is enabled, the merchant details go straight to the view rather than into
        // the built rows.
        if (mapEnabled) {
            view.showMerchantInfo(
                mapDetails.merchantName,
                mapDetails.merchantAddress,
                color,
                configuration.isVatEnabled(),
                mapDetails.logoUrl,
            )
            // The location is looked up from the merchant name and address only when the details
            // lack one. A result without a value is ignored.
            if (mapDetails.location == null) {
                transactionDetailUseCase.getLocation(mapDetails.merchantName, mapDetails.merchantAddress)
                    .executeSingle({ latLng ->
                        latLng.value?.let { location -> view.showMapLocation(location) }
                    })
            }
        } else {
            // When the map is disabled, the view shows its content, and a VAT badge action may be
            // added whose click only hides the loading.
            view.showContent()
            if (configuration.isVatEnabled())
                addAction(
                    R.string.accounts_facturation_mia_map.toStringFactory(),
                    R.drawable.accounts_ic_mia_badge
                ) {
                    view.hideLoading()
                }
        }
    }

    private fun TransactionDetailBuilder.addConsentSection(
        transaction: Transaction,
    ) {
        // The consent message is added only for optimization-eligible transactions. Its text
        // resource is passed only while the consent feature flag is off; when the flag is on, null
        // is passed.
        if (transaction.isPaymentOptimizationEligible) addConsentMessage(
            R.string.accounts_product_transaction_detail_consent_optimization_payment.takeIf {
                !configuration.isFeatureEnabled(AccountsFeatures.CONSENT_OPTIMIZATION_PAYMENT)
            }
        )
    }

    private fun TransactionDetailBuilder.addActionsSection(
        transaction: Transaction,
    ) = addSection(R.string.accounts_product_transaction_detail_section_info) {
        if (configuration.isTransactionFlagEnabled()) {
            addFlagToggle(transaction.isFlagged)
        }
        // Since && binds tighter than ||, the button appears when either the regular pair or the
        // savings pair of conditions holds in full.
        if (transaction.isDownloadable && configuration.isFeatureEnabled(AccountsFeatures.DOWNLOAD_TRANSACTION)
            || transaction.isSavingsDownloadable && configuration.isFeatureEnabled(AccountsFeatures.DOWNLOAD_TRANSACTION_SAVINGS)
        ) {
            addDownloadButton()
        }
        if (configuration.isFeatureEnabled(AccountsFeatures.TRANSACTION_DETAIL_TAGS)) {
            // The first comment with an id and non-empty text becomes the tag row, shown with the
            // edit icon. When no such comment exists, an empty-state row with the plus icon is
            // added instead.
            transaction.comments.firstOrNull { it.id != null && !it.text.isNullOrEmpty() }
                .let {
                    if (it == null) {
                        addTagRow(
                            R.string.accounts_facturation_transaction_tag_empty_content_title
                                .toStringFactory(),
                            R.drawable.accounts_ic_plus
                        )
                    } else {
                        addTagRow(
                            it.text.orEmpty().toRawStringFactory(),
                            R.drawable.accounts_ic_edit
                        )
                    }
                }
        }

        val currentDate = transaction.operationDate
        val oldestDate = transaction.assignmentDate
        // The operation date is passed first and the assignment date second. Inside
        // isAssignmentEligible, abs makes this order irrelevant.
        if (isAssignmentEligible(currentDate, oldestDate, transaction)) {
            // Builds one month label for each offset in monthShiftRange, so the list always spans
            // the month before, the month of, and the month after the operation date.
            val months = monthShiftRange
                .map { currentDate!!.plusMonths(it) }
                .map { it.format(DateFormatter.FULL_MONTH).capitalizeFirstLetter() }
            // This index points at the assignment month. For an operation in March, the list is
            // February, March, April. An assignment in February gives -1 + 1 = 0, and an
            // assignment in April gives 2. The eligibility check keeps the index within 0..2.
            val currentIndex = currentDate!!.monthsBetween(oldestDate!!) + 1
            addMonthSelector(months, currentIndex)
        }
    }

    private fun TransactionDetailBuilder.addContractorSection(transaction: Transaction) {
        addSection(R.string.accounts_product_transaction_detail_section_contractor) {
            // For transfers the contractor comes from the transaction and its counterparty. For
            // other types it comes from the client; addPayeeSection uses the opposite sources.
            val tradeName = if (transaction.isTransfer) transaction.tradeName else transaction.client?.tradeName
            addRow(R.string.accounts_product_transaction_detail_tradename, tradeName)
            val legalName = if (transaction.isTransfer) transaction.counterParty?.legalName else transaction.client?.legalName
            addRow(R.string.accounts_product_transaction_detail_legalname, legalName)
            // Debits take their identifiers from the client and credits from the counterparty. The
            // payee section mirrors this rule.
            if (transaction.isDebit) {
                addRow(R.string.accounts_product_transaction_detail_contractor_legal_identifier_scheme, transaction.client?.identifierScheme)
                addRow(R.string.accounts_product_transaction_detail_contractor_legal_identifier, transaction.client?.identifier)
            }
            if (transaction.isCredit) {
                addRow(R.string.accounts_product_transaction_detail_contractor_legal_identifier_scheme, transaction.counterParty?.identifierScheme)
                addRow(R.string.accounts_product_transaction_detail_contractor_legal_identifier, transaction.counterParty?.identifier)
            }
        }
    }

    private fun TransactionDetailBuilder.addPayeeSection(transaction: Transaction) {
        addSection(R.string.accounts_product_transaction_detail_section_payee) {
            val payeeLabel = if (transaction.type == TransactionType.VirementEmisInterne)
                R.string.accounts_product_transaction_detail_internal_payee
            else
                R.string.accounts_product_transaction_detail_payee_name
            // The payee name comes from the client for transfers and from the transaction's own
            // trade name otherwise.
            val payeeName = if (transaction.isTransfer) transaction.client?.tradeName else transaction.tradeName
            addRow(payeeLabel, payeeName)
            val legalName = if (transaction.isTransfer) transaction.client?.legalName else transaction.counterParty?.legalName
            addRow(R.string.accounts_product_transaction_detail_payee_legal_name, legalName)
            if (transaction.isCredit) {
                addRow(R.string.accounts_product_transaction_detail_payee_legal_identifier_scheme, transaction.client?.identifierScheme)
                addRow(R.string.accounts_product_transaction_detail_payee_legal_identifier, transaction.client?.identifier)
            }
            // Only debits show the counterparty's secondary identifier and account number.
            if (transaction.isDebit) {
                addRow(R.string.accounts_product_transaction_detail_payee_legal_identifier_scheme, transaction.counterParty?.identifierScheme)
                addRow(R.string.accounts_product_transaction_detail_payee_legal_identifier, transaction.counterParty?.identifier)
                addRow(R.string.accounts_product_transaction_detail_payee_additional_identifier, transaction.counterParty?.secondaryIdentifier)
                addRow(R.string.accounts_product_transaction_detail_payee_account, transaction.counterParty?.accountNumber)
            }
        }
    }

    private fun TransactionDetailBuilder.addOperationSection(
        transaction: Transaction,
    ) {
        addSection(R.string.accounts_product_transaction_detail_section_operation) {
            if (transaction.isTransfer) {
                // Null or blank references are skipped before joining. "R1" and null give "R1",
                // and when both are missing the row gets an empty string.
                val sepaReference = listOf(transaction.reference, transaction.additionalReference)
                    .filter { !it.isNullOrBlank() }
                    .joinToString(" - ")
                addRow(R.string.accounts_product_transaction_detail_separeference, sepaReference)
            } else if (transaction.type == TransactionType.RemiseSDD) {
                addRow(
                    R.string.accounts_product_transaction_detail_collection_reference,
                    transaction.operation?.collectionReference
                )
                addRow(
                    R.string.accounts_product_transaction_detail_separeference,
                    transaction.operation?.reference
                )
            } else if (transaction.type == TransactionType.PrelevementSDD) {
                addRow(
                    R.string.accounts_product_transaction_detail_mandate_reference,
                    transaction.operation?.mandateReference
                )
                addRow(
                    R.string.accounts_product_transaction_detail_sdd_reference,
                    transaction.operation?.sddReference
                )
                addRow(
                    R.string.accounts_product_transaction_detail_sdd_creditor_identifier,
                    transaction.operation?.creditorIdentifier
                )
            } else if (transaction.isCardRemittance) {
                // For card remittances the amount rows go inside this operation section and not in
                // a section of their own.
                addAmountSection(transaction)
            }
        }
    }

    private fun TransactionDetailBuilder.addAmountSection(transaction: Transaction) {
        addRow(R.string.accounts_product_transaction_detail_transaction_label, transaction.merchantLabel)
        addRow(R.string.accounts_product_transaction_detail_payee_alternative_label, transaction.issuerName)
        // The original, fee and entity amounts use the same formatting. Each row receives null
        // when its amount is missing.
        addRow(R.string.accounts_product_transaction_amount, transaction.originalAmount?.formattedIfNotZeroOrNull(true), amount = true)
        addRow(R.string.accounts_product_transaction_detail_fees_amount, transaction.feesAmount?.formattedIfNotZeroOrNull(true), amount = true)
        addRow(R.string.accounts_product_transaction_detail_entity_amount, transaction.amount?.formattedIfNotZeroOrNull(true), amount = true)
    }

    private fun TransactionDetailBuilder.addChequeSlipSection(
        transaction: Transaction,
    ) {
        addSection(R.string.accounts_product_transaction_detail_section_cheque_slip) {
            addRow(R.string.accounts_product_transaction_detail_slip_number, transaction.slipNumber)
            addRow(R.string.accounts_product_transaction_detail_slip_amount, transaction.amount?.formattedIfNotZeroOrNull(true), amount = true)
        }
    }

    private fun TransactionDetailBuilder.addVatSection(
        transaction: Transaction,
        isProCustomer: Boolean,
    ) {
        // VAT applies only to professional customers, on negative amounts, for transaction types
        // listed in proTransactionTypes. A missing amount counts as not negative.
        val isVat = isProCustomer && transaction.amount?.isNegative().orFalse() && transaction.type in proTransactionTypes

        if (isVat && configuration.isFeatureEnabled(AccountsFeatures.TRANSACTION_DETAIL_VAT)) {
            addSection(R.string.accounts_facturation_mia_section_title) {
                // The section is always added with its footer, even when the rate list is empty
                // and no rate rows appear.
                addVatRateSection(transaction.vatDetails.rates)
                addVatFooter()
            }
        }
    }

    private fun TransactionDetailBuilder.addIssuedDebitCreditorSection(
        transaction: Transaction,
    ) =
        addSection(R.string.accounts_product_transaction_detail_section_issued_debit_creditor) {
            addRow(R.string.accounts_product_transaction_detail_creditor_identifier, transaction.creditor?.identifier)
        }

    private fun TransactionDetailBuilder.addReceivedDebitCreditorSection(
        transaction: Transaction,
    ) = addSection(R.string.accounts_product_transaction_detail_section_issued_debit_creditor) {
        addRow(R.string.accounts_product_transaction_detail_creditor_identifier, transaction.creditor?.identifier)
        addRow(R.string.accounts_product_transaction_detail_entry_id_label, transaction.operation?.entryId)
        addRow(R.string.accounts_product_transaction_detail_creditor_entry_id_label, transaction.creditor?.entryId)
    }

    private fun TransactionDetailBuilder.addIssuedDebitDebtorSection(
        transaction: Transaction,
    ) =
        addSection(R.string.accounts_product_transaction_detail_section_debit_creditor) {
            addRow(R.string.accounts_product_transaction_detail_debtor_entry_id_label, transaction.debtor?.identifier)
            addRow(R.string.accounts_product_transaction_detail_debtor_mandate_reference, transaction.debtor?.mandateReference)
        }

    private fun TransactionDetailBuilder.addReceivedDebitDebtorSection(
        transaction: Transaction,
    ) =
        addSection(R.string.accounts_product_transaction_detail_section_debit_creditor) {
            addRow(R.string.accounts_product_transaction_detail_debtor_entry_id_label, transaction.debtor?.identifier)
        }

    private fun TransactionDetailBuilder.addLabelRow(transaction: Transaction) {
        // Null or blank parts are dropped before joining. "Shop", "R1" and null give "Shop - R1".
        val transactionLabel = listOf(transaction.label, transaction.reference, transaction.additionalReference)
            .filter { !it.isNullOrBlank() }
            .joinToString(" - ")

        addRow(
            R.string.accounts_product_transaction_detail_label,
            if (transaction.isTransfer || transaction.isLabelOnly || transaction.type == TransactionType.RemiseCheque)
                transaction.label else transactionLabel
        )
    }

    private fun TransactionDetailBuilder.addVatRateSection(vatData: List<VatData>) {
        // An empty list adds nothing, neither a total nor any rate rows.
        if (vatData.isNotEmpty()) {
            val vatLabel = if (vatData.size == 1)
                R.string.accounts_facturation_mia_card_header_vat
            else
                R.string.accounts_facturation_mia_section_recap_vat
            // One rate uses the singular label and its own amount. Several rates use the recap
            // label and the sum of their amounts; for example, 2.00 and 4.00 give a total of 6.00.
            val fullVatAmount = if (vatData.size == 1) vatData.single().vatAmount else vatData.sumOf { it.vatAmount }
            addVatTotal(vatLabel, vatUseCase.formatAmount(fullVatAmount))

            // Each rate then gets its own row showing the formatted rate and VAT amount, with its
            // taxable amount alongside.
            vatData.forEach {
                addVatRate(
                    R.string.accounts_product_transaction_detail_vat_percentage_format.toStringFactory(
                        vatUseCase.formatRate(it.rate), vatUseCase.formatAmount(it.vatAmount)
                    ),
                    vatUseCase.formatAmount(it.taxableAmount))
            }
        }
    }

    private fun isDistancePayment(transaction: Transaction) =
        transaction.paymentLocationType == PaymentLocationType.DISTANCE

    companion object {
        private const val DOCUMENT_NAME = "documents/transaction_%s.pdf"
        /**
         * Three offsets: the month before, the same month and the month after. The +1 in the month
         * selector index and the limit of one month in isAssignmentEligible both depend on this
         * range.
         */
        private val monthShiftRange = -1L..1L
        /**
         * Compared against transaction.type.id in buildCardLabel. Only these type ids can show a
         * card label.
         */
        private val cardPaymentTypeCodes = listOf(4, 9)
        /**
         * The transaction types for which addVatSection can show the VAT section.
         */
        private val proTransactionTypes: List<TransactionType> = listOf(
                    TransactionType.PaiementCBCashOut,
                    TransactionType.Cheque,
                    TransactionType.FraisEtExtournes,
                    TransactionType.PrelevementSDD,
                    TransactionType.VirementEmisExterne,
                    TransactionType.VirementEmisExterneWithSubtype,
                    TransactionType.EffetDomicilies
                )
    }
}
