/*
 * Nullable model of a professional situation: three level labels plus a label and a code, each
 * defaulting to null.
 */
package fr.lantabex.pulsar.profile.domain.model.professionalsituation

import fr.lantabex.pulsar.comm.ria.model.csp.CspListRia

internal data class ProfessionalSituationDescription(
    val labelLevel1: String? = null,
    val labelLevel2: String? = null,
    val labelLevel3: String? = null,
    val label: String? = null,
    val code: String? = null
) {

    /**
     * Copies the five CspListRia fields one to one, labelN1 to labelN3 going into the level
     * labels.
     */
    constructor(cspList: CspListRia) : this(
        labelLevel1 = cspList.labelN1,
        labelLevel2 = cspList.labelN2,
        labelLevel3 = cspList.labelN3,
        label = cspList.label,
        code = cspList.code
    )
}
