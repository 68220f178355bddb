package com.melmelin.android.mobilebanking.cloudcard;

import android.content.Context;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEtatTransaction;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardIdentifiantOperation;
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeFonctionnel;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe chargée de parser les informations de la Cloud Card
 */
public class CloudCardParser {

	private static final String LOG_TAG = CloudCardParser.class.getSimpleName();

	/**
	 * Constant names must equal the raw type_Dossier values. They are resolved with valueOf, which
	 * is case sensitive and throws on any other value.
	 */
	private enum TypeDossier {
		MONO,
		MULTI
	}

	/**
	 * Resolved from ops_Type with valueOf, so the names must match the server values exactly. Only
	 * OPS_ACTIV_BENEF and OPS_ACCES get dedicated texts, and the other values fall back to the
	 * generic text.
	 */
	private enum TypeOps {
		OPS_VIRT_UNIT,
		OPS_VIRT_GROUPE,
		OPS_ACTIV_BENEF,
		OPS_ACCES,
        // Valeur par défaut quand le type d'opération est absent
        UNKNOW
	}

	/**
	 * Constructeur
	 * @param context Context
	 */
	public CloudCardParser(Context context) {
		// The context is only used to resolve and format string resources.
		this.context = context;
	}

	/**
	 * Récupérer les informations (text) de l'activation de bénéficiaires de paiement
	 * à partir de la TransactionCloudCard
	 * @return transactionType résultat (text)
	 */
	private String getBeneficiaryActivationText() {
		// Reads the current transaction and transactionState, so parseTransaction must have set
		// both first. The detailed texts need both iban and ops_Nomben to be non-empty; otherwise
		// the plain texts for the same state are used.
		String iban = transaction.getIban();
		String nomBen = transaction.getOpsNumber();
		String contextActivBenefPays = context.getString(R.string.cc_ops_context_activ_benef_pays_iban);
		String texteCodePays = "";
		String country = transaction.getCountry();
		// The country suffix is built whenever the value is non-null, even if it is empty. It is
		// appended only to the A_CONFIRMER and CONFIRMEE detailed texts.
		if (null != country) {
			texteCodePays = String.format(contextActivBenefPays, country);
		}

		if (StringUtils.isNotEmpty(iban)
				&& StringUtils.isNotEmpty(nomBen)) {
			switch (transactionState) {
				case A_CONFIRMER:
					text = String.format(context.getString(R.string.cc_ops_context_activ_benef_a_confirmer_iban), iban, nomBen) + texteCodePays;
					break;
				case CONFIRMEE:
					text = String.format(context.getString(R.string.cc_ops_context_activ_benef_confirmee_iban), iban, nomBen) + texteCodePays;
					break;
				case REFUSEE:
					// The refused text takes the IBAN and the name but never the country suffix.
					text = String.format(context.getString(R.string.cc_ops_context_activ_benef_refuse_iban), iban, nomBen);
					break;
				case EXPIREE:
					text = context.getString(R.string.cc_ops_context_activ_benef_expiree_iban);
					break;
				case DEJA_TRAITEE:
					text = context.getString(R.string.cc_ops_context_activ_benef_deja_traitee_iban);
					break;
				default:
					text = "";
					break;
			}
		}else {
			switch (transactionState) {
				case A_CONFIRMER:
					text = context.getString(R.string.cc_ops_context_activ_benef_a_confirmer);
					break;
				case CONFIRMEE:
					text = context.getString(R.string.cc_ops_context_activ_benef_confirmee);
					break;
				case REFUSEE:
					text = context.getString(R.string.cc_ops_context_activ_benef_refuse);
					break;
				case EXPIREE:
					text = context.getString(R.string.cc_ops_context_activ_benef_expiree);
					break;
				case DEJA_TRAITEE:
					text = context.getString(R.string.cc_ops_context_activ_benef_deja_traitee);
					break;
				default:
					text = "";
					break;
			}

		}
		return text;
	}

