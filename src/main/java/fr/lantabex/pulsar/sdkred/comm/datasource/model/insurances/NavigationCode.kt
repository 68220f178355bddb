/*
 * Pairs each navigation action with the string code sent to the server, and maps a received code
 * back to its action.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances

public enum class NavigationCode(
    public val code: String
) {
  READ_CONTRACT("0"),
  SIMULATION_CONSULTATION("1"),
  SIMULATION_CREATION_VEHICLE("3"),
  SIMULATION_CREATION_TWO_WHEELED_VEHICLE("4"),
  SIMULATION_CREATION_RESIDENCE("6"),
  DOCUMENTS("7"),
  GET_ATTESTATION("9"),
  DISASTERS_CONSULTATION("12"),
  DISASTER_DECLARATION("13"),
  MY_SERVICES("14")
}

/**
 * Compares codes by exact string over all entries and returns null when none match, so "2" or " 7"
 * give null.
 */
public fun findNavigationCodeFromCode(code: String): NavigationCode? {
  return NavigationCode.entries.find { it.code == code }
}
