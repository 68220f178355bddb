/*
 * Models one person whose documents can be subscribed to, built from a person data result through
 * the secondary constructor. The nullable state field sets the derived isSubscribed and
 * hasDocumentsHistory flags. Null booleans from the result become false.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsNotificationFrequency
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsSubscriptionState
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.fromId
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.fromWebServiceName
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.persons.EdocumentsPersonDataResult
import java.io.Serializable

data class EdocumentsPerson(
	val id: String?,
	val firstName: String?,
	val fullName: String,
	val email: String?,
	val hasAnotherLegalRepresentativePerson: Boolean,
	val canUpdateStatus: Boolean,
	val canBeSubscribed: Boolean,
	val subscriptionState: DocumentsSubscriptionState?,
	val notificationFrequency: DocumentsNotificationFrequency?
) : Serializable {

	/**
	 * True only for CANCELED; a null state leaves both this flag and isSubscribed false.
	 */
	val hasDocumentsHistory = subscriptionState == DocumentsSubscriptionState.CANCELED

	val isSubscribed = subscriptionState == DocumentsSubscriptionState.ACTIVE

	/**
	 * The state and frequency ids are passed to fromId and fromWebServiceName only when non-null;
	 * a missing id gives a null field.
	 */
	constructor(result: EdocumentsPersonDataResult) : this(
		id = result.id,
		firstName = result.firstName,
		fullName = "${result.firstName} ${result.lastName}",
		email = result.email,
		hasAnotherLegalRepresentativePerson = result.hasAnotherLegalRepresentativePerson.orFalse(),
		canUpdateStatus = result.canUpdateStatus.orFalse(),
		// Only persons explicitly flagged as not ex-minor can subscribe
		canBeSubscribed = result.isExMinor == false,
		subscriptionState = result.subscriptionStateId?.let(::fromId),
		notificationFrequency = result.notificationFrequencyId?.let(::fromWebServiceName)
	)
}
