package fr.lantabex.pulsar.comm.bapi.services.homeloan

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as List<HomeLoanFolders>.
 */
class HomeLoanFoldersReadType : TypeReference<List<HomeLoanFolders>>()
