/*
 * Models the entries of a card's management menu as a closed set of actions. Each action carries
 * the flags its menu row needs. Every action exposes isFeatured, and the variants add state such
 * as activation, enablement, loading, lock status or a mobile payment status. Because the class is
 * sealed, a when expression used as a value must handle every subclass.
 */
package fr.lantabex.pulsar.cards.ui.manage.menu

import fr.lantabex.pulsar.cards.ui.model.mobpay.MobPayStatus

sealed class CardMenuAction {
    /**
     * Because this is abstract, every subclass has to supply it through its constructor.
     */
    abstract val isFeatured: Boolean

    class ServiceDetails(
        override val isFeatured: Boolean
    ) : CardMenuAction()

    class MobilePayment(
        override val isFeatured: Boolean,
        val isActivated: Boolean,
        val isEnabled: Boolean,
        val mobPayStatus: MobPayStatus,
        val isLoading: Boolean
    ) : CardMenuAction()

    class Blocking(
        override val isFeatured: Boolean,
        val isOnlineBlockingAvailable: Boolean,
        val isLoading: Boolean
    ) : CardMenuAction()

    class Thresholds(
        override val isFeatured: Boolean,
        val enabled: Boolean
    ) : CardMenuAction()

    class Locking(
        override val isFeatured: Boolean,
        val isLocked: Boolean
    ) : CardMenuAction()

    class RemotePayment(
        override val isFeatured: Boolean,
        val isActivated: Boolean,
        val isEnabled: Boolean
    ) : CardMenuAction()

    /**
     * International payment
     */
    class AbroadPayment(
        override val isFeatured: Boolean,
        val isActivated: Boolean,
        val isEnabled: Boolean
    ) : CardMenuAction()

    class Insurance(override val isFeatured: Boolean) : CardMenuAction()
}
