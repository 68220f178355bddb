package com.melmelin.android.mobilebanking.commons.utils;

/**
 * Constantes utilisées dans tout le projet Android
 */
public class Constantes {
	/**
	 * A boxed Boolean, so using it in a condition unboxes it to true.
	 */
	public final static Boolean ENABLED = true;

    public enum Acquittement {
        Validation,
        BlocageTemporaire,
        DemandeDeblocage,
        BlocagePin
    }

    /**
     * Each constant carries the string sent to the server, which can differ from name().
     */
    public enum topEnrollement {
        Creation("Creation"),
        DemandeTransfert("DemandeTransfert"),
        DemandeDeblocage("DemandeDeblocage"),
        OubliCodePin("OubliCodePin"),
        /**
         * Recreation sends "DemandeTransfert", the same server value as DemandeTransfert, so the
         * server cannot tell the two apart. Compare the constants themselves, not their server
         * values, to separate them locally.
         */
        Recreation("DemandeTransfert");

        private final String serverValue;

        private topEnrollement(String serverValue) {
            this.serverValue = serverValue;
        }

        /**
         * Equal to name() for every constant except Recreation.
         */
        public String getServerValue() { return serverValue; }
    }

    /**
     * enum contenant tous les types de mouvements de recherche
     * MT = Tous les mouvements
     * FM = Les mouvements au débit et au crédit
     * FD = Les mouvements au débit
     * DE = Les derniers mouvements extraits
     * RE = Les rejets
     * DB = Les débits du solde
     * CR = Les crédits du solde
     * CB = Carte Bancaire
     * AU = Autres
     * CH = Chèque
     * VI = Virement
     * PR = Prélèvement
     * FC = Frais Bancaires
     * TC = Télécollecte Bancaire
     * VR = Virement Emis/Recu
     * VE = Virement Emis
     * PE = Prélèvements Emis
     * PI = Projets Immobilier
     * ER = Mouvements Carte Bancaire Emis et Recus
     * RT = Mouvements compartimentations Retourés
     * CE = Mouvements compartimentations Emis
     */
    public enum TypeRecherche {
        /**
         * The constant names are the two-letter codes listed above. Renaming one changes its
         * name() and what valueOf accepts.
         */
        MT,
        FM,
        FD,
        DE,
        RE,
        DB,
        CR,
        CB,
        AU,
        CH,
        VI,
        PR,
        FC,
        TC,
        VR,
        VE,
        PE,
        PI,
        ER,
        RT,
        CE
    }

    /**
     * enum contenant tous les types de d'interrogation des historiques brancahe et applicatif.
     * OpeJref = Branche "journée" + branche "référentiel du jour"
     * Ope = Branche "journée" uniquement
     * Jref = Branche "référentiel du jour" uniquement
     */
    public enum TypeAction {
        /**
         * valueOf is case-sensitive: "OpeJref" resolves, while "OPEJREF" throws
         * IllegalArgumentException.
         */
        OpeJref,
        Ope,
        Jref
    }

    /**
     * enum contenant tous les types des Sens d'une opération planifiée
     */
    public enum TypeSensOperationPlanifie {
        /**
         * The public field name holds the display label, separate from Enum.name(). For Debit,
         * name is "Débit" while name() returns "Debit".
         */
        Credit("Crédit", "C"),
        Debit("Débit", "D"),
        /**
         * Null is an ordinary constant with sigle "N", not a Java null reference.
         */
        Null("Null", "N");

        /**
         * These fields are public and not final, so an assignment changes the constant for every
         * user in the process.
         */
        public String name = "";
        public String sigle = "";

        TypeSensOperationPlanifie(String name, String sigle){
            this.name = name;
            this.sigle = sigle;
        }
    }

    /**
     * enum contenant tous les types des Périodicités d'une opération planifiée
     */
    public enum TypePeriodiciteOperationPlanifie {
        /**
         * Sigles are unique within this enum. Aucune has "E", while "A" is Annuelle's.
         */
        Aucune("Aucune", "E"),
        Mensuelle("Mensuelle", "M"),
        Semestrielle("Semestrielle", "S"),
        Annuelle("Annuelle", "A"),
        Trimestrielle("Trimestrielle", "T"),
        Bimensuelle("Bimensuelle", "B"),
        Hebdomadaire("Hebdomadaire", "H"),
        Quotidien("Quotidien", "Q");

        public String name = "";
        public String sigle = "";

        TypePeriodiciteOperationPlanifie(String name, String sigle){
            this.name = name;
            this.sigle = sigle;
        }
    }

