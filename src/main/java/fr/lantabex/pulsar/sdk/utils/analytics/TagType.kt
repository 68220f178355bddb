/*
 * Maps each named analytics event of the app to the fixed string sent as its tag type, which is
 * kept in the internal fieldName property. Entries are grouped by comment banners into transfers,
 * offers, cards, profile, generic errors and accounts. Most values follow the shape
 * prefix_application_Pageload_screen or prefix_application_Clickevent_screen_action, so a click
 * tag usually extends the page-load tag of the screen it happens on. The enum holds no logic and
 * no mutable state: a caller picks a constant and reads fieldName. Because fieldName is internal,
 * only code in the same module can read the string.
 */
package fr.lantabex.pulsar.sdk.utils.analytics

/**
 * Represent the tag type property value.
 */
enum class TagType(internal val fieldName: String) {

    //////////////////////////////
    /////////// Transfer ///////////
    //////////////////////////////

    // Page Load
    PULSAR_TRANSFER_PAGE_LOAD_ACCUEIL_VIREMENT("virements_application_Pageload_accueilvirement"),
    /**
     * The click tags for this screen reuse the page-load value's screen segment accueilvirement
     * and add one final action segment, so nouveauvirement names the button pressed while the
     * screen part stays identical to the entry above.
     */
    PULSAR_TRANSFER_CLICK_EVENT_ACCUEIL_FAIRE_UN_VIREMENT("virements_application_Clickevent_accueilvirement_nouveauvirement"),
    /**
     * The constant says MES_VIREMENTS while the sent value says historiquevirement. Only the
     * string leaves the app, so renaming the constant changes nothing that is sent, but editing
     * the string changes the tag that events are recorded under.
     */
    PULSAR_TRANSFER_CLICK_EVENT_ACCUEIL_MES_VIREMENTS("virements_application_Clickevent_accueilvirement_historiquevirement"),
    /**
     * Like the two entries above, only the last segment differs. All three click tags share the
     * prefix up to accueilvirement_.
     */
    PULSAR_TRANSFER_CLICK_EVENT_ACCUEIL_LISTE_BENEFICIAIRES("virements_application_Clickevent_accueilvirement_listebeneficiaire"),

    //Faire virement
    PULSAR_TRANSFER_PAGE_LOAD_FAIRE_VIREMENT("virements_application_Pageload_virement-1.1-saisie"),
    /**
     * The name says SUPPRESSION_LABEL but the value ends in personnalisationlabel. Callers select
     * by constant, so the wording gap does not affect which string is sent.
     */
    PULSAR_TRANSFER_CLICK_EVENT_FAIRE_VIREMENT_SUPPRESSION_LABEL("virements_application_Clickevent_virement-1.1-saisie_personnalisationlabel"),
    PULSAR_TRANSFER_CLICK_EVENT_FAIRE_VIREMENT_CHOIX_PERIODICITE("virements_application_Clickevent_virement-1.1-saisie_periodicite"),
    /**
     * This validation click is the page-load value of the entry screen with _validation appended.
     * The numbered screen segment virement-1.1-saisie is copied exactly from that page-load tag
     * and must stay identical to it.
     */
    PULSAR_TRANSFER_CLICK_EVENT_FAIRE_VIREMENT_VALIDATION("virements_application_Clickevent_virement-1.1-saisie_validation"),

    //Virement Paylib
    PULSAR_TRANSFER_PAGE_LOAD_FAIRE_VIREMENT_PAYLIB("virements_application_Pageload_virement-1-saisiepaylib"),

    //Virement Instantané
    PULSAR_TRANSFER_PAGE_LOAD_PROPOSITION_VIREMENT_IP("virements_application_Pageload_virement-1.2-propositionvirementinstantane"),
    /**
     * The two choices on this screen differ only in their last segment, fairevirementclassique
     * versus fairevirementinstantane. That segment is the only thing that tells the two buttons
     * apart in the sent tag.
     */
    PULSAR_TRANSFER_CLICK_EVENT_PROPOSITION_VIREMENT_IP_CHOIX_CLASSIQUE("virements_application_Clickevent_virement-1.2-propositionvirementinstantane_fairevirementclassique"),
    PULSAR_TRANSFER_CLICK_EVENT_PROPOSITION_VIREMENT_IP_CHOIX_IP("virements_application_Clickevent_virement-1.2-propositionvirementinstantane_fairevirementinstantane"),

    //Confirmation virement
    PULSAR_TRANSFER_PAGE_LOAD_CONFIRMATION_VIREMENT("virements_application_Pageload_virement-2-confirmation"),
    /**
     * Both this tag and the entry-screen validation above end in _validation. Only the screen
     * segment distinguishes them, so they cannot be merged into one constant.
     */
    PULSAR_TRANSFER_CLICK_EVENT_CONFIRMATION_VIREMENT_VALIDER("virements_application_Clickevent_virement-2-confirmation_validation"),

    //Confirmation virement paylib
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_CONFIRMATION_VIREMENT_BENEFICIAIRE_CONNU("virements_application_Pageload_virement-2-confirmationpaylibbeneficiaireconnu"),
    /**
     * Known and unknown beneficiaries get separate page-load tags rather than one tag with a
     * parameter. The caller therefore has to choose between this entry and the one above from its
     * own state.
     */
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_CONFIRMATION_VIREMENT_BENEFICIAIRE_INCONNU("virements_application_Pageload_virement-2-confirmationpaylibbeneficiaireinconnu"),

    //Virement Effectué paylib
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_OK_PAYLIB_BENEFICIAIRE_CONNU_SCT("virements_application_Pageload_virement-3-virementpaylibokbeneficiaireconnu-sct"),
    /**
     * This entry and the one above are identical up to the final hyphen suffix, ip versus sct.
     * That suffix sits inside the screen segment rather than after an underscore.
     */
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_OK_PAYLIB_BENEFICIAIRE_CONNU_IP("virements_application_Pageload_virement-3-virementpaylibokbeneficiaireconnu-ip"),
    /**
     * The unknown-beneficiary success has a single tag with no such suffix, so only the
     * known-beneficiary case is split in two.
     */
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_OK_PAYLIB_BENEFICIAIRE_INCONNU("virements_application_Pageload_virement-3-virementpaylibokbeneficiaireinconnu"),

