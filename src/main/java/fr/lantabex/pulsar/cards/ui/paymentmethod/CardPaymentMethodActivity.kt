package fr.lantabex.pulsar.cards.ui.paymentmethod

import androidx.appcompat.app.AppCompatActivity

/**
 * The cards' payment method screen, which the bottom navigation counts under its extra item
 * (app/configuration/DpaNavigationConfiguration). No file gives its content, so it is a plain screen.
 */
class CardPaymentMethodActivity : AppCompatActivity()
