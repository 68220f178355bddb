/*
 * Declares a single no-argument reloadData method for implementers.
 */
package fr.lantabex.pulsar.insurancesred.ui.main

interface InsurancesSynthesisDataContainer {
    fun reloadData()
}