    //Virement Effectué
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_OK_CAC("virements_application_Pageload_virement-3-virementok-cac"),
    /**
     * The success tags are split by destination through a hyphen suffix in the screen segment: cac
     * above, tiersfrance here, and tiersinternational and IP below.
     */
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_OK_TIERSFRANCE("virements_application_Pageload_virement-3-virementok-tiersfrance"),
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_OK_TIERSINTERNATIONAL("virements_application_Pageload_virement-3-virementok-tiersinternational"),
    /**
     * Each success suffix in this group has a failure counterpart in the next group, which adds
     * one more failure case with no success entry here.
     */
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_OK_IP("virements_application_Pageload_virement-3-virementok-IP"),

    //Virement Non-Effectué
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_KO_CAC("virements_application_Pageload_virement-3-virementko-cac"),
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_KO_TIERSFRANCE("virements_application_Pageload_virement-3-virementko-tiersfrance"),
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_KO_TIERSINTERNATIONAL("virements_application_Pageload_virement-3-virementko-tiersinternational"),
    /**
     * Failures for this flow share one tag. The success side is spread over the three
     * OK_PAYLIB_BENEFICIAIRE entries two groups above, which split by beneficiary kind and suffix
     * instead.
     */
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_KO_PAYLIB("virements_application_Pageload_virement-3-virementko-paylib"),
    PULSAR_TRANSFER_PAGE_LOAD_VIREMENT_EFFECTUE_KO_IP("virements_application_Pageload_virement-3-virementko-ip"),

    //bottomSheet
    PULSAR_TRANSFER_PAGE_LOAD_FAIRE_VIREMENT_MODAL_DEPUIS_COMPTE("virements_application_Pageload_modal-depuislecompte"),
    /**
     * The click tags fired inside this sheet, just below, repeat its screen segment
     * modal-verslecompte before their action segment.
     */
    PULSAR_TRANSFER_PAGE_LOAD_FAIRE_VIREMENT_MODAL_VERS_COMPTE("virements_application_Pageload_modal-verslecompte"),

    //Choix compte (bottomSheet)
    PULSAR_TRANSFER_CLICK_EVENT_FAIRE_VIREMENT_MODAL_VERS_COMPTE_CHOIX_COMPTE_PERSONNEL("virements_application_Clickevent_modal-verslecompte_choixcompte-personnels"),
    PULSAR_TRANSFER_CLICK_EVENT_FAIRE_VIREMENT_MODAL_VERS_COMPTE_CHOIX_COMPTE_TIERS("virements_application_Clickevent_modal-verslecompte_choixcompte-tiers"),

    //Ajout benef
    PULSAR_TRANSFER_CLICK_EVENT_FAIRE_VIREMENT_MODAL_VERS_COMPTE_RECHERCHE_BENEFICIAIRE("virements_application_Clickevent_modal-verslecompte_recherchebeneficiaire"),
    /**
     * The beneficiary list screen further down has its own search and add pair under
     * listebeneficiaires. A caller has to pick the constant that matches the screen it is actually
     * on.
     */
    PULSAR_TRANSFER_CLICK_EVENT_FAIRE_VIREMENT_MODAL_VERS_COMPTE_AJOUT_BENEFICIAIRE("virements_application_Clickevent_modal-verslecompte_ajoutbeneficiaire"),

    //Mes virements
    PULSAR_TRANSFER_PAGE_LOAD_MES_VIREMENTS("virements_application_Pageload_historiquedesvirements"),
    /**
     * Starting a new transfer from the history screen has its own tag. It is distinct from the
     * home-screen tag near the top even though both end in nouveauvirement.
     */
    PULSAR_TRANSFER_CLICK_EVENT_MES_VIREMENTS_NOUVEAU_VIREMENT("virements_application_Clickevent_historiquedesvirements_nouveauvirement"),
    /**
     * The two tabs of the history screen are tracked as separate clicks, historical and permanent,
     * each with its own constant.
     */
    PULSAR_TRANSFER_CLICK_EVENT_MES_VIREMENTS_CHOIX_TYPOLOGIE_VIREMENT_HISTORIQUES("virements_application_Clickevent_historiquedesvirements_virementshistoriques"),
    PULSAR_TRANSFER_CLICK_EVENT_MES_VIREMENTS_CHOIX_TYPOLOGIE_VIREMENT_PERMANENTS("virements_application_Clickevent_historiquedesvirements_virementspermanents"),

    //Détail virement
    PULSAR_TRANSFER_PAGE_LOAD_DETAIL_VIREMENT("virements_application_Pageload_detailvirement"),
    /**
     * The delete click on the detail screen repeats that screen's segment detailvirement, so it
     * pairs with the page-load entry above.
     */
    PULSAR_TRANSFER_CLICK_EVENT_DETAIL_VIREMENT_SUPPRIMER_VIREMENT("virements_application_Clickevent_detailvirement_supprimervirement"),

    //Modifier Virement
    PULSAR_TRANSFER_PAGE_LOAD_MODIFICATION_VIREMENT("virements_application_Pageload_modificationvirement"),

    //Organiser vos comptes beneficiaires
    PULSAR_TRANSFER_PAGE_LOAD_ORGANISER_VOS_COMPTES("virements_application_Pageload_organisationcomptesbeneficiaires"),
    /**
     * Closing and validating this screen send different tags, and only the last segment changes
     * between them.
     */
    PULSAR_TRANSFER_CLICK_EVENT_ORGANISER_VOS_COMPTES_FERMETURE("virements_application_Clickevent_organisationcomptesbeneficiaires_fermeture"),
    PULSAR_TRANSFER_CLICK_EVENT_ORGANISER_VOS_COMPTES_VALIDATION("virements_application_Clickevent_organisationcomptesbeneficiaires_validation"),

    //Page Erreur
    PULSAR_TRANSFER_PAGE_LOAD_PAGE_ERREUR("virements_application_Pageload_erreurserveur-generique"),

