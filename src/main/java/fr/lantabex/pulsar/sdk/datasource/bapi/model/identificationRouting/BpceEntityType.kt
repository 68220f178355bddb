/*
 * Pairs nine values with two-digit string codes; as strings, a code like "04" keeps its leading
 * zero.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

enum class BpceEntityType(val code: String) {
  BPCE_SA("00"),
  NATIXIS_EDITIQUE("01"),
  ITCE("02"),
  IBP("03"),
  BRED("04"),
  CASDEN("05"),
  CCOOP("06"),
  DOC_ONE("07"),
  BPCE_A_INFO("08")
}
