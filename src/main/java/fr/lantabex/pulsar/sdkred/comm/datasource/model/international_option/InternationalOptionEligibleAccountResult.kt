/*
 * Describes one account returned in an eligibility response: its identity fields, the option it
 * currently holds, and twelve non-null flags stating which subscribe, close and switch actions are
 * allowed for each formula. Jackson fills it through the annotated constructor and writes it back
 * under the same keys.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class InternationalOptionEligibleAccountResult @JsonCreator constructor(
    @param:JsonProperty("NumCpt")
    @get:JsonProperty("NumCpt")
    val number: String,
    @param:JsonProperty("LibCpt")
    @get:JsonProperty("LibCpt")
    val label: String,
    @param:JsonProperty("TitCpt")
    @get:JsonProperty("TitCpt")
    val holder: String,
    @param:JsonProperty("IdeGpsProduitDetenu")
    @get:JsonProperty("IdeGpsProduitDetenu")
    val subscribedOptionId: String,
    @param:JsonProperty("DateSouscriptionProduitDetenu")
    @get:JsonProperty("DateSouscriptionProduitDetenu")
    val optionSubscriptionDate: String?,
    @param:JsonProperty("IsSouscriptionFormule1Permise")
    @get:JsonProperty("IsSouscriptionFormule1Permise")
    val isFirstOptionSubscriptionAllowed: Boolean,
    @param:JsonProperty("IsSouscriptionFormule2Permise")
    @get:JsonProperty("IsSouscriptionFormule2Permise")
    val isSecondOptionSubscriptionAllowed: Boolean,
    @param:JsonProperty("IsSouscriptionFormule3Permise")
    @get:JsonProperty("IsSouscriptionFormule3Permise")
    val isThirdOptionSubscriptionAllowed: Boolean,
    @param:JsonProperty("IsClotureFormule1Permise")
    @get:JsonProperty("IsClotureFormule1Permise")
    val isFirstOptionClosureAllowed: Boolean,
    @param:JsonProperty("IsClotureFormule2Permise")
    @get:JsonProperty("IsClotureFormule2Permise")
    val isSecondOptionClosureAllowed: Boolean,
    @param:JsonProperty("IsClotureFormule3Permise")
    @get:JsonProperty("IsClotureFormule3Permise")
    val isThirdOptionClosureAllowed: Boolean,
    @param:JsonProperty("IsSubstitutionFormule1VersFormule2Permise")
    @get:JsonProperty("IsSubstitutionFormule1VersFormule2Permise")
    val isFirstToSecondOptionSubstitutionAllowed: Boolean,
    @param:JsonProperty("IsSubstitutionFormule1VersFormule3Permise")
    @get:JsonProperty("IsSubstitutionFormule1VersFormule3Permise")
    val isFirstToThirdOptionSubstitutionAllowed: Boolean,
    @param:JsonProperty("IsSubstitutionFormule2VersFormule1Permise")
    @get:JsonProperty("IsSubstitutionFormule2VersFormule1Permise")
    val isSecondToFirstOptionSubstitutionAllowed: Boolean,
    @param:JsonProperty("IsSubstitutionFormule2VersFormule3Permise")
    @get:JsonProperty("IsSubstitutionFormule2VersFormule3Permise")
    val isSecondToThirdOptionSubstitutionAllowed: Boolean,
    @param:JsonProperty("IsSubstitutionFormule3VersFormule1Permise")
    @get:JsonProperty("IsSubstitutionFormule3VersFormule1Permise")
    val isThirdToFirstOptionSubstitutionAllowed: Boolean,
    @param:JsonProperty("IsSubstitutionFormule3VersFormule2Permise")
    @get:JsonProperty("IsSubstitutionFormule3VersFormule2Permise")
    val isThirdToSecondOptionSubstitutionAllowed: Boolean
)
