/*
 * Occurrence limits per level for the day, week and month windows; reaching any one of them
 * prevents a new record.
 */
package com.melmelin.android.mobilebanking.cloudcard.pressure

internal sealed class PressurePeriod(val dayOccurrence: Int, val weekOccurrence: Int, val monthOccurrence: Int) {
    object TransferStrong : PressurePeriod(1, 3, 6)
    object TransferLow : PressurePeriod(1, 1, 3)
    object ReinstallStrong : PressurePeriod(1, 3, 6)
    object ReinstallLow : PressurePeriod(1, 1, 3)
}
