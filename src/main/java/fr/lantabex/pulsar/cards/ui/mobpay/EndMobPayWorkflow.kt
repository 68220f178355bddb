/*
 * Final step of enrollment; its flag tells the view whether to reload the carousel.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

class EndMobPayWorkflow(val shouldReloadCarousel: Boolean) : MobPayWorkflow()
