package fr.lantabex.pulsar.sdk.ui.physicalperson

import fr.lantabex.pulsar.sdk.domain.model.physicalperson.CivilStatusLegalCapacity

/** Only an adult of full legal capacity changes his own details; an unknown status cannot. */
fun canUpdateAddress(civilStatus: CivilStatus?): Boolean =
    civilStatus?.getLegalCapacity() == CivilStatusLegalCapacity.MAJOR_7.code
