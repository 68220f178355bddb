package fr.lantabex.pulsar.comm

/**
 * The paths of every REST route, relative to each data source's root, and the WsBad operations of sdkred.
 */
val restRoutes: Map<out RouteKey, String> =
    fr.lantabex.pulsar.comm.bapi.services.payepi.routePaths +
        fr.lantabex.pulsar.comm.bapi.services.account.accountRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.accountprd.accountPrdRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.cardfraudalert.cardFraudAlertRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.cashwithdraw.cashWithdrawRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.checkbookdocument.checkbookRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.contract.contractRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.contractsynthesis.contractSynthesisRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.customersubscription.customerSubscriptionRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.customersynthesisview.customerSynthesisRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.debiting.debitingRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.digitalcommunication.digitalCommunicationRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.digitalfolder.digitalFolderRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.digitalparameters.digitalParametersRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.extendedservice.extendedServiceRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.feature.featureRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.fundingallocation.fundingAllocationRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.homeloan.homeLoanRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.interstitial.interstitialRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.legalentity.legalEntityRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.lifeinsurance.lifeInsuranceRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.lifeinsurancebpce.lifeInsuranceBpceRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.lifeinsurancecnp.lifeInsuranceCnpRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.mandate.mandateRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.mediacontrol.mediaControlRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.org.orgRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.paylib.paylibRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.pendingtray.pendingTrayRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.person.personRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.personalloanpurchase.personalLoanPurchaseRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.physicalperson.physicalPersonRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.purchaseFolder.purchaseFolderRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.revolvingcredit.revolvingCreditRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.savingaccountcontract.savingAccountContractRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.signaturebook.signatureBookRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.signaturefolder.signatureFolderRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.sponsorship.sponsorshipRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.transaction.transactionRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.transactionpfm.transactionPfmRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.transactionprd.transactionPrdRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.transactions.transactionsRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.transfer.transferRoutesPaths +
        fr.lantabex.pulsar.comm.bapi.services.user.userRoutesPaths +
        fr.lantabex.pulsar.comm.ria.routes.riaRoutesPaths +
        fr.lantabex.pulsar.comm.waitingroom.waitingRoomRoutesPaths +
        fr.lantabex.pulsar.comm.promo.promoRoutesPaths +
        fr.lantabex.pulsar.comm.meniga.menigaRoutesPaths +
        fr.lantabex.pulsar.comm.ede.services.edeRoutesPaths +
        fr.lantabex.pulsar.sdkcenet.configuration.myApiRoutesPaths +
        fr.lantabex.pulsar.sdkred.configuration.routes.mapKeys { it.key as RouteKey }
