/*
 * Builds a ProjetsEpargneList from a SAX stream of savings accounts, each holding projects, plus a
 * list of alerts and overall balance fields. startDocument creates the result and an empty
 * placeholder for every current object and list, so setters never act on null, even when a child
 * tag appears without its container. startElement opens a new text buffer and replaces the list or
 * object that a container tag begins. endElement converts the buffered text, stores it on the open
 * object, and appends finished projects, accounts and alerts to their lists. getProjetsEpargneList
 * attaches the account and alert lists to the result, so it must be called after the parse has
 * run.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.dashboard.GeronimoProjet;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.AlertesProjet;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ProjetsEpargne;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ProjetsEpargneList;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProjetsEpargne_ParserXMLHandler extends DefaultHandler {

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String mtSoldTotalTag = "MtSoldTotal";
	private final String codeDeviseSoldTotalTag = "CodeDeviseSoldTotal";
	private final String dateSoldTotalTag = "DateSoldTotal";
	private final String listeProjetsEpargneTag = "ListeProjetsEpargne";
	private final String listeAlertesTag = "ListeAlertes";
	private final String projetEpargneTag = "ProjetEpargne";
	private final String libInterneCpteTag = "LibInterneCpte";
	private final String libelleTypeProduitTag = "LibelleTypeProduit";
	private final String montantSoldeCompteTag = "MontantSoldeCompte";
	private final String codeDeviseTag = "CodeDevise";
	private final String montantEpargneLibreTag = "MontantEpargneLibre";
	private final String listeProjetsTag = "ListeProjets";
	private final String projetTag = "Projet";
	private final String idProjetTag = "IdProjet";
	private final String libProjetTag = "LibProjet";
	private final String mtSoldActuelTag = "MtSoldActuel";
	private final String mtSoldRestantTag = "MtSoldRestant";
	private final String mtSoldObjectifTag = "MtSoldObjectif";
	private final String dateEcheanceTag = "DateEcheance";
	private final String numCptTag = "NumCpt";
	private final String fichierImageTag = "FichierImage";
	private final String cumulSoldeCpteTag = "CumulSoldeCpte";
	private final String alerteTag = "Alerte";
	private final String titreAlerteTag = "TitreAlerte";
	private final String libelleAlerteTag = "LibelleAlerte";
	private final String detailAlerteTag = "DetailAlerte";
	private final String typeEcranAlerteTag = "TypeEcranAlerte";

	/**
	 * Created in startDocument, so getProjetsEpargneList can only be used after the parse has
	 * started.
	 */
	private ProjetsEpargneList list;

	private StringBuffer textBuffer;

	private ProjetsEpargne currentProjetEpargne;
	private GeronimoProjet currentProjet;
	private AlertesProjet currentAlerte;

	private ArrayList<ProjetsEpargne> projetsEpargne;
	private ArrayList<GeronimoProjet> projets;
	private ArrayList<AlertesProjet> alertes;
	/**
	 * Shared by both date fields. The text must match the pattern: a date, a literal T, then
	 * hours, minutes and seconds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'KK:mm:ss");

	public ProjetsEpargne_ParserXMLHandler() {
		super();
	}

	/**
	 * Attaches whatever lists are current at call time and returns the same object that was filled
	 * during the parse.
	 */
	public ProjetsEpargneList getProjetsEpargneList() {
		list.setListProjetEpargne(projetsEpargne);
		list.setListAlertes(alertes);
		return list;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String chaine = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(chaine);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			list.setCodeRetour(textBuffer.toString());
			// Clearing the buffer makes characters() ignore further text until the next element
			// starts and creates a new one.
			textBuffer = null;
		}

		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			list.setLibelleRetour(textBuffer.toString());
			textBuffer = null;
		}

		// Amounts are whole numbers. Text such as an empty string or one with a decimal separator
		// throws NumberFormatException, which is caught here, so the field is not set.
		if (localName.equalsIgnoreCase(mtSoldTotalTag)) {
			try {
				list.setMtSoldTotal(Long.parseLong(textBuffer.toString()));
			} catch (NumberFormatException e) {
			}
		}

		if (localName.equalsIgnoreCase(codeDeviseSoldTotalTag)) {
			list.setCodeDeviseSoldTotal(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(dateSoldTotalTag)) {
			// An empty date element is skipped. A non-empty one that does not match the pattern
			// leaves the date unset.
			if (textBuffer.toString().length() > 0) {
				try {
					Date date = dateFormat.parse(textBuffer.toString());
					list.setDateSoldTotal(date);
				} catch (ParseException e) {
					new Date();
				}
			}
		}

		// Account-level fields go to currentProjetEpargne, which startElement replaces at each
		// ProjetEpargne.
		if (localName.equalsIgnoreCase(libInterneCpteTag)) {
			currentProjetEpargne.setLibInterneCpte(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libelleTypeProduitTag)) {
			currentProjetEpargne.setLibelleTypeProduit(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(montantSoldeCompteTag)) {
			try {
				currentProjetEpargne.setMontantSoldeCompte(Long
						.parseLong(textBuffer.toString()));

			} catch (NumberFormatException e) {
			}
		}

		if (localName.equalsIgnoreCase(codeDeviseTag)) {
			currentProjetEpargne.setCodeDevise(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(montantEpargneLibreTag)) {
			try {
				currentProjetEpargne.setMontantEpargneLibre(Long
						.parseLong(textBuffer.toString()));

			} catch (NumberFormatException e) {
			}
		}

		// Project-level fields go to currentProjet, which startElement replaces at each Projet.
		if (localName.equalsIgnoreCase(idProjetTag)) {
			currentProjet.setIdProjet(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libProjetTag)) {
			currentProjet.setLibProjet(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(mtSoldActuelTag)) {
			try {
				currentProjet.setSolde(Long.parseLong(textBuffer.toString()));

			} catch (NumberFormatException e) {
			}
		}

		if (localName.equalsIgnoreCase(mtSoldRestantTag)) {
			try {
				currentProjet.setMontantSoldeRestant(Long.parseLong(textBuffer
						.toString()));

			} catch (NumberFormatException e) {
			}
		}
		
		if (localName.equalsIgnoreCase(cumulSoldeCpteTag)) {
			try {
				currentProjet.setCumulSoldeCpte(Long.parseLong(textBuffer
						.toString()));

			} catch (NumberFormatException e) {
			}
		}

		if (localName.equalsIgnoreCase(mtSoldObjectifTag)) {
			try {
				currentProjet.setSoldeObjectif(Long.parseLong(textBuffer
						.toString()));

			} catch (NumberFormatException e) {
			}
		}

		// NumCpt is stored through the project's setLibInterneCompte setter.
		if (localName.equalsIgnoreCase(numCptTag)) {
			currentProjet.setLibInterneCompte(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(dateEcheanceTag)) {
			if (textBuffer.toString().length() > 0) {
				try {
					Date date = dateFormat.parse(textBuffer.toString());
					currentProjet.setDateEcheance(date);
				} catch (ParseException e) {
					new Date();
				}
			}
		}

		if (localName.equalsIgnoreCase(fichierImageTag)) {
			currentProjet.setFichierImage(textBuffer.toString());
		}

		// The finished account is appended to the list created at the ListeProjetsEpargne start.
		if (localName.equalsIgnoreCase(projetEpargneTag)) {
			projetsEpargne.add(currentProjetEpargne);
		}

		if (localName.equalsIgnoreCase(projetTag)) {
			projets.add(currentProjet);
		}
	
		// The project list opened at the ListeProjets start is attached by reference when that
		// element closes. The next ListeProjets start allocates a new list, so each account keeps
		// its own projects.
		if (localName.equalsIgnoreCase(listeProjetsTag)) {
			currentProjetEpargne.setListGeronimoProjet(projets);
		}

		if (localName.equalsIgnoreCase(titreAlerteTag)) {
			currentAlerte.setTitreAlerte(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(libelleAlerteTag)) {
			currentAlerte.setLibelleAlerte(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(detailAlerteTag)) {
			currentAlerte.setDetailAlerte(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(typeEcranAlerteTag)) {
			// The text is compared exactly with each constant's toString(). For example, text
			// equal to AlePrjObjKo's string gives that type, while text matching neither constant,
			// including empty text, gives AlePrjRealloc.
			if (textBuffer.toString().equals(
					Constantes.TypeAlertesProjets.AlePrjObjKo.toString())) {
				currentAlerte.setTypeEcranAlerte(Constantes.TypeAlertesProjets.AlePrjObjKo);
			} else if (textBuffer.toString().equals(
					Constantes.TypeAlertesProjets.AlePrjObjOk.toString())) {
				currentAlerte.setTypeEcranAlerte(Constantes.TypeAlertesProjets.AlePrjObjOk);
			} else {
				currentAlerte.setTypeEcranAlerte(Constantes.TypeAlertesProjets.AlePrjRealloc);
			}
		}
		
		// The finished alert joins the list opened at ListeAlertes, which getProjetsEpargneList
		// attaches to the result.
		if (localName.equalsIgnoreCase(alerteTag)) {
			alertes.add(currentAlerte);
		}

	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		list = new ProjetsEpargneList();
		// Placeholders are created so that field tags met before their container start still have
		// an object to write to.
		currentProjetEpargne = new ProjetsEpargne();
		currentProjet = new GeronimoProjet();
		currentAlerte = new AlertesProjet();
		projetsEpargne = new ArrayList<>();
		projets = new ArrayList<>();
		alertes = new ArrayList<>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A new buffer is created at every element start, which also restores the buffer after
		// CodeRetour or LibelleRetour set it to null.
		textBuffer = new StringBuffer();

		Logger.logTrace("ProjetEpargne", "<" + localName + ">");

		if (localName.equalsIgnoreCase(listeProjetsEpargneTag)) {
			projetsEpargne = new ArrayList<>();
		}

		if (localName.equalsIgnoreCase(projetEpargneTag)) {
			currentProjetEpargne = new ProjetsEpargne();
		}

		if (localName.equalsIgnoreCase(listeProjetsTag)) {
			projets = new ArrayList<>();
		}

		if (localName.equalsIgnoreCase(projetTag)) {
			currentProjet = new GeronimoProjet();
		}
		
		if (localName.equalsIgnoreCase(listeAlertesTag)) {
			alertes = new ArrayList<>();
		}

		if (localName.equalsIgnoreCase(alerteTag)) {
			currentAlerte = new AlertesProjet();
		}
	}

}
