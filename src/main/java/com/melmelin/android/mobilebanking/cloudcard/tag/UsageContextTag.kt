/*
 * Maps each card functional type to the label that sendUsageTag reports as contexte.
 * findUsageContext picks the entry whose type equals the parsed one.
 */
package com.melmelin.android.mobilebanking.cloudcard.tag

import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeFonctionnel

enum class UsageContextTag(
    val tagValue                : String,
    val cloudCardTypeFonctionnel: CloudCardTypeFonctionnel?
) {
    TYPE_3DS                    ("achat en ligne"            ,CloudCardTypeFonctionnel.TYPE_3DS),
    TYPE_CONTELEC               ("signature electronique"    ,CloudCardTypeFonctionnel.TYPE_CONTELEC),
    TYPE_OPS                    ("operation sensible"        ,CloudCardTypeFonctionnel.TYPE_OPS),
    TYPE_GENE                   ("gene tag"                   ,CloudCardTypeFonctionnel.TYPE_GENE),
    /**
     * Its null type makes it the match for a null input as well as the fallback.
     */
    UNKNOWN                     ("inconnue"                  ,null),
}