    /**
     * enum contenant tous les types des opérations planifiées
     */
    public enum TypeOperationPlanifie {
        /**
         * Sigles are unique within this enum. DebitDiffere takes "C", as "D" is Depot's, and its
         * label contains an accent and a space.
         */
        Globales("Globales", "G"),
        Interet("Interet", "I"),
        Jours("Jours", "J"),
        Autre("Autre","A"),
        Prelevement("Prelevement", "P"),
        DebitDiffere("Débit Différé", "C"),
        Depot("Depot", "D"),
        Retrait("Retrait", "R"),
        Virement("Virement", "V");

        public String name = "";
        public String sigle = "";

        TypeOperationPlanifie(String name, String sigle){
            this.name = name;
            this.sigle = sigle;
        }
    }

    /**
     * enum contenant tous les types des écrans d'alertes
     */
    public enum TypeEcranAlertes {
        AleGestAvCptEpargne,
        AleGestSsCptEpargne,
        AleEparAvCptEpargne,
        AleEparSsCptEpargne,
        AlePrjGenerique
    }

    /**
     * enum contenant tous les types d'alertes
     */
    public enum TypeAlertesProjets {
        AlePrjRealloc,
        AlePrjObjOk,
        AlePrjObjKo
    }

    /**
     * Valeur possibles du retour de l'authentification forte, lors de cette étape on ne demande
     * pas l'envoi du push à l'utilisateur et on retourne donc ce retour.
     * SmsSended : le SMS a bien été envoyé
     * Error : erreur durant l'envoi du SMS
     * AlreadyAuthenticated : on sait que l'utilisateur est toujours authentifié par push, il n'est
     * donc pas necessaire de lui envoyer un quelconque SMS.
     */
    public enum ANRAuthentValue {
        SmsSended,
        Error,
        AlreadyAuthenticated }

    /**
     * Values pour déterminer quel type de virement va être utilisé lors du workflow d'authentification forte.
     */
    public enum ANRVirType {
        Sepa,
        Normal,
        Undefined }

    /**
     * Type d'actions pouvant demander une authentification forte.
     */
    public enum ANRAuthentAction {
        AJOUT_CPT,
        MOD_COORD,
        CMD_CHQ,
        VIR_SEPA,
        VIR_SEPA_FR,
        MODIF_CARTE_VAD,
        CREA_WALLET,
        TDC}

	/**
	 * ANRFunction constitue une clé pour identifer la fonctionnalité à laquelle est associée la chaine
	 */
	public enum ANRFunction {
		AJOUTRIB,
		DELAIADDCOMPTEEXTERNE,
		AJOUTCPTEXTFR,
		AJOUTCPTEXTHORSFR,
		VIREMENTEXTERNEFRANCEAUTORISE,
		VIREMENTEXTERNEHORSFRANCEAUTORISE,
		DELAIADDCOMPTEEXTERNEFRANCE,
		DELAIADDCOMPTEEXTERNEHORSFRANCE,
		MODIFCARTEVAD2,
		AjoutCarteWallet,
		/**
		 * valueOf needs the exact spelling "Unknow", and any other string throws
		 * IllegalArgumentException.
		 */
		Unknow
	}

	public enum TypeDraft {
		FromNewMsg,
		FromReplyToMsg };

	/**
	 * MailBoxState constitue la couleur du bandeau d'information du nombre mails présents dans la boi
	 */
	public enum MailBoxState {
		Empty,
		Normal,
		AlmostFull,
		Full
	}

	/**
	 * Constitue le titre du bandeau, permet d'avoir un comportemment différent selon la boite d'affichage normal ou brouillon
	 */
	public enum TypeMailBox {
		Inbox,
		Sent,
		Draft,
		Undefined;

	}

	/**
	 * Correspond aux variables
	 * Objet : représente un objet de mesage
	 * Header : représente un header de fil de conversation
	 */
	public enum TypeObject {
		OBJECT,
		HEADER
	}

    /**
     * TypeCredit represente les differents type de credit possible
     */
	public enum TypeCredit {
		IM,//Mobilier et immobilier hors projet
		CN,//Conso verte
		CR//Renouvelable
	}
	
	/**
	 * TitresTypeValeurs represente les differents type de de titre possible
	 */
	public enum TitresTypeValeurs {
		ACTIONS, 
		OBLIGATIONS, 
		OPCVM,
		DIVERS
	}

