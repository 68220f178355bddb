/*
 * Result holding a post URL, process and step identifiers, network and channel codes, application
 * and run details, and return and ping URLs. Each field defaults to an empty string rather than
 * null.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurancevie

import com.melmelin.android.mobilebanking.commons.entities.RetourObject

class RecupererJetonEtna : RetourObject() {

    var postformUrl: String = ""
    var idInstanceProcessus: String = ""
    var codeProcessus: String = ""
    var codeEtape: String = ""
    var SJRToken: String = ""
    var idEtape: String = ""
    var codeReseau: String = ""
    var codeCanal: String = ""
    var applicationOrganisation: String = ""
    var applicationName: String = ""
    var applicationVersion: String = ""
    var runEnv: String = ""
    var runChannel: String = ""
    var runCompanyCode: String = ""
    var urlRetour: String = ""
    var urlPing: String = ""
}
