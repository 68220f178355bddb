/*
 * Builds one insurance-contract detail object from a streamed XML answer. The handler keeps a
 * stack of the open element names. startElement creates the object for a structural tag, hangs it
 * on its parent, then pushes the name. endElement pops the name and routes the closed leaf's
 * trimmed text by the name of the element that encloses it. The structural objects stay in fields
 * that later leaves write to, so a child block relies on its enclosing block having opened earlier
 * in the same document. Numbers and dates go through lenient helpers that return a fallback value
 * instead of failing.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.assurance.Adresse;
import com.melmelin.android.mobilebanking.commons.entities.assurance.AssuranceDetailsResponse;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Assure;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Assures;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Capitaux;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Conducteur;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Conducteurs;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Descriptif;
import com.melmelin.android.mobilebanking.commons.entities.assurance.DetailsAssuranceFull;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Echeance;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Entite;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Franchises;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Habitation;
import com.melmelin.android.mobilebanking.commons.entities.assurance.LigneEcheancier;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Phones;
import com.melmelin.android.mobilebanking.commons.entities.assurance.PrimeEcheances;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Vehicule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;

/**
 * Parses the GetAssuranceDetails answer into the contract's details: Contrat, Phones,
 * PrimeEcheances (with its Echeancier of LigneEcheancier) and Descriptif (Formule, Garanties,
 * GarantiesOpt, Franchises and Capitaux of Entite, Habitation with its Adresse, Vehicule,
 * Conducteurs of Conducteur, Assures of Assure). Element names are the entities' field names,
 * capitalised; a list's items are "string" for the guarantees.
 */
public class AssuranceDetails_Container {

	/**
	 * Passes Handler.class to Generic_Container and narrows what its parse returns to
	 * AssuranceDetailsResponse.
	 */
	public static AssuranceDetailsResponse parse(InputStream flux) {
		return (AssuranceDetailsResponse) new Generic_Container<>(Handler.class).parse(flux);
	}