    //Liste beneficiaire
    PULSAR_TRANSFER_PAGE_LOAD_LISTE_BENEFICIAIRE("virements_application_Pageload_listebeneficiaires"),
    PULSAR_TRANSFER_CLICK_EVENT_LISTE_BENEFICIAIRE_RECHERCHE("virements_application_Clickevent_listebeneficiaires_recherchebeneficiaire"),
    /**
     * The constant says AJOUT_BENEFICIAIRE while the value's action segment is just ajout. The
     * screen segment listebeneficiaires already supplies the context.
     */
    PULSAR_TRANSFER_CLICK_EVENT_LISTE_BENEFICIAIRE_AJOUT_BENEFICIAIRE("virements_application_Clickevent_listebeneficiaires_ajout"),

    // Detail beneficiaire
    PULSAR_TRANSFER_PAGE_LOAD_DETAIL_BENEFICIAIRE("virements_application_Pageload_detailbeneficiaire"),
    /**
     * The delete click on the beneficiary detail screen is separate from the
     * suppressionbeneficiaireok page load further down, which has no segment in common with it.
     */
    PULSAR_TRANSFER_CLICK_EVENT_DETAIL_BENEFICIAIRE_SUPPRIMER("virements_application_Clickevent_detailbeneficiaire_supprimer"),

    // Modifier beneficiaire
    PULSAR_TRANSFER_PAGE_LOAD_MODIFIER_BENEFICIAIRE("virements_application_Pageload_modificationbeneficiaire"),

    // Supprimer beneficiaire
    PULSAR_TRANSFER_PAGE_LOAD_SUPPRIMER_BENEFICIAIRE_OK("virements_application_Pageload_suppressionbeneficiaireok"),

    // Nouveau beneficiaire
    PULSAR_TRANSFER_PAGE_LOAD_NOUVEAU_BENEFICIAIRE("virements_application_Pageload_ajoutbeneficiaire-1-saisie"),

    // Popup de saisie de l'IBAN
    PULSAR_TRANSFER_PAGE_LOAD_POPUP_IBAN_BENEFICIAIRE("virements_application_Pageload_ibanbeneficiaire"),
    /**
     * The three options of the IBAN entry popup are told apart only by their last segment: manual
     * entry, paper scan and file choice.
     */
    PULSAR_TRANSFER_CLICK_EVENT_POPUP_IBAN_SAISIE_MANUELLE("virements_application_Clickevent_ibanbeneficiaire_saisiemanuelle"),
    PULSAR_TRANSFER_CLICK_EVENT_POPUP_IBAN_SCAN_PAPIER("virements_application_Clickevent_ibanbeneficiaire_scanpapier"),
    PULSAR_TRANSFER_CLICK_EVENT_POPUP_IBAN_CHOISIR_FICHIER("virements_application_Clickevent_ibanbeneficiaire_choisirunfichier"),

    // Scan IBAN
    PULSAR_TRANSFER_CLICK_EVENT_NOUVEAU_BENEFICIAIRE_SCAN_IBAN_SUCCES("virements_application_Clickevent_iban-scanpapier_successcaniban"),
    /**
     * The paper-scan tags use iban-scanpapier as their screen segment although the constants say
     * NOUVEAU_BENEFICIAIRE. Success, validation and failure each get their own click tag.
     */
    PULSAR_TRANSFER_CLICK_EVENT_NOUVEAU_BENEFICIAIRE_SCAN_IBAN_VALIDATION_IBAN("virements_application_Clickevent_iban-scanpapier_validationscaniban"),
    PULSAR_TRANSFER_CLICK_EVENT_NOUVEAU_BENEFICIAIRE_SCAN_IBAN_ECHEC("virements_application_Clickevent_iban-scanpapier_echecscaniban"),

    // Scan IBAN depuis fichier
    PULSAR_TRANSFER_CLICK_EVENT_SCAN_IBAN_DEPUIS_FICHIER_SUCCES("virements_application_Clickevent_lectureiban-succes_succeslectureiban"),
    /**
     * File-reading results use a different screen segment per outcome, lectureiban-succes or
     * lectureiban-echec. This differs from the paper scan above, where one screen segment is
     * shared by every outcome.
     */
    PULSAR_TRANSFER_CLICK_EVENT_SCAN_IBAN_DEPUIS_FICHIER_ECHEC("virements_application_Clickevent_lectureiban-echec_echeclectureiban"),

    // Saisie du nouveau beneficiaire
    PULSAR_TRANSFER_CLICK_EVENT_NOUVEAU_BENEFICIAIRE_SWITCH_TITULAIRE_OK("virements_application_Clickevent_ajoutbeneficiaire-1-saisie_ajoutbeneficiaire-titulaireok"),
    /**
     * The switch on the add-beneficiary form sends titulaireok or titulaireko as the end of the
     * action segment. Its screen segment ajoutbeneficiaire-1-saisie is the same one used by the
     * form's page-load entry further up.
     */
    PULSAR_TRANSFER_CLICK_EVENT_NOUVEAU_BENEFICIAIRE_SWITCH_TITULAIRE_KO("virements_application_Clickevent_ajoutbeneficiaire-1-saisie_ajoutbeneficiaire-titulaireko"),
    /**
     * The result screens put ok or ko inside the screen segment after ajoutbeneficiaire-2-.
     * Success and failure are therefore separate page-load tags, not clicks.
     */
    PULSAR_TRANSFER_PAGE_LOAD_NOUVEAU_BENEFICIAIRE_OK("virements_application_Pageload_ajoutbeneficiaire-2-ajoutbeneficiaireok"),
    PULSAR_TRANSFER_PAGE_LOAD_NOUVEAU_BENEFICIAIRE_KO("virements_application_Pageload_ajoutbeneficiaire-2-ajoutbeneficiaireko"),

    //Virement Paylib Enrolement
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_ENROLEMENT_ACCUEIL("virements_application_Pageload_virementpaylibenrolement-accueil"),
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_CGU("virements_application_Pageload_virementpaylibcgu"),
    /**
     * The terms-download click belongs to the terms screen loaded on the line above and shares its
     * screen segment virementpaylibcgu.
     */
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_TELECHARGER_CGU("virements_application_Clickevent_virementpaylibcgu_telechargercgu"),