	/**
	 * Récupérer les informations (text) de la 3DS à partir de la TransactionCloudCard
	 * @return transactionType résultat (text)
	 */
	private String get3dsText() {
		try {
			// String.valueOf on the Double keeps Java's formatting: 12.5 gives "12.5", 10 gives
			// "10.0", and a missing montant gives "null".
			String montant = String.valueOf(transaction.getAmount());
			String devise = transaction.getCurrency();
			String commercant = transaction.getMerchant();
			switch (transactionState) {
				case A_CONFIRMER:
					text = context.getString(R.string.cc_3ds_context_a_confirmer, montant, devise, commercant);
					break;
				case CONFIRMEE:
					text = context.getString(R.string.cc_3ds_context_confirmee, montant, devise, commercant);
					break;
				case REFUSEE:
					text = context.getString(R.string.cc_3ds_context_refusee, montant, devise, commercant);
					break;
				case EXPIREE:
					text = context.getString(R.string.cc_3ds_context_expiree, montant, devise, commercant);
					break;
				case DEJA_TRAITEE:
					text = context.getString(R.string.cc_3ds_context_deja_traitee);
					break;
				default:
					text = "";
					break;
			}
		} catch (final JsonSyntaxException exception) {
			Logger.logError(LOG_TAG, exception.getMessage());
		}
		return text;
	}

	/**
	 * Récupérer les informations (text) du Contelec à partir de la TransactionCloudCard
	 * @return transactionType résultat (text)
	 */
	private String getContelecText() {
		try {
			// valueOf requires type_Dossier to be exactly MONO or MULTI. A null value throws
			// NullPointerException and any other value throws IllegalArgumentException, and
			// neither is caught here.
			final TypeDossier typeDossier = TypeDossier.valueOf(transaction.getFileType());
			if (typeDossier == TypeDossier.MONO) {

				switch (transactionState) {
					case A_CONFIRMER:
						text = context.getString(R.string.cc_contelec_context_mono_a_confirmer);
						break;
					case CONFIRMEE:
						text = context.getString(R.string.cc_contelec_context_mono_confirmee);
						break;
					case REFUSEE:
						text = context.getString(R.string.cc_contelec_context_mono_refusee);
						break;
					case EXPIREE:
						text = context.getString(R.string.cc_contelec_context_mono_expiree);
						break;
					case DEJA_TRAITEE:
						text = context.getString(R.string.cc_contelec_context_mono_deja_traitee);
						break;
					default:
						text = "";
						break;
				}
			} else if (typeDossier == TypeDossier.MULTI) {
				text = getGenericText();
			}
		} catch (final JsonSyntaxException exception) {
			Logger.logError(LOG_TAG, exception.getMessage());
		}
		return text;
	}

	/**
	 * Récupérer les informations (text) du operation a confirmer à partir de la TransactionCloudCard
	 * @return transactionType résultat (text)
	 */
	private String getOpsToConfirmText() {
		// operationIdentifier must already be set by getOpsText. AJOUT_CPT reuses the beneficiary
		// activation texts, and any identifier not listed gets the generic text.
		switch (operationIdentifier) {
		case MODIF_PLAFOND:
			text = context.getString(R.string.cc_ops_context_modif_plafond_a_confirmer);
			break;
		case CMD_CHQ:
			text = context.getString(R.string.cc_ops_context_commande_chequier_a_confirmer);
			break;
		case MODIF_CARTE_VAD:
			text = context.getString(R.string.cc_ops_context_modif_carte_vad_a_confirmer);
			break;
		case MOD_COORD:
			text = context.getString(R.string.cc_ops_context_modif_coordonnees_a_confirmer);
			break;
		case REDIRECT_CFN:
			text = context.getString(R.string.cc_ops_context_redirect_cfn_a_confirmer);
			break;
		case REP_DRE:
			text = context.getString(R.string.cc_ops_context_vir_sepa_mail_a_confirmer);
			break;
		case SOUSC_PORTEF:
			text = context.getString(R.string.cc_ops_context_sousc_portef_a_confirmer);
			break;
		case VIR_SEPA_FR:
			text = context.getString(R.string.cc_ops_context_vir_sepa_fr_a_confirmer);
			break;
		case VIR_SEPA:
			text = context.getString(R.string.cc_ops_context_vir_sepa_a_confirmer);
			break;

		case AJOUT_CPT:
			text = getBeneficiaryActivationText();
			break;
		default:
			text = getGenericText();
			break;
		}

		return text;

	}

