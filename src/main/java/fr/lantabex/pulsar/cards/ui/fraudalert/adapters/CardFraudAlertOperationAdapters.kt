package fr.lantabex.pulsar.cards.ui.fraudalert.adapters

import android.widget.TextView
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.fraudalert.list.row.CardFraudAlertListRow
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import java.util.Locale

/** The head of the fraud alert's list: how many operations the user has to check. */
class CardFraudAlertOperationHeaderAdapter(model: CardFraudAlertListRow.Header) :
    ItemAdapter<CardFraudAlertListRow.Header>(model, R.layout.card_fraud_alert_operation_header) {

    override fun BaseViewHolder.onBindViewHolder() {
        itemView.findViewById<TextView>(R.id.cardFraudAlertOperationCount).text =
            itemView.context.getString(R.string.card_fraud_alert_list_header, model.operationCount)
    }
}

/** An operation under alert: its date, where it was made and its amount. */
class CardFraudAlertOperationAdapter(model: CardFraudAlertListRow.Operation) :
    ItemAdapter<CardFraudAlertListRow.Operation>(model, R.layout.card_fraud_alert_operation) {

    override fun BaseViewHolder.onBindViewHolder() {
        itemView.findViewById<TextView>(R.id.cardFraudAlertOperationDate).text = model.date
        itemView.findViewById<TextView>(R.id.cardFraudAlertOperationLabel).text = model.label
        itemView.findViewById<TextView>(R.id.cardFraudAlertOperationAmount).text =
            String.format(Locale.FRANCE, "%.2f €", model.amount / 100.0)
    }
}
