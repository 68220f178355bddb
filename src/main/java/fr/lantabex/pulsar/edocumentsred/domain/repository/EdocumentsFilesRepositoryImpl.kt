/*
 * Declares the four read operations that DocumentsWsBadRepository implements: document list,
 * single document, categories and persons. Each returns a Single, so every call is a deferred
 * remote fetch that reports failure through the Single's error path.
 */
package fr.lantabex.pulsar.edocumentsred.domain.repository

import fr.lantabex.pulsar.edocumentsred.domain.model.Edocument
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsCategories
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationListRequest
import io.reactivex.rxjava3.core.Single

internal interface EdocumentsFilesRepositoryImpl {
    fun getEdocumentInformationList(request: EdocumentInformationListRequest): Single<List<EdocumentInformation>>
    fun getEdocument(edocumentInformation: EdocumentInformation): Single<Edocument>
    fun getCategories(): Single<EdocumentsCategories>
    fun getPersons(): Single<List<EdocumentsPerson>>
}