	/**
	 * Récupérer les informations (text) de l'ops traité à partir de la TransactionCloudCard
	 * @return text résultat (text)
	 */
	private String getOpsProcessedText() {
		// Same mapping as for operations to confirm, using the already processed variants.
		switch (operationIdentifier) {
		case MODIF_PLAFOND:
			text = context.getString(R.string.cc_ops_context_modif_plafond_deja_traitee);
			break;
		case CMD_CHQ:
			text = context.getString(R.string.cc_ops_context_commande_chequier_deja_traitee);
			break;
		case MODIF_CARTE_VAD:
			text = context.getString(R.string.cc_ops_context_modif_carte_vad_deja_traitee);
			break;
		case MOD_COORD:
			text = context.getString(R.string.cc_ops_context_modif_coordonnees_deja_traitee);
			break;
		case REDIRECT_CFN:
			text = context.getString(R.string.cc_ops_context_redirect_cfn_deja_traitee);
			break;
		case REP_DRE:
			text = context.getString(R.string.cc_ops_context_vir_sepa_mail_deja_traitee);
			break;
		case SOUSC_PORTEF:
			text = context.getString(R.string.cc_ops_context_sousc_portef_deja_traitee);
			break;
		case VIR_SEPA_FR:
			text = context.getString(R.string.cc_ops_context_vir_sepa_fr_deja_traitee);
			break;
		case VIR_SEPA:
			text = context.getString(R.string.cc_ops_context_vir_sepa_deja_traitee);
			break;
		case AJOUT_CPT:
			text = getBeneficiaryActivationText();
			break;
		default:
			text = getGenericText();
			break;
		}
		return text;
	}

	/**
	 * Récupérer les informations (text) de l'ops Expirer à partir de la TransactionCloudCard
	 * @return text résultat (text)
	 */
	private String getOpsExpiredText() {
		switch (operationIdentifier) {
		case MODIF_PLAFOND:
			text = context.getString(R.string.cc_ops_context_modif_plafond_expirer);
			break;
		case CMD_CHQ:
			text = context.getString(R.string.cc_ops_context_commande_chequier_expirer);
			break;
		case MODIF_CARTE_VAD:
			text = context.getString(R.string.cc_ops_context_modif_carte_vad_expirer);
			break;
		case MOD_COORD:
			text = context.getString(R.string.cc_ops_context_modif_coordonnees_expirer);
			break;
		case REDIRECT_CFN:
			text = context.getString(R.string.cc_ops_context_redirect_cfn_expirer);
			break;
		case REP_DRE:
			text = context.getString(R.string.cc_ops_context_vir_sepa_mail_expirer);
			break;
		case SOUSC_PORTEF:
			text = context.getString(R.string.cc_ops_context_sousc_portef_expirer);
			break;
		case VIR_SEPA_FR:
			text = context.getString(R.string.cc_ops_context_vir_sepa_fr_expirer);
			break;
		case VIR_SEPA:
			text = context.getString(R.string.cc_ops_context_vir_sepa_expirer);
			break;
		case AJOUT_CPT:
			text = getBeneficiaryActivationText();
			break;
		default:
			text = getGenericText();
			break;
		}

		return text;
	}

	/**
	 * Récupérer les informations (text) de l'ops refusée à partir de la TransactionCloudCard
	 * @return text résultat (text)
	 */
	private String getOpsRefusedText() {
		switch (operationIdentifier) {
		case MODIF_PLAFOND:
			text = context.getString(R.string.cc_ops_context_modif_plafond_refuse);
			break;
		case CMD_CHQ:
			text = context.getString(R.string.cc_ops_context_commande_chequier_refuse);
			break;
		case MODIF_CARTE_VAD:
			text = context.getString(R.string.cc_ops_context_modif_carte_vad_refuse);
			break;
		case MOD_COORD:
			text = context.getString(R.string.cc_ops_context_modif_coordonnees_refuse);
			break;
		case REDIRECT_CFN:
			text = context.getString(R.string.cc_ops_context_redirect_cfn_refuse);
			break;
		case REP_DRE:
			text = context.getString(R.string.cc_ops_context_vir_sepa_mail_refuse);
			break;
		case SOUSC_PORTEF:
			text = context.getString(R.string.cc_ops_context_sousc_portef_refuse);
			break;
		case VIR_SEPA_FR:
			text = context.getString(R.string.cc_ops_context_vir_sepa_fr_refuse);
			break;
		case VIR_SEPA:
			text = context.getString(R.string.cc_ops_context_vir_sepa_refuse);
			break;
		case AJOUT_CPT:
			text = getBeneficiaryActivationText();
			break;

		default:
			text = getGenericText();
			break;
		}
		return text;
	}

