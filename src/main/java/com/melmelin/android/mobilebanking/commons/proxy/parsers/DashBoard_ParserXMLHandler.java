package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.GeronimoDashAlerte;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.GeronimoProjet;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * DashBoard answer: the subscriber (Abonne), the adviser's agency (InfosConsClient), the secure
 * messaging state (Msi), the accounts (DetailCompte, each with its last operations HistoOp), the
 * savings projects (Projet), the alerts (Alerte) and the data types answered (DataType). A leaf
 * element fills the field of the same name of the innermost open block. Amounts are whole numbers
 * (cents), flags "true" or "false", dates yyyy-MM-dd'T'HH:mm:ss.
 */
public class DashBoard_ParserXMLHandler extends DefaultHandler {

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private StringBuffer text = new StringBuffer();
	private Dashboard dashboard;
	private String block;
	private DashDetailCompte compte;
	private HistoOp histo;
	private GeronimoProjet projet;
	private GeronimoDashAlerte alerte;
	private ArrayList<GeronimoProjet> projets;
	private ArrayList<GeronimoDashAlerte> alertes;
	private ArrayList<String> dataTypes;

	public Dashboard getDashboard() {
		return dashboard;
	}

	@Override
	public void startDocument() {
		dashboard = new Dashboard();
		dashboard.setListDetailCompte(new ArrayList<DashDetailCompte>());
		dashboard.setListProjets(projets = new ArrayList<GeronimoProjet>());
		dashboard.setListAlertes(alertes = new ArrayList<GeronimoDashAlerte>());
		dashboard.setListDataType(dataTypes = new ArrayList<String>());
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text = new StringBuffer();
		switch (localName) {
			case "Abonne":
				dashboard.setAbonne(new Authent());
				block = localName;
				break;
			case "InfosConsClient":
			case "Msi":
				block = localName;
				break;
			case "DetailCompte":
				compte = new DashDetailCompte();
				compte.setListeHisto(new ArrayList<HistoOp>());
				break;
			case "HistoOp":
				histo = new HistoOp();
				break;
			case "Projet":
				projet = new GeronimoProjet();
				break;
			case "Alerte":
				alerte = new GeronimoDashAlerte();
				break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = text.toString();
		try {
			if (localName.equals("CodeRetour") && compte == null && projet == null && alerte == null) {
				dashboard.setCodeRetour(value);
			} else if (localName.equals("LibelleRetour") && compte == null && projet == null && alerte == null) {
				dashboard.setLibelleRetour(value);
			} else if (localName.equals("NbProjetTotal")) {
				dashboard.setNbProjetTotal(Integer.parseInt(value));
			} else if (localName.equals("DataType")) {
				dataTypes.add(value);
			} else if (histo != null) {
				endHisto(localName, value);
			} else if (compte != null) {
				endCompte(localName, value);
			} else if (projet != null) {
				endProjet(localName, value);
			} else if (alerte != null) {
				endAlerte(localName, value);
			} else if ("Abonne".equals(block)) {
				endAbonne(localName, value);
			} else if ("InfosConsClient".equals(block)) {
				endInfosConsClient(localName, value);
			} else if ("Msi".equals(block)) {
				endMsi(localName, value);
			}
		} catch (NumberFormatException | ParseException e) {
			throw new SAXException(localName + ": " + value, e);
		}
		if (localName.equals(block)) {
			block = null;
		}
	}

	private void endAbonne(String tag, String value) throws ParseException {
		Authent abonne = dashboard.getAbonne();
		switch (tag) {
			case "Civilite": abonne.setCivilite(value); break;
			case "Nom": abonne.setNom(value); break;
			case "Prenom": abonne.setPrenom(value); break;
			case "NumeroAbonne": abonne.setNumeroAbonne(value); break;
			case "NumeroPersonne": abonne.setNumeroPersonne(value); break;
			case "CodeCaisse": abonne.setCodeCaisse(value); break;
			case "DateDerniereConnexion": abonne.setDateDerniereConnexion(dateFormat.parse(value)); break;
			case "Pro": abonne.setPro(Boolean.parseBoolean(value)); break;
		}
	}

	private void endInfosConsClient(String tag, String value) {
		switch (tag) {
			case "NomAgence": dashboard.getInfosConsClient().setNomAgence(value); break;
			case "AdresseAgence": dashboard.getInfosConsClient().setAdresseAgence(value); break;
			case "VilleAgence": dashboard.getInfosConsClient().setVilleAgence(value); break;
		}
	}

	private void endMsi(String tag, String value) {
		switch (tag) {
			case "IsActivated": dashboard.getMsi().setIsActivated(Boolean.parseBoolean(value)); break;
			case "NbUnreadMsg": dashboard.getMsi().setNbUnreadMsg(Integer.parseInt(value)); break;
			case "OnMaintenance": dashboard.getMsi().setOnMaintenance(Integer.parseInt(value)); break;
			case "IsBlocked": dashboard.getMsi().setIsBlocked(Integer.parseInt(value)); break;
			case "IsInitialized": dashboard.getMsi().setIsInitialized(Integer.parseInt(value)); break;
		}
	}

	private void endCompte(String tag, String value) throws ParseException {
		switch (tag) {
			case "NumCpte": compte.setNumCpte(value); break;
			case "LibCpte": compte.setLibCpte(value); break;
			case "LibCpteReduit": compte.setLibCpteReduit(value); break;
			case "LibCpteCache": compte.setLibCpteCache(value); break;
			case "MtSoldCpte": compte.setMtSoldCpte(Long.parseLong(value)); break;
			case "CodeSensSoldCpte": compte.setCodeSensSoldCpte(value); break;
			case "CodeDeviseSoldCpte": compte.setCodeDeviseSoldCpte(value); break;
			case "DateSolde": compte.setDateSolde(dateFormat.parse(value)); break;
			case "SoldeAvenir": compte.setSoldeAvenir(Long.parseLong(value)); break;
			case "DateSoldeAvenir": compte.setDateSoldeAvenir(dateFormat.parse(value)); break;
			case "CodeSensSoldAvenir": compte.setCodeSensSoldAvenir(value); break;
			case "CBMtEncours": compte.setCBMtEncours(Long.parseLong(value)); break;
			case "CBDateEncours": compte.setCBDateEncours(dateFormat.parse(value)); break;
			case "PrelevAttMtTotalPrelev": compte.setPrelevAttMtTotalPrelev(Long.parseLong(value)); break;
			case "PrelevAttNbPrelevAVenir": compte.setPrelevAttNbPrelevAVenir(Long.parseLong(value)); break;
			case "HorsAbonnemt": compte.setHorsAbonnemt(Boolean.parseBoolean(value)); break;
			case "DetailCompte":
				dashboard.getListDetailCompte().add(compte);
				compte = null;
				break;
		}
	}

	private void endHisto(String tag, String value) throws ParseException {
		switch (tag) {
			case "DateOprt": histo.setDateOprt(dateFormat.parse(value)); break;
			case "MtOprt": histo.setMtOprt(Long.parseLong(value)); break;
			case "CodeTypeEcrit": histo.setCodeTypeEcrit(value); break;
			case "CodeTypeOp": histo.setCodeTypeOp(value); break;
			case "LiblOprt": histo.setLiblOprt(value); break;
			case "RefrOprt": histo.setRefrOprt(value); break;
			case "SensOprt": histo.setSensOprt(value); break;
			case "CodeDevise": histo.setCodeDevise(value); break;
			case "HistoOp":
				compte.getListeHisto().add(histo);
				histo = null;
				break;
		}
	}

	private void endProjet(String tag, String value) throws ParseException {
		switch (tag) {
			case "IdProjet": projet.setIdProjet(value); break;
			case "LibProjet": projet.setLibProjet(value); break;
			case "LibInterneCompte": projet.setLibInterneCompte(value); break;
			case "TypeProjetId": projet.setTypeProjetId(value); break;
			case "FichierImage": projet.setFichierImage(value); break;
			case "Solde": projet.setSolde(Long.parseLong(value)); break;
			case "SoldeObjectif": projet.setSoldeObjectif(Long.parseLong(value)); break;
			case "MontantSoldeRestant": projet.setMontantSoldeRestant(Long.parseLong(value)); break;
			case "CumulSoldeCpte": projet.setCumulSoldeCpte(Long.parseLong(value)); break;
			case "DateEcheance": projet.setDateEcheance(dateFormat.parse(value)); break;
			case "Projet":
				projets.add(projet);
				projet = null;
				break;
		}
	}

	private void endAlerte(String tag, String value) {
		switch (tag) {
			case "TitreAlerte": alerte.setTitreAlerte(value); break;
			case "LibAlerte": alerte.setLibAlerte(value); break;
			case "DetailAlerte": alerte.setDetailAlerte(value); break;
			case "LibInternecompte": alerte.setLibInternecompte(value); break;
			case "TypeEcranAlerte": alerte.setTypeEcranAlerte(Constantes.TypeEcranAlertes.valueOf(value)); break;
			case "Alerte":
				alertes.add(alerte);
				alerte = null;
				break;
		}
	}
}
