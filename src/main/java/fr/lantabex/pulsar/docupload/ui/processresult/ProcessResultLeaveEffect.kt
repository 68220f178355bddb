/*
 * Effect carrying the chosen leave option, a status and optional data.
 */
package fr.lantabex.pulsar.docupload.ui.processresult

import fr.lantabex.pulsar.sdk.ui.mvi.Effect

data class ProcessResultLeaveEffect(val choice: LeaveChoice, val status: Int, val data: Map<*, *>?) : Effect