	/**
	 * Récupérer les informations (text) d'une transaction de type GENE à partir de la TransactionCloudCard
	 * @return transactionType résultat (text)
	 */
	private String getGeneralOpsText() {
		try {
			// Only a request still to confirm shows the five free lines; every other state uses
			// the generic text.
			switch (transactionState) {
				case A_CONFIRMER:
					final StringBuilder stringBuilder = new StringBuilder();
					// Null lines are skipped. For example, L1 "A", L2 null, L3 "B", L4 null and L5
					// "C" give "A\nB\nC". With only L1 and L2 set, the result is "A\nB\n" and ends
					// with a newline, because only L5 is appended without one.
					appendLine(stringBuilder, transaction.getGenericLine1(), true);
					appendLine(stringBuilder, transaction.getGenericLine2(), true);
					appendLine(stringBuilder, transaction.getGenericLine3(), true);
					appendLine(stringBuilder, transaction.getGenericLine4(), true);
					appendLine(stringBuilder, transaction.getGenericLine5(), false);
					text = stringBuilder.toString();
					break;
				default:
					text = getGenericText();
					break;
			}
		} catch (final JsonSyntaxException exception) {
			Logger.logError(LOG_TAG, exception.getMessage());
		}
		return text;
	}

	/**
	 * Récupérer les informations (text) génériques selon l'état de la transaction
	 * @return transactionType résultat (text)
	 */
	private String getGenericText() {
		// Shared fallback for every type. A state outside the five known ones gives an empty
		// string.
		switch (transactionState) {
			case A_CONFIRMER:
				text = context.getString(R.string.cc_ops_generique_a_confirmer);
				break;
			case CONFIRMEE:
				text = context.getString(R.string.cc_ops_generique_confirmee);
				break;
			case REFUSEE:
				text = context.getString(R.string.cc_ops_generique_refusee);
				break;
			case EXPIREE:
				text = context.getString(R.string.cc_ops_generique_expiree);
				break;
			case DEJA_TRAITEE:
				text = context.getString(R.string.cc_ops_generique_deja_traitee);
				break;
			default:
				text = "";
				break;
		}
		return text;
	}

	/**
	 * Récupérer les informations (text) de l'ops à partir de la TransactionCloudCard
	 * @return transactionType résultat (text)
	 */
	private String getOpsText() {
		try {
			// Must be set before the per-state helpers, because they switch on this field instead
			// of taking it as a parameter.
			operationIdentifier = CloudCardIdentifiantOperation.fromServerValue(transaction.getOpsId());
			final String opsTypeServerValue = transaction.getOpsType();
			// A missing ops_Type maps to UNKNOW and therefore to the generic text. An unrecognised
			// non-null value makes valueOf throw IllegalArgumentException.
			final TypeOps opsType = opsTypeServerValue == null ? TypeOps.UNKNOW : TypeOps.valueOf(opsTypeServerValue);
			final String origin = transaction.getOrigin();
			switch (opsType) {
				case OPS_ACTIV_BENEF:
					text = getBeneficiaryActivationText();
					break;
				case OPS_ACCES:
					switch (transactionState) {
						case A_CONFIRMER:
							text = getOpsToConfirmText();
							break;
						case CONFIRMEE:
							// Only the confirmed texts receive the origine value as a format
							// argument.
							text = getOpsConfirmedText(origin);
							break;
						case REFUSEE:
							text = getOpsRefusedText();
							break;
						case EXPIREE:
							text = getOpsExpiredText();
							break;
						case DEJA_TRAITEE:
							text = getOpsProcessedText();
							break;
						default:
							text = "";
							break;
					}
					break;
				default:
					text = getGenericText();
					break;
			}
		} catch (final JsonSyntaxException exception) {
			Logger.logError(LOG_TAG, exception.getMessage());
		}
		return text;
	}

	/**
	 * Getter de functionalType
	 * @return functionalType type de la transaction
	 */
	public CloudCardTypeFonctionnel getFunctionalType() {
		// Null until a transaction has been parsed; after that it reports the type of the last
		// parsed transaction.
		return functionalType;
	}

