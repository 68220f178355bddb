package fr.lantabex.pulsar.coach.ui.notifications.detail.adapters

/**
 * A channel a coach notification is sent through (the detail screen's rows). No file gives a
 * channel's content or the screen that shows them.
 */
class NotificationChannel