	/**
	 * SortTypeHisto est une énumeration respresentant le type de tri pour l'historique des comptes.
	 */
	public enum SortTypeHisto {
		/**
		 * Constants come in ascending and descending pairs per sort field, and ordinal() follows
		 * this order.
		 */
		DATECROISSANT,
		DATEDECROISSANT,
		LIBELLECROISSANT,
		LIBELLEDECROISSANT,
		MONTANTCROISSANT,
		MONTANTDECROISSANT,
		CATEGORIECROISSANT,
		CATEGORIEDECROISSANT,
	}

	/**
	 * TypeRequeteAgences défini le type de requête lancé.
	 */
	public enum TypeRequeteAgences {
		AGENCESRECHERCHE,
		AGENCESGEOLOC,
		AGENCEID,
		AGENCEIDMAP,
	}

	/**
	 * TypeCompte défini le type de compte.
	 * - INTERNE: ceux en mouvements ; ce sont les comptes dits 'immediats'.
	 * - EXTERNE
	 */
	public enum TypeCompte {
		INTERNE,
		EXTERNE,
	}

	/**
	 * TypeOperation défini le type d'opération.
	 * - N: simple, unique.
	 * - S: multiple, répétitive.
	 */
	public enum TypeOperation {
		N,
		S,
	}

	/**
	 * TypeVirement défini le type de virement.
	 * - INTERNE: dans le périmètre de la banque.
	 * - EXTERNE: compte créditeur en dehors du périmètre de la banque.
	 */
	public enum TypeVirement {
		INTERNE,
		EXTERNE,
	}

	/**
	 * MaSituationDataType est une énumeration des datas possibles
	 */
	public enum MaSituationDataType {
		ALL,
		LSTHISTOPSOLDE,
		LSTFUTUROPSOLDE,
	}

	/**
	 * DashBoardDataType est une énumeration des datas possibles
	 * о MSI: compte messagerie.
	 * о SYNTH: synthèse des comptes et assurances.
	 * о INFOCLI: les informations client.
	 * о LSTVIR: la liste des virements.
	 * о LSTPRELEV: la liste des prélèvements.
	 * о LSTOPSOLDE: la liste des opérations à solder.
	 * о ENCOURSCB: encours CB.
	 * о PROJET: les projets.
	 * о ALERTEPRJ: les alertes projet.
	 * о ALERTEGEST: les alertes gestion.
     * о ALERTEECO: les alertes économique.
	 */
	public enum DashBoardDataType {
		/**
		 * ALL comes before the specific data types. Appending new ones at the end keeps existing
		 * ordinal() values.
		 */
		ALL,
		MSI,
		SYNTH,
		INFOCLI,
		LSTVIR,
		LSTPRELEV,
		LSTOPSOLDE,
		ENCOURSCB,
		PROJET,
		ALERTEPRJ,
		ALERTEGEST,
        ALERTEECO,
	}