	public static class Handler extends AbstractGenericParserXMLHandler<AssuranceDetailsResponse> {
		/**
		 * Each handler has its own format for the date-time form with a 'T' between day and time;
		 * date() falls back when the text does not match it.
		 */
		private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		/**
		 * Names of the currently open elements, innermost on top; the routing in endElement and
		 * the placement of each Entite both depend on this stack following the document's nesting.
		 */
		private final Deque<String> open = new ArrayDeque<String>();
		/**
		 * The current structural objects. Each one is replaced when its start tag appears again,
		 * so leaves always fill the latest instance of their block.
		 */
		private DetailsAssuranceFull details;
		private PrimeEcheances prime;
		private LigneEcheancier ligne;
		private Descriptif descriptif;
		private Entite entite;
		private Habitation habitation;
		private Adresse adresse;
		private Vehicule vehicule;
		private Conducteur conducteur;
		private Assure assure;

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// The response and its details exist before any element arrives, so a leaf handled in
			// the default branch, such as Contrat, always has an object to fill.
			result = new AssuranceDetailsResponse();
			details = new DetailsAssuranceFull();
			result.setDetailsFull(details);
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes)
				throws SAXException {
			super.startElement(namespaceURI, localName, qualifiedName, attributes);
			String tag = localName;
			if (tag.equals("Phones")) {
				details.setPhones(new Phones());
			} else if (tag.equals("PrimeEcheances")) {
				prime = new PrimeEcheances();
				// The schedule holder and its empty list of lines are made together, so
				// LigneEcheancier tags can append to the list without a null check.
				Echeance echeancier = new Echeance();
				echeancier.setEcheances(new ArrayList<LigneEcheancier>());
				prime.setEcheancier(echeancier);
				details.setPrimeEcheances(prime);
			} else if (tag.equals("LigneEcheancier")) {
				ligne = new LigneEcheancier();
				// A schedule line is appended as soon as it opens, and endElement fills its
				// DatePrelev and Montant later; this relies on a PrimeEcheances block having
				// opened first.
				prime.getEcheancier().getEcheances().add(ligne);
			} else if (tag.equals("Descriptif")) {
				descriptif = new Descriptif();
				details.setDescriptif(descriptif);
			} else if (tag.equals("Garanties")) {
				// Each Garanties tag starts a fresh list. Every child closed inside it adds its
				// text, whatever the child's name.
				descriptif.setGaranties(new ArrayList<String>());
			} else if (tag.equals("GarantiesOpt")) {
				descriptif.setGarantiesOpt(new ArrayList<String>());
			} else if (tag.equals("Franchises")) {
				Franchises franchises = new Franchises();
				franchises.setLstFranchises(new ArrayList<Entite>());
				descriptif.setFranchises(franchises);
			} else if (tag.equals("Capitaux")) {
				Capitaux capitaux = new Capitaux();
				capitaux.setLstCapitaux(new ArrayList<Entite>());
				descriptif.setCapitaux(capitaux);
			} else if (tag.equals("Entite")) {
				entite = new Entite();
				// contains searches the whole stack, not only its top, so an Entite nested at any
				// depth under Franchises joins the deductibles. Every other Entite goes to
				// Capitaux, which must already have opened.
				if (open.contains("Franchises")) {
					descriptif.getFranchises().getFranchises().add(entite);
				} else {
					descriptif.getCapitaux().getCapitaux().add(entite);
				}
			} else if (tag.equals("Habitation")) {
				habitation = new Habitation();
				descriptif.setHabitation(habitation);
			} else if (tag.equals("Adresse")) {
				adresse = new Adresse();
				// Adresse is only attached to Habitation, so a Habitation must have opened before
				// it.
				habitation.setAdresse(adresse);
			} else if (tag.equals("Vehicule")) {
				vehicule = new Vehicule();
				descriptif.setVehicule(vehicule);
			} else if (tag.equals("Conducteurs")) {
				Conducteurs conducteurs = new Conducteurs();
				conducteurs.setLstConducteurs(new ArrayList<Conducteur>());
				descriptif.setConducteurs(conducteurs);
			} else if (tag.equals("Conducteur")) {
				conducteur = new Conducteur();
				// Like Entite, a Conducteur is appended at its start tag to the list created by
				// the enclosing Conducteurs tag.
				descriptif.getConducteurs().getConducteurs().add(conducteur);
			} else if (tag.equals("Assures")) {
				Assures assures = new Assures();
				assures.setLstAssures(new ArrayList<Assure>());
				descriptif.setAssures(assures);
			} else if (tag.equals("Assure")) {
				assure = new Assure();
				descriptif.getAssures().getAssures().add(assure);
			}
			// The name is pushed only after the object is built, so while a child element closes,
			// the top of the stack is the block that created the child's target.
			open.push(tag);
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			super.endElement(uri, localName, name);
			// Popping first removes the closing element itself, and peek then gives the element
			// around it. For example, closing PhoneContrat inside Phones leaves Phones on top, so
			// case Phones stores the number. At the root the stack is empty, and the empty string
			// falls to default.
			open.pop();
			String parent = open.isEmpty() ? "" : open.peek();
			// Container tags also reach this point when they close, but their names match no leaf
			// test in their parent's case.
			String text = textBuffer.toString().trim();
			switch (parent) {
				case "Phones":
					if (localName.equals("PhoneContrat")) details.getPhones().setPhoneContrat(text);
					if (localName.equals("PhoneSinistre")) details.getPhones().setPhoneSinistre(text);
					break;
				case "PrimeEcheances":
					if (localName.equals("Fract")) prime.setFract(text);
					// Amounts go through number(), so a missing or malformed amount becomes 0 and
					// the parse goes on.
					if (localName.equals("PrimeAn")) prime.setPrimeAn(number(text));
					if (localName.equals("PrimeFract")) prime.setPrimeFract(number(text));
					if (localName.equals("Remise")) prime.setRemise(number(text));
					if (localName.equals("FraisGest")) prime.setFraisGest(number(text));
					break;
				case "Echeancier":
					if (localName.equals("CptPrelev")) prime.getEcheancier().setCptPrelev(text);
					break;
				case "LigneEcheancier":
					if (localName.equals("DatePrelev")) ligne.setDatePrelev(date(text));
					if (localName.equals("Montant")) ligne.setMontant(number(text));
					break;
				case "Descriptif":
					if (localName.equals("Formule")) descriptif.setFormule(text);
					break;
				case "Garanties":
					// Every child adds one entry, so an empty child adds an empty string.
					descriptif.getGaranties().add(text);
					break;
				case "GarantiesOpt":
					descriptif.getGarantiesOpt().add(text);
					break;
				case "Entite":
					if (localName.equals("Code")) entite.setCode(text);
					if (localName.equals("Libelle")) entite.setLibelle(text);
					if (localName.equals("Value")) entite.setValue(text);
					// parseBoolean gives true only for "true" in any letter case; any other text,
					// including empty text, gives false.
					if (localName.equals("HasValue")) entite.setHasValue(Boolean.parseBoolean(text));
					break;
				case "Habitation":
					if (localName.equals("TypeResidence")) habitation.setTypeLogement(text);
					if (localName.equals("Occupant")) habitation.setStatut(text);
					if (localName.equals("ImmeubleEnConst")) habitation.setImmeubleEnConst(text);
					if (localName.equals("NbPieces")) habitation.setNombrePieces(text);
					if (localName.equals("SurfaceDependances")) habitation.setSurfaceDependances(text);
					if (localName.equals("SurfaceVeranda")) habitation.setSurfaceVeranda(text);
					if (localName.equals("NbEquides")) habitation.setNbEquides(text);
					if (localName.equals("NbLogements")) habitation.setNbLogements(text);
					break;
				case "Adresse":
					if (localName.equals("LibAdresse")) adresse.setLibAdresse(text);
					if (localName.equals("LbLigne2AdresseHabitation")) adresse.setLbLigne2AdresseHabitation(text);
					if (localName.equals("LbLigne3AdresseHabitation")) adresse.setLbLigne3AdresseHabitation(text);
					if (localName.equals("LbLigne4AdresseHabitation")) adresse.setLbLigne4AdresseHabitation(text);
					if (localName.equals("LbLigne5AdresseHabitation")) adresse.setLbLigne5AdresseHabitation(text);
					if (localName.equals("LbBatiment")) adresse.setBatiment(text);
					if (localName.equals("LbRue")) adresse.setNomVoie(text);
					if (localName.equals("LbComplementNom")) adresse.setComplement(text);
					if (localName.equals("LbLieuDit")) adresse.setLieuDit(text);
					if (localName.equals("LbLibelleCommuneHabitation")) adresse.setVille(text);
					break;
				case "Vehicule":
					if (localName.equals("Marque")) vehicule.setMarque(text);
					if (localName.equals("DateMC")) vehicule.setDateMiseCirculation(date(text));
					if (localName.equals("Immat")) vehicule.setImmatriculation(text);
					if (localName.equals("Stationnement")) vehicule.setStationnement(text);
					if (localName.equals("Usage")) vehicule.setUsage(text);
					if (localName.equals("CreditBail")) vehicule.setCreditBail(text);
					if (localName.equals("BonusMalus")) vehicule.setBonusMalus(text);
					break;
				case "Conducteurs":
					// These three leaves fill the Conducteurs holder made at its start tag, not a
					// single Conducteur.
					if (localName.equals("CondPrincipal")) descriptif.getConducteurs().setCondPrincipal(text);
					if (localName.equals("BonusParent")) descriptif.getConducteurs().setBonusParent(text);
					if (localName.equals("Exclus")) descriptif.getConducteurs().setExclus(text);
					break;
				case "Conducteur":
					if (localName.equals("LibelleConducteur")) conducteur.setNom(text);
					if (localName.equals("DateNaissance")) conducteur.setDateNaissance(date(text));
					if (localName.equals("DatePermis")) conducteur.setDatePermis(date(text));
					if (localName.equals("AnneeAssurance")) conducteur.setAnneeAssurance(text);
					if (localName.equals("ConduiteAccompagnee")) conducteur.setConduiteAccompagnee(text);
					break;
				case "Assure":
					if (localName.equals("LibelleAssure")) assure.setLibelleAssure(text);
					if (localName.equals("Statut")) assure.setStatut(text);
					// DateNaissance appears under both Conducteur and Assure; the name of the
					// parent decides which object gets it.
					if (localName.equals("DateNaissance")) assure.setDateNaissance(date(text));
					if (localName.equals("AssuranceScolaire")) assure.setAssuranceScolaire(text);
					if (localName.equals("AssuranceMaternelle")) assure.setAssuranceMaternelle(text);
					break;
				default:
					// Contrat is taken under any parent that has no case of its own, including the
					// root.
					if (localName.equals("Contrat")) details.setContrat(text);
					break;
			}
		}

		private static double number(String text) {
			try {
				// Empty text also throws NumberFormatException and so yields 0; "12.50" gives
				// 12.5.
				return Double.parseDouble(text);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** An empty or unreadable date is the earliest date, which the screens' checks leave out. */
		private Date date(String text) {
			try {
				// DateFormat.parse(String) reads from the start of the text and may leave trailing
				// characters unread, so extra text after the seconds does not make it fail.
				return dateFormat.parse(text);
			} catch (ParseException e) {
				return new Date(Long.MIN_VALUE);
			}
		}
	}
}