    PULSAR_TRANSFER_PAGE_LOAD_PTOP_ENROLEMENT_INFORMATIONS("virements_application_Pageload_virementpaylibenrolement-informations"),
    /**
     * The activate click repeats the screen segment of the informations page load above, with the
     * action appended after an underscore.
     */
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_ENROLEMENT_INFORMATIONS_ACTIVER("virements_application_Clickevent_virementpaylibenrolement-informations_activerpaylib"),

    PULSAR_TRANSFER_PAGE_LOAD_PTOP_ENROLEMENT_OK("virements_application_Pageload_virementpaylibenrolement-enrolementok"),
    /**
     * Enrolment success and failure differ only in the ok or ko ending of the screen segment.
     */
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_ENROLEMENT_KO("virements_application_Pageload_virementpaylibenrolement-enrolementko"),

    //Virement Paylib Bottom Sheets
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_POPUP_ACCES_CONTACT("virements_application_Pageload_popupaccescontacts"),
    /**
     * Granting and refusing contact access are separate clicks on the popup whose page load is the
     * entry just above.
     */
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_POPUP_ACCES_CONTACT_OK("virements_application_Clickevent_popupaccescontacts_autorisationaccescontacts"),
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_POPUP_ACCES_CONTACT_KO("virements_application_Clickevent_popupaccescontacts_refusaccescontacts"),

    //Virement Paylib Bottom sheets
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_MODAL_CONTACTS("virements_application_Pageload_modal-contacts"),
    /**
     * Search and new-contact entry are clicks on the contacts sheet. Opening the new-contact sheet
     * then has its own page load below, with a different screen segment.
     */
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_MODAL_CONTACTS_RECHERCHER("virements_application_Clickevent_modal-contacts_recherchecontact"),
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_MODAL_CONTACTS_NOUVEAU_CONTACT("virements_application_Clickevent_modal-contacts_saisienouveaucontact"),

    //Virement Paylib Nouveau Contact
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_NOUVEAU_CONTACT("virements_application_Pageload_modal-saisienouveaucontact"),

    //Virement Paylib Réglages
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_POPIN_DESACTIVER_SERVICE("reglages_application_Pageload_popindesactiverservicepaylib"),
    /**
     * These entries sit among the transfer constants, but their values start with reglages rather
     * than virements. The group a constant is declared in does not decide the first segment of its
     * value.
     */
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_POPIN_DESACTIVER_SERVICE_KO("reglages_application_Clickevent_popindesactiverservicepaylib_annuler"),
    /**
     * The KO constant sends the annuler action and the OK constant sends the desactiverpaylib
     * action, both on the same popin screen segment.
     */
    PULSAR_TRANSFER_CLICK_EVENT_PTOP_POPIN_DESACTIVER_SERVICE_OK("reglages_application_Clickevent_popindesactiverservicepaylib_desactiverpaylib"),
    PULSAR_TRANSFER_PAGE_LOAD_PTOP_REGLAGES("reglages_application_Pageload_parametrespaylib"),

    //Virement Promotion
    PULSAR_TRANSFER_PROMOTION_VIREMENT("virements_application_Pageload_promotionvirement"),
    /**
     * The first promotion entry is a page load and these two are clicks. Only the values show
     * this, since none of the three names contains PAGE_LOAD or CLICK_EVENT.
     */
    PULSAR_TRANSFER_PROMOTION_VIREMENT_SUIVANT("virements_application_Clickevent_promotionvirement_suivant"),
    PULSAR_TRANSFER_PROMOTION_VIREMENT_FERMETURE("virements_application_Clickevent_promotionvirement_fermeture"),


    //////////////////////////////
    /////////// SOUSCRIRE + ///////////
    //////////////////////////////

    // Page Load
    PULSAR_OFFERS_PAGE_LOAD_ACCUEIL_OFFERS("PULSAR_OFFERS_PAGE_LOAD_ACCUEIL_OFFERS"),
    /**
     * The offer entries send their own constant name as the value, with no prefix, application or
     * event-kind segments. Renaming one of these constants without also editing its string leaves
     * the sent tag unchanged, and editing the string changes the tag.
     */
    PULSAR_OFFERS_CLICK_EVENT_AUTO_PROMO("PULSAR_OFFERS_CLICK_EVENT_AUTO_PROMO"),
    PULSAR_OFFERS_PAGE_LOAD_FAMILY("PULSAR_OFFERS_PAGE_LOAD_FAMILY"),
    PULSAR_OFFERS_CLICK_EVENT_DETAIL_PRODUIT("PULSAR_OFFERS_CLICK_EVENT_DETAIL_PRODUIT"),
    PULSAR_OFFERS_CLICK_EVENT_SOUSCRIRE_PRODUIT("PULSAR_OFFERS_CLICK_EVENT_SOUSCRIRE_PRODUIT"),

    //////////////////////////////
    /////////// CARDS ///////////
    //////////////////////////////