	/**
	 * Parser la TransactionCloudCard en récuperant les informations de la transaction
	 * @param jsonTransaction transactionType JSON a parser
	 * @param cardTransactionState etat de la transaction
	 * @return transactionType resultat du parser (text)
	 */
	public String parseTransaction(final String jsonTransaction, final CloudCardEtatTransaction cardTransactionState) {

		// Reset before parsing so that a null JSON leaves an empty transaction rather than the
		// previous one. text is reset too, so in that case null is returned, as on a first call.
		transaction = new TransactionCloudCard();
		text = null;
		// Stored first because every text helper reads it from this field.
		transactionState = cardTransactionState;

		try {
			final Gson gson = new Gson();
			final java.lang.reflect.Type datasourceListType = new TypeToken<TransactionCloudCard>() {
			}.getType();
			if (datasourceListType != null && jsonTransaction != null) {
				transaction = gson.fromJson(jsonTransaction, datasourceListType);
				if (transaction != null) {
					// Kept in a field so that callers can read the type through getFunctionalType
					// after parsing.
					functionalType = CloudCardTypeFonctionnel.fromServerValue(transaction.getFunctionalType());
					final CloudCardTypeFonctionnel transactionType = functionalType;

					switch (transactionType) {
					case TYPE_3DS:
						text = get3dsText();
						break;
					case TYPE_CONTELEC:
						text = getContelecText();
						break;
					case TYPE_OPS:
						text = getOpsText();
						break;
					case TYPE_GENE:
						text = getGeneralOpsText();
						break;

					default:
						text = getGenericText();
						break;
					}
				}
			}
		} catch (final JsonSyntaxException exception) {
			// Malformed JSON is only logged. text keeps the null set at the start of the call and
			// is returned as is.
			Logger.logError(LOG_TAG, "Caught exception while parsing CloudCard transaction " + exception.getMessage());
		}
		return text;
	}

	/**
	 * Ajouter une ligne en fonction de la donné en entrée
	 * @param stringBuilder texte en construction
	 * @param line ligne à ajouter, ignorée si null
	 * @param addline ajouter un retour à la ligne après la ligne
	 */
	private void appendLine(final StringBuilder stringBuilder, final String line, final Boolean addline) {
		// A null line adds nothing, not even the newline.
		if (line != null) {
			stringBuilder.append(line);
			if (addline) {
				stringBuilder.append("\n");
			}
		}
	}

	/**
	 * Récupérer les informations (text) de l'ops confirmée à partir de la TransactionCloudCard
	 * @return transactionType résultat (text)
	 */
	private String getOpsConfirmedText(String origin) {
		// origin is used only for MODIF_PLAFOND and REP_DRE; the other identifiers ignore it.
		switch (operationIdentifier) {
		case MODIF_PLAFOND:
			text = context.getString(R.string.cc_ops_context_modif_plafond_confirmee, origin);
			break;
		case CMD_CHQ:
			text = context.getString(R.string.cc_ops_context_commande_chequier_confirmee);
			break;
		case MODIF_CARTE_VAD:
			text = context.getString(R.string.cc_ops_context_modif_carte_vad_confirmee);
			break;
		case MOD_COORD:
			text = context.getString(R.string.cc_ops_context_modif_coordonnees_confirmee);
			break;
		case REDIRECT_CFN:
			text = context.getString(R.string.cc_ops_context_redirect_cfn_confirmee);
			break;
		case REP_DRE:
			text = context.getString(R.string.cc_ops_context_vir_sepa_mail_confirmee, origin);
			break;
		case SOUSC_PORTEF:
			text = context.getString(R.string.cc_ops_context_sousc_portef_confirmee);
			break;
		case VIR_SEPA_FR:
			text = context.getString(R.string.cc_ops_context_vir_sepa_fr_confirmee);
			break;

		case VIR_SEPA:
			text = context.getString(R.string.cc_ops_context_vir_sepa_confirmee);
			break;
		case AJOUT_CPT:
			text = getBeneficiaryActivationText();
			break;

		default:
			text = getGenericText();
			break;
		}
		return text;
	}

	/**
	 * Contexte qui représente le contexte applicatif
	 */
	private Context context;

	/**
	 * Transaction de la cloud card traité
	 */
	private TransactionCloudCard transaction;

	/**
	 * Identifiant de l'operation
	 */
	private CloudCardIdentifiantOperation operationIdentifier;

	/**
	 * Type de la transaction
	 */
	private CloudCardTypeFonctionnel functionalType;

	/**
	 * Etat de la transaction
	 */
	private CloudCardEtatTransaction transactionState;

	/**
	 * Résultat
	 */
	private String text;

}
