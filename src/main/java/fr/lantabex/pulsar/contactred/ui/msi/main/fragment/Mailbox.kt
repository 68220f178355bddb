/*
 * Lets a pager page be told from outside to reload its content.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main.fragment

interface Mailbox {
    fun reload()
}