	/**
	 * Type d'actions sur lesquelles est greffé un end-point Soap.
	 */
	public enum ActionSoap {
		/**
		 * Only valueOf with the exact, case-sensitive name resolves a constant, so mixed styles
		 * such as sso_BAPI and ANRCancel must be matched literally.
		 */
		Authentifier,
		GetSyntheseCpteAbonnement,
		GetHistoriqueOperationsByCompte,
		GetHistoriqueOperationsByCompteAld,
		GetDetailOperation,
        GetRice,
		GetRicePDF,
		AddConnexionTerminal,
		GetListeConnexionAbonne,
		GetListeTerminauxAbonne,
		GetEnCoursCB,
		GetHistoriqueEnCoursCB,
		GetListVirements,
		GetComptesVirement,
		ExecuteVirement,
		ExecuteVirementAld,
		AnnuleVirement,
		GetInfosClient,
		GetParamsSimulCredit,
		GetSimulationCredit,
		GetListeCaisses,
		GetParamsSimulEpargne,
		GetCompteursOffreInternational,
		GetReferentielCurrency,
		GetInfoVISA,
		GetATM,
		GetExchange,
		GetDebitsDiff,
		GetDetailPortefeuille,
		GetParamsTEL,
		GetSimulCEL,
		GetSimulPEL,
		GetConfigVersion,
		GetCredits,
		GetAssurances,
		GetAssuranceDetails,
		GetSyntheseDashboard,
		GetHistoriqueDernieresOperationsByCompte,
		GetParamsZoneMedia,
		GetMsiAccountStatus,
		GetMsiMessagesList,
		GetMsiMessageContent,
		GetMsiAttachment,
		DeleteMsiMessage,
		GetSendMsiMessageParameters,
		SendNewMsiMessage,
		ReplyMsiMessage,
		GetPrelevementsDashBoard,
		GetAllParamsANR,
		ANRAuthentication,
		ANRCompleteCallBack,
		ANRCodeCompleteCallBack,
		ControlReachabilityAndSEPA,
		IsReAuthentificationValid,
		ShowExternalAccountPopUp,
		AddExternalAccount,
		ANRCancel,
		GetCreditPermanent,
		ExecuteFinancement,
		GetParamsCreditsPermanents,
		ExecuteFinancementDts,
		ExecuteRemboursement,
		GetListeContratCartePrepayee,
		RechargerCartePrepayee,
		GetParamsCbr,
		GetParamMenu,
		GetDetailOperationSepa,
		RecupererDetailSdd,
		GetComptesRice,
		GetListPrelevements,
		GetPrelevements,
		DashBoard,
		EnregistrerAuthLDDashboard,
		GetParamsZonePub,
		GetComptesInternesVirement,
		IsSessionActived,
		GetListeProjetsEpargne,
		GetMaSituation,
		GetListOpePlanifiees,
		InitListOpePlanifiees,
		ExecuteOpePlanifiee,
		DeleteOpePlanifiee,
		ExecuteProjet,
		GetInfosCB,
		GetParamAlertes,
		InitParamAlertes,
		GetConfigMsgInfo,
		GetDetailOpePlanifiee,
		DeleteProjet,
		GetAbonneCoordonnees,
		DeleteExternalAccount,
		RechercheListOp,
		GetListeCompteFavoris,
		GetDetailProjetEpargne,
		Deconnexion,
		HasBicUse,
		// Pour le bloc Retrait IziCash
		InitIzi,
		DemanderControleRetraitIziCash,
		DemanderCreationRetraitIziCash,
		RecupererHistoriqueRetraitsEncoursIziCash,
		RecupererHistoriqueRetraitsIziCash,
		DemanderAnnulationRetraitIziCash,
        JetonTitre,
		GetParamsZoneInter,
        ListePaysSansBic,
        RedirectCeNet,
		RecupererContratsAssuranceVie,
		ReRoutageDeaNsi,
        GetParams,
        // Pour le bloc Carte VAD & Wallet
        SetInfosCB,
        MajWallet,
        GetListCarteEligibleWallet,
		GetConfigInitFonction,
		GetAssurancesV2,
		ReRoutageDeaNsiV2,
        GetClientsBancaires,
		ListerDocument,
		FiltrerDocument,
		ConsulterDocument,
		GetParamEdocument,
		GetInfosCartesPaiement,
		ControlerMotDePasse,
		ChangerMotDePasse,
		GetInformationNumerisation,
		GetPerimetre,
		MajInformationNumerisation,
		ControleDonneeClientNumBadOublie,
		ControleDonneeClientPwdReinit,
		ControleCartePwdReinit,
		VerifierCarte,
		IsEligibleCloudCard,
		IsEnroleCloudCard,
		ProvisionnerClient,
		DemandeOtp,
        AcquittementCloudCard,
        AnrSamlAuthentication,
        AnrSamlCompleteCallBack,
		GetPrelevementsByCompte,
		GetInfosToutesCB,
        GetInfosCBBis,
		MiseEnOppoCarte,
		RazCacheSynthese,
		RefabSuitMiseEnOppoCarte, // Pour le blocage / deblocage immediat CB
		// Pour l'option International
		OptionInterRecupererCompteurs,
		OptionInterEligibilite,
		OptionInterSouscrire,
		OptionInterResilier,
		OptionInterModifier,
		GetAffichageMarketingDigital,
		GetCCTermInfos,
		RecupererSecurPassInfos,
		RecupererInterstitiel,
		RmSp,
		RecupererContexteClientEdocuments,
		RecupererJeton,
		RecupererContexteEdocument,
		RecupererStatutClientIprox,
		RecupererWebVueIbanClient,
		MajInformationNumerisationMultiple,
		RechercherEligibiliteExtensionPremium,
		/**
		 * Appending new actions after this one keeps existing ordinal() values unchanged.
		 * Inserting in the middle shifts every later one.
		 */
		sso_BAPI
	}

	/**
	 * Constant names are lowercase, so valueOf("android") resolves while valueOf("ANDROID") throws
	 * IllegalArgumentException.
	 */
	public enum NiveauEligibleWallet {
		eligible,
		android,
		fonctionnel
	}

}