    // Page Load
    PULSAR_CARDS_PAGE_LOAD_CARTES_BANCAIRES_AUCUNE("moyensdepaiement_application_Pageload_cartesbancairesaucune"),
    /**
     * The card list screen has this carousel tag and the aucune tag above. Which of the two is
     * sent is decided by the caller.
     */
    PULSAR_CARDS_PAGE_LOAD_CARTES_BANCAIRES_CARROUSEL("moyensdepaiement_application_Pageload_cartesbancairescarrousel"),
    /**
     * Lock, unlock, remote-payment and foreign-payment results form a grid of page-load tags:
     * success and failure for both switching on and switching off. That gives four entries for
     * locking and four for each payment option.
     */
    PULSAR_CARDS_PAGE_LOAD_SUCCES_VERROUILLAGE_TEMPORAIRE("moyensdepaiement_application_Pageload_succesverrouillagetemporaire"),
    PULSAR_CARDS_PAGE_LOAD_SUCCES_DEVERROUILLAGE_TEMPORAIRE_SUCCES_DEVERROUILLAGE_TEMPORAIRE("moyensdepaiement_application_Pageload_succesdeverrouillagetemporaire"),
    PULSAR_CARDS_PAGE_LOAD_ECHEC_VEROUILLAGE_TEMPORAIRE("moyensdepaiement_application_Pageload_echecverrouillagetemporaire"),
    PULSAR_CARDS_PAGE_LOAD_ECHEC_DEVERROUILLAGE_TEMPORAIRE("moyensdepaiement_application_Pageload_echecdeverrouillagetemporaire"),
    PULSAR_CARDS_PAGE_LOAD_SUCCES_ACTIVATION_PAIEMENT_A_DISTANCE("moyensdepaiement_application_Pageload_succesactivationpaiementadistance"),
    PULSAR_CARDS_PAGE_LOAD_SUCCES_DESACTIVATION_PAIEMENT_A_DISTANCE("moyensdepaiement_application_Pageload_succesdesactivationpaiementadistance"),
    PULSAR_CARDS_PAGE_LOAD_ECHEC_ACTIVATION_PAIEMENT_A_DISTANCE("moyensdepaiement_application_Pageload_echecactivationpaiementadistance"),
    PULSAR_CARDS_PAGE_LOAD_ECHEC_DESACTIVATION_PAIEMENT_A_DISTANCE("moyensdepaiement_application_Pageload_echecdesactivationpaiementadistance"),
    PULSAR_CARDS_PAGE_LOAD_SUCCES_ACTIVATION_PAIEMENT_A_L_ETRANGER("moyensdepaiement_application_Pageload_succesactivationpaiementaletranger"),
    PULSAR_CARDS_PAGE_LOAD_SUCCES_DESACTIVATION_PAIEMENT_A_L_ETRANGER("moyensdepaiement_application_Pageload_succesdesactivationpaiementaletranger"),
    PULSAR_CARDS_PAGE_LOAD_ECHEC_ACTIVATION_PAIEMENT_A_L_ETRANGER("moyensdepaiement_application_Pageload_echecactivationpaiementaletranger"),
    PULSAR_CARDS_PAGE_LOAD_ECHEC_DESACTIVATION_PAIEMENT_A_L_ETRANGER("moyensdepaiement_application_Pageload_echecdesactivationpaiementaletranger"),
    /**
     * Carousel clicks append the action to the cartesbancairescarrousel screen segment. This one
     * adds a further _carteopposee segment, so it has one more underscore-delimited part than its
     * neighbours.
     */
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_CONTACTER_CONSEILLER_CARTE_OPPOSEE("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_contacterconseiller_carteopposee"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_VOIR_NOUVELLE_CARTE("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_voirnouvellecarte"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_COMMANDER_NOUVELLE_CARTE("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_commandernouvellecarte"),
    /**
     * A toaster is tracked with the Pageload kind here, so transient messages and full screens
     * share the same event kind in the value.
     */
    PULSAR_CARDS_PAGE_LOAD_TOASTER_DEVERROUILLER_VOTRE_CARTE("moyensdepaiement_application_Pageload_toasterdeverrouillervotrecarte"),

    // Opposition
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_CHOIX_PROCESS("moyensdepaiement_application_Pageload_oppositionchoixprocess"),
    // Centre d'appel
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_CENTRE_APPEL("moyensdepaiement_application_Pageload_oppositioncentreappel"),
    /**
     * The call-centre screen has call and cancel clicks that differ only in their last segment.
     */
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_CENTRE_APPEL_APPELER("moyensdepaiement_application_Clickevent_oppositioncentreappel_appeler"),
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_CENTRE_APPEL_ANNULER("moyensdepaiement_application_Clickevent_oppositioncentreappel_annuler"),
    // Conditions tarifaires
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_CONDITIONS_TARIFAIRES("moyensdepaiement_application_Pageload_oppositionconditionstarifaires"),
    /**
     * Cancel and abandon are distinct tags on the pricing-conditions screen, ending in annuler and
     * abandon respectively.
     */
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_CONDITIONS_TARIFAIRES_ANNULER("moyensdepaiement_application_Clickevent_oppositionconditionstarifaires_annuler"),
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_CONDITIONS_TARIFAIRES_ABANDON("moyensdepaiement_application_Clickevent_oppositionconditionstarifaires_abandon"),
    // Tarifs
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_TARIFS("moyensdepaiement_application_Pageload_oppositiontarifs"),
    // Process En ligne
    // 1 - Choix motif opposition carte
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_EN_LIGNE_CARTE_1_CHOIX_MOTIF("moyensdepaiement_application_Pageload_oppositionenlignecarte_1_choixmotif"),
    /**
     * The online opposition flow writes its numbers between underscores, as in
     * oppositionenlignecarte_1_choixmotif. Here the digit is its own underscore-delimited segment,
     * unlike the hyphenated numbers in the transfer tags.
     */
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_EN_LIGNE_CARTE_1_CHOIX_MOTIF_SUIVANT("moyensdepaiement_application_Clickevent_oppositionenlignecarte_1_choixmotif_suivant"),
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_EN_LIGNE_CARTE_1_CHOIXMOTIF_ABANDON("moyensdepaiement_application_Clickevent_oppositionenlignecarte_1_choixmotif_abandon"),
    // 2 - Confirmation opposition en ligne
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_EN_LIGNE_CARTE_2_CONFIRMATION("moyensdepaiement_application_Pageload_oppositionenlignecarte_2_confirmation"),
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_EN_LIGNE_CARTE_2_CONFIRMATION_ANNULER("moyensdepaiement_application_Clickevent_oppositionenlignecarte_2_confirmation_annuler"),
    /**
     * Cancel and confirm on the confirmation screen share the full prefix up to confirmation_.
     */
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_EN_LIGNE_CARTE_2_CONFIRMATION_CONFIRMER("moyensdepaiement_application_Clickevent_oppositionenlignecarte_2_confirmation_confirmer"),
    // 3 - Succès de l'opposition
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_EN_LIGNE_CARTE_3_OPPOSITION_SUCCES("moyensdepaiement_application_Pageload_oppositionenlignecarte_3_oppositionsucces"),
    // 3 - 3bis Echec de l'opposition
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_EN_LIGNE_CARTE_ECHEC("moyensdepaiement_application_Pageload_oppositionenlignecarte_echec"),

    //Refabrication de carte
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_REFABRICATION_CARTE_CONSEILLER("moyensdepaiement_application_Pageload_oppositionrefabricationcarteconseiller"),
    /**
     * The reissue flow has page loads for the advisor screen, the order screen, a failure, and two
     * success variants, auto and manu, each with its own value.
     */
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_REFABRICATION_COMMANDE("moyensdepaiement_application_Pageload_oppositionrefabricationcommande"),
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_REFABRICATION_COMMANDE_COMMANDER_NOUVELLE_CARTE("moyensdepaiement_application_Clickevent_oppositionrefabricationcommande_commandernouvellecarte"),
    PULSAR_CARDS_CLICK_EVENT_OPPOSITION_REFABRICATION_COMMANDE_PLUSTARD("moyensdepaiement_application_Clickevent_oppositionrefabricationcommande_plustard"),
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_REFABRICATION_ECHEC("moyensdepaiement_application_Pageload_oppositionrefabricationechec"),
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_REFABRICATION_AUTO_SUCCES("moyensdepaiement_application_Pageload_oppositionrefabricationautosucces"),
    PULSAR_CARDS_PAGE_LOAD_OPPOSITION_REFABRICATION_MANU_SUCCES("moyensdepaiement_application_Pageload_oppositionrefabricationmanusucces"),

    //Carrousel
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_ACTIVER_PAIEMENT_MOBILE("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_activerpaiementmobile"),
    /**
     * The mobile-payment actions are all click tags on the cartesbancairescarrousel screen.
     * Switching on and off and the failures of each are separate values, with ko appended directly
     * to on and off.
     */
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_PAIEMENT_MOBILE_ON("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_paiementmobileon"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_PAIEMENT_MOBILE_OFF("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_paiementmobileoff"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_PAIEMENT_MOBILE_RESILIATION("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_paiementmobileresiliation"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_PAIEMENT_MOBILE_ON_KO("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_paiementmobileonko"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_PAIEMENT_MOBILE_OFF_KO("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_paiementmobileoffko"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_FINALISER_ACTIVATION_PAIEMENT_MOBILE("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_finaliseractivationpaiementmobile"),
    PULSAR_CARDS_CLICK_EVENT_CARTES_BANCAIRES_CARROUSEL_TELECHARGER_APPLICATION_PAIEMENT_MOBILE("moyensdepaiement_application_Clickevent_cartesbancairescarrousel_telechargerapplicationpaiementmobile"),

    // Plafonds
    PULSAR_CARDS_PAGE_LOAD_PLAFONDS("moyensdepaiement_application_Pageload_plafonds"),
    /**
     * The limits screen and its details screen each have a page-load tag. The clicks that lead
     * between them are listed further down under the limit-increase comment.
     */
    PULSAR_CARDS_PAGE_LOAD_DETAILS_PLAFONDS("moyensdepaiement_application_Pageload_detailsplafonds"),

    // Assurances & assistances
    PULSAR_CARDS_PAGE_LOAD_ASSURANCES_ET_ASSISTANCES("moyensdepaiement_application_Pageload_assurancesetassistances"),
    PULSAR_CARDS_PAGE_LOAD_DETAILS_SERVICES("moyensdepaiement_application_Pageload_detailsservices"),
    /**
     * The learn-more click belongs to the service details screen and shares its screen segment
     * detailsservices.
     */
    PULSAR_CARDS_CLICK_EVENT_DETAILS_SERVICES_EN_SAVOIR_PLUS("moyensdepaiement_application_Clickevent_detailsservices_ensavoirplus"),

    // Problème de réseau
    // Interne
    PULSAR_CARDS_PAGE_LOAD_PROBLEME_RESEAU_INTERNE("moyensdepaiement_application_Pageload_problemereseauinterne"),
    // Client
    PULSAR_CARDS_PAGE_LOAD_PROBLEME_RESEAU_CLIENT("moyensdepaiement_application_Pageload_problemereseauclient"),
    /**
     * Retry on the client network problem screen is tracked as a click. The internal network
     * problem screen above has a page load only.
     */
    PULSAR_CARDS_CLICK_EVENT_PROBLEMERESEAUCLIENT_RESSAYER("moyensdepaiement_application_Clickevent_problemereseauclient_ressayer"),

    //Paylib activation
    PULSAR_CARDS_PAGE_LOAD_PAYLIB_ACTIVATION("moyensdepaiement_application_Pageload_paylibactivation"),
    /**
     * Activate and later are the two clicks on the activation screen, and they differ only in
     * their last segment.
     */
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_ACTIVATION_ACTIVER("moyensdepaiement_application_Clickevent_paylibactivation_activer"),
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_ACTIVATION_PLUSTARD("moyensdepaiement_application_Clickevent_paylibactivation_plustard"),

    //paylib CGU
    PULSAR_CARDS_PAGE_LOAD_PAYLIB_CGU("moyensdepaiement_application_Pageload_paylibcgu"),
    /**
     * The terms screen and the terms-agreement screen are separate pages, paylibcgu and
     * paylibcguaccord. Each has its own exit click: refuse on the first, cancel on the second.
     */
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_CGU_REFUSER("moyensdepaiement_application_Clickevent_paylibcgu_refuser"),

    PULSAR_CARDS_PAGE_LOAD_PAYLIB_CGU_ACCORD("moyensdepaiement_application_Pageload_paylibcguaccord"),
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_CGU_ACCORD_ANNULER("moyensdepaiement_application_Clickevent_paylibcguaccord_annuler"),

    //Paylib choix carte
    PULSAR_CARDS_PAGE_LOAD_PAYLIB_CHOIX_CARTE("moyensdepaiement_application_Pageload_paylibchoixcarte"),
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_CHOIX_CARTE_ABANDON("moyensdepaiement_application_Clickevent_paylibchoixcarte_abandon"),
    /**
     * Abandon and next on the card-choice screen share the prefix up to paylibchoixcarte_.
     */
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_CHOIX_CARTE_SUIVANT("moyensdepaiement_application_Clickevent_paylibchoixcarte_suivant"),

    //Paylib confirmation numéro téléphone
    PULSAR_CARDS_PAGE_LOAD_PAYLIB_CONFIRMATION_NUMERO("moyensdepaiement_application_Pageload_paylibconfirmationnumero"),
    /**
     * The phone-number confirmation screen tracks only an abandon click here.
     */
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_CONFIRMATION_NUMERO_ABANDON("moyensdepaiement_application_Clickevent_paylibconfirmationnumero_abandon"),

    //Paylib succes
    PULSAR_CARDS_PAGE_LOAD_PAYLIB_SUCCES("moyensdepaiement_application_pageload_paylibsucces"),
    /**
     * The success screen has three click tags, for opening the app, downloading it, or choosing
     * later.
     */
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_SUCCES_OUVRIR_APPLICATION_PAIEMENT_MOBILE("moyensdepaiement_application_Clickevent_paylibsucces_ouvrirapplicationpaiementmobile"),
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_SUCCES_TELECHARGER_APPLICATION_PAIEMENT_MOBILE("moyensdepaiement_application_Clickevent_paylibsucces_telechargerapplicationpaiementmobile"),
    PULSAR_CARDS_CLICK_EVENT_PAYLIB_SUCCES_PLUSTARD("moyensdepaiement_application_Clickevent_paylibsucces_plustard"),

    //Paylib echec
    PULSAR_CARDS_PAGE_LOAD_PAYLIB_ECHEC_ENROLEMENT("moyensdepaiement_application_Pageload_paylibechecenrolement"),

    // Augmentation temporaire du plafond
    PULSAR_CARDS_CLICK_EVENT_PLAFONDS_AUGMENTATIONTEMPORAIREDUPLAFOND("moyensdepaiement_application_Clickevent_plafonds_augmentationtemporaireduplafond"),
    /**
     * The first two entries here are clicks on the plafonds screen. The augmentationplafonds
     * screen has cancel and confirm clicks and its own page load at the end of the group.
     */
    PULSAR_CARDS_CLICK_EVENT_PLAFONDS_VOIRLEDETAILDUPLAFOND("moyensdepaiement_application_Clickevent_plafonds_voirledetailduplafond"),
    PULSAR_CARDS_CLICK_EVENT_AUGMENTATIONPLAFONDS_ANNULERAUGMENTATIONDEPLAFOND("moyensdepaiement_application_Clickevent_augmentationplafonds_annuleraugmentationdeplafond"),
    PULSAR_CARDS_CLICK_EVENT_AUGMENTATIONPLAFONDS_CONFIRMATIONAUGMENTATIONDEPLAFOND("moyensdepaiement_application_Clickevent_augmentationplafonds_confirmationaugmentationdeplafond"),
    PULSAR_CARDS_PAGE_LOAD_AUGMENTATIONPLAFONDS("moyensdepaiement_application_Pageload_augmentationplafonds"),

    //promotion carte
    PULSAR_CARDS_CLICK_EVENT_PAGELOAD_PROMOTIONCARTE("moyensdepaiement_application_Pageload_promotioncarte"),
    /**
     * These two names use CLICKEVENT with no underscore, so references must use exactly that
     * spelling. Their values use the same Clickevent segment as other clicks.
     */
    PULSAR_CARDS_CLICKEVENT_PROMOTIONCARTE_SUIVANT("moyensdepaiement_application_Clickevent_promotioncarte_suivant"),
    PULSAR_CARDS_CLICKEVENT_PROMOTIONCARTE_ABANDON("moyensdepaiement_application_Clickevent_promotioncarte_abandon"),

    //////////////////////////////
    /////////// PROFILE ///////////
    //////////////////////////////

    // Page Load
    PULSAR_PROFILE_PAGE_LOAD_COORDONNEES("profil_application_Pageload_coordonneespersonnelles"),
    /**
     * Profile values start with profil, and the mobile and postal-address procedures each pair one
     * page load with one contact-advisor click.
     */
    PULSAR_PROFILE_PAGE_LOAD_MODE_OPERATOIRE_MOBILE("profil_application_Pageload_modeoperatoiremobile"),

    // Click Event
    PULSAR_PROFILE_CLICK_EVENT_MODE_OPERATOIRE_MOBILE_CONSEILLER("profil_application_Clickevent_modeoperatoiremobile_contacterconseiller"),

    // Page Load
    PULSAR_PROFILE_PAGE_LOAD_MODE_OPERATOIRE_ADRESSE("profil_application_Pageload_modeoperatoireadressepostale"),

    // Click Event
    PULSAR_PROFILE_CLICK_EVENT_MODE_OPERATOIRE_ADRESSE_CONSEILLER("profil_application_Clickevent_modeoperatoireadressepostale_contacterconseiller"),

    // Page Load
    PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_FIXE_SAISIE("profil_application_Pageload_modificationnumerofixe-1-saisie"),

    // Click Event
    PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_FIXE_VALIDATION("profil_application_Clickevent_modificationnumerofixe-1-saisie_valider"),

    // Page Load
    PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_FIXE_CONFIRMATION("profil_application_Pageload_modificationnumerofixe-2-confirmationfin"),

    //Modification émail
    PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_EMAIL_SAISIE("profil_application_Pageload_modificationemail-1-saisie"),
    /**
     * The valid, uncertain and invalid email outcomes are sent as click tags from the entry
     * screen. They are separate from the final valider click that follows.
     */
    PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_VALIDE("profil_application_Clickevent_modificationemail-1-saisie_emailvalide"),
    PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_INCERTAIN("profil_application_Clickevent_modificationemail-1-saisie_emailincertain"),
    PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_INVALIDE("profil_application_Clickevent_modificationemail-1-saisie_emailinvalide"),
    PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_EMAIL_SAISIE_VALIDATION("profil_application_Clickevent_modificationemail-1-saisie_valider"),

    // Page Load
    PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_EMAIL_SECURPASS_CONFIRMATION_FIN("profil_application_Pageload_modificationemail-3-confirmationfin"),

    // Page Load
    PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_MOBILE_SECURISE_SAISIE("profil_application_Pageload_modificationnumeromobile-1-saisie-securpass"),

    // Validation
    PULSAR_PROFILE_CLICK_EVENT_MODIFICATION_MOBILE_SECURISE_VALIDATION("profil_application_Clickevent_modificationnumeromobile-1-saisie-securpass_valider"),

    // Page Load
    PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_MOBILE_SECURISE_CONFIRMATION_FIN("profil_application_Pageload_modificationnumeromobile-2-confirmationfin-securpass"),
    /**
     * The secured mobile-number change has this error page and the confirmation above. Both values
     * end their screen segment with -securpass.
     */
    PULSAR_PROFILE_PAGE_LOAD_MODIFICATION_MOBILE_SECURISE_ERREUR("profil_application_Pageload_modificationnumeromobile-2-erreur-securpass"),

    // Changement de Numero
    PULSAR_PROFILE_PAGE_LOAD_VERIFICATION_NUMEROAJOUR("accueil_application_Pageload_verification-numeroajour"),
    /**
     * These number-check entries are declared in the profile group, but their values start with
     * accueil. Here too the value's first segment differs from the banner above it.
     */
    PULSAR_PROFILE_CLICK_EVENT_VERIFICATION_NUMEROAJOUR_NUMEROAJOUR("accueil_application_Clickevent_verification-numeroajour_numeroajour"),
    PULSAR_PROFILE_CLICK_EVENT_VERIFICATION_NUMEROAJOUR_BESOINMISAJOUR("accueil_application_Clickevent_verification-numeroajour_besoinmiseajour"),

    ///Nouveau numero page 1
    PULSAR_PROFILE_PAGE_LOAD_CHANGEMENTDENUMEROMOBILE("accueil_application_Pageload_changementdenumeromobile"),

    ///Nouveau numero page 2
    PULSAR_PROFILE_PAGE_LOAD_CHANGEMENTDENUMEROMOBILEERREUR("accueil_application_Pageload_changementdenumeromobileerreur"),

    ///Pavé numérique
    PULSAR_PROFILE_PAGE_LOAD_NUMERONONENREGISTRE("accueil_application_Pageload_numerononenregistre"),
    /**
     * The entry click on the unregistered-number screen appends renseignementnumero to that
     * screen's segment.
     */
    PULSAR_PROFILE_CLICK_EVENT_NUMERONONENREGISTRE_RENSEIGNEMENTNUMERO("accueil_application_Clickevent_numerononenregistre_renseignementnumero"),

    //////////////////////////////
    /////////// GENERIQUE ///////////
    //////////////////////////////

    // Error
    PULSAR_GENERIQUE_ERREUR_TECHNIQUE("application_probleme_technique"),
    /**
     * The generic error values have three segments and no Pageload or Clickevent kind. No
     * position-based split gives a screen or event kind for these four entries.
     */
    PULSAR_GENERIQUE_ERREUR_RESEAU("application_probleme_reseau"),
    PULSAR_GENERIQUE_ERREUR_HABILITATION("application_probleme_habilitation"),
    PULSAR_GENERIQUE_ERREUR_SERVICE("application_probleme_service"),

    //////////////////////////////
    /////////// ACCOUNT ///////////
    //////////////////////////////

    // Mes comptes
    PULSAR_ACCOUNT_PAGELOAD_SYNTHESE("comptes_application_Pageload_mescomptes"),
    /**
     * Switching between the beta and current versions of the accounts screen is tracked as two
     * separate clicks.
     */
    PULSAR_ACCOUNT_CLICKEVENT_MES_COMPTES_VERSION_BETA("comptes_application_Clickevent_mescomptes_versionbeta"),
    PULSAR_ACCOUNT_CLICKEVENT_MES_COMPTES_VERSION_ACTUELLE("comptes_application_Clickevent_mescomptes_versionactuelle"),
    /**
     * Search inside the accounts screen has its own page-load tag, mescomptes-recherche, rather
     * than a click on mescomptes.
     */
    PULSAR_ACCOUNT_PAGELOAD_MES_COMPTES_RECHERCHE("comptes_application_Pageload_mescomptes-recherche"),

    // Historique des comptes
    PULSAR_ACCOUNT_PAGELOAD_HISTORIQUE("comptes_application_Pageload_historique"),

    // Recatégorisation
    // 1 - Page de l'opération
    PULSAR_ACCOUNT_PAGELOAD_OPERATION_DETAIL("comptes_application_Pageload_operation-detail"),
    /**
     * The constant says ACTIONS while the value ends in gerer, and the value is what is sent.
     */
    PULSAR_ACCOUNT_CLICKEVENT_OPERATION_DETAIL_ACTIONS("comptes_application_Clickevent_operation-detail_gerer"),
    PULSAR_ACCOUNT_CLICKEVENT_OPERATION_LIBELLE_INCORRECT("comptes_application_Clickevent_operation-detail_libelleincorrect"),
    PULSAR_ACCOUNT_PAGELOAD_OPERATION_DETAIL_RECHERCHE("comptes_application_Pageload_operation-detail-recherche"),
    // 2 - Formulaire de recatégorisation
    PULSAR_ACCOUNT_PAGELOAD_OPERATION_DEMANDE_RECATEGORISATION("comptes_application_Pageload_demanderecategorisation"),
    /**
     * The recategorisation form's submit click repeats the screen word as its action, so
     * demanderecategorisation appears twice in the value.
     */
    PULSAR_ACCOUNT_CLICKEVENT_OPERATION_DEMANDE_RECATEGORISATION("comptes_application_Clickevent_demanderecategorisation_demanderecategorisation"),
    // 3 - Recatégorisation terminée
    PULSAR_ACCOUNT_PAGELOAD_RECATEGORISATION_OK("comptes_application_Pageload_recategorisationok"),
    /**
     * Recategorisation results are page loads with ok or ko at the end of the screen segment, like
     * the beneficiary-add results in the transfer group.
     */
    PULSAR_ACCOUNT_PAGELOAD_RECATEGORISATION_KO("comptes_application_Pageload_recategorisationko"),

    //Gérer les comptes
    PULSAR_ACCOUNT_PAGELOAD_GERER("comptes_application_Pageload_gerer"),
    PULSAR_ACCOUNT_PAGELOAD_GERER_GERER("comptes_application_Clickevent_gerer_gerer"),

    //Recherche effectué
    PULSAR_ACCOUNT_PAGELOAD_RECHERCHE_EFFECTUEE("comptes_application_Pageload_rechercheeffectuee"),

    /**
     * The semicolon ends the entry list, and the trailing comma before it is allowed by Kotlin.
     * Any function or companion object added to this enum must go after it. Inserting an entry
     * anywhere shifts the ordinal of every later entry, because ordinal follows declaration order.
     */
    ;
}
