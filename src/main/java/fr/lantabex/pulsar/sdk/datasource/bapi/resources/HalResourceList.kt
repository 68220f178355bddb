package fr.lantabex.pulsar.sdk.datasource.bapi.resources

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A POJO class for deserializing HAL responses containing lists of objects.
 *
 * @param R the type parameter for lists.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class HalResourceList<R> @JsonCreator constructor(
    /**
     * Récupère le nombre total d'éléments.
     *
     * @return le nombre total d'éléments.
     */
    @JsonProperty("globalCount")
    var globalCount: Int = 0,
    /**
     * Récupère la taille de la page de résultats.
     *
     * @return la taille de la page.
     */
    @JsonProperty("pageSize")
    val pageSize: Int = 0,
    /**
     * Récupère tous les éléments de la réponse.
     *
     * @return tous les éléments. Cette méthode ne retourne jamais `null`.
     */
    @JsonProperty("items")
    val items: List<R> = ArrayList()
) : HalResource(), Iterable<R> {
    /**
     * Récupère l'élément spécifié.
     *
     * @param index l'index de l'élément dans la liste.
     * @return l'élément de la liste.
     */
    operator fun get(index: Int) : R {
        // Indexes into items only, so valid values run from 0 to items.size - 1 whatever
        // globalCount says; anything else throws IndexOutOfBoundsException.
        return items[index]
    }

    /**
     * Retourne un itérateur permettant de parcourir tous les éléments de la ressource.
     *
     * @return l'itérateur.
     */
    override fun iterator(): Iterator<R> {
        // Delegates to items, so a for loop over this object visits the same elements in the same
        // order as items.
        return items.iterator()
    }
}
