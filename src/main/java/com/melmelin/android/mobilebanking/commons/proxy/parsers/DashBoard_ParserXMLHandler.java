/*
 * A SAX handler that builds a Dashboard. startElement clears the text buffer and opens a fresh
 * object for each repeated item (account, history line, project, alert), or records which single
 * block (Abonne, InfosConsClient, Msi) is open. endElement dispatches in a fixed order: first the
 * top-level return code and label, the project total and data types, then the innermost open item,
 * and last the open block. An item's own closing tag adds it to its list and nulls its field,
 * which ends routing to it. Number and date failures abort the parse as a SAXException naming the
 * element and its value.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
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
import java.util.Date;
import java.util.Locale;

/**
 * DashBoard answer: the subscriber (Abonne), the adviser's agency (InfosConsClient), the secure
 * messaging state (Msi), the accounts (DashDetailCompte, each with its last operations HistoCpt),
 * the savings projects (Projet), the alerts (Alerte) and the data types answered (DataType). A
 * leaf element fills the field of the same name, in any case, of the innermost open block.
 * Amounts are whole numbers (cents), flags "true" or "false", dates yyyy-MM-dd or
 * yyyy-MM-dd'T'HH:mm:ss.
 */
public class DashBoard_ParserXMLHandler extends DefaultHandler {

	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Replaced at every start tag, so when a leaf closes, the buffer holds only that leaf's text,
	 * gathered over one or more characters() calls.
	 */
	private StringBuffer text = new StringBuffer();
	private Dashboard dashboard;
	/**
	 * Name of the open single block, or null; it is compared without regard to letter case.
	 */
	private String block;
	private DashDetailCompte compte;
	private HistoOp histo;
	private GeronimoProjet projet;
	private GeronimoDashAlerte alerte;
	/**
	 * These fields point to the same lists that startDocument gives the dashboard, so adding to
	 * them fills the dashboard directly.
	 */
	private ArrayList<GeronimoProjet> projets;
	private ArrayList<GeronimoDashAlerte> alertes;
	private ArrayList<String> dataTypes;

	private Date date(String value) throws ParseException {
		// The length decides the format: the ten-character yyyy-MM-dd form goes to dayFormat, and
		// the nineteen-character date-time form goes to dateTimeFormat.
		return (value.length() > 10 ? dateTimeFormat : dayFormat).parse(value);
	}

	public Dashboard getDashboard() {
		return dashboard;
	}

	@Override
	public void startDocument() {
		dashboard = new Dashboard();
		// Every list exists from the start, so getDashboard returns empty lists, not null, when
		// the answer has no items.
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
		// Lowercasing with Locale.ROOT makes tag matching independent of the device's language
		// settings.
		switch (localName.toLowerCase(Locale.ROOT)) {
			case "abonne":
				dashboard.setAbonne(new Authent());
				block = localName;
				break;
			case "infosconsclient":
			case "msi":
				// No object is created for InfosConsClient or Msi; their leaves are written
				// through the dashboard's getters.
				block = localName;
				break;
			case "dashdetailcompte":
				compte = new DashDetailCompte();
				// The account gets its own history list, and it joins the dashboard only when its
				// closing tag arrives.
				compte.setListeHisto(new ArrayList<HistoOp>());
				break;
			case "histocpt":
				histo = new HistoOp();
				break;
			case "projet":
				projet = new GeronimoProjet();
				break;
			case "alerte":
				alerte = new GeronimoDashAlerte();
				break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = text.toString();
		String tag = localName.toLowerCase(Locale.ROOT);
		try {
			// The return code and label count as the dashboard's own only outside an account,
			// project or alert. Inside one of those they fall to that item's handler, which has no
			// case for them.
			if (tag.equals("coderetour") && compte == null && projet == null && alerte == null) {
				dashboard.setCodeRetour(value);
			} else if (tag.equals("libelleretour") && compte == null && projet == null && alerte == null) {
				dashboard.setLibelleRetour(value);
			} else if (tag.equals("nbprojettotal")) {
				dashboard.setNbProjetTotal(Integer.parseInt(value));
			} else if (tag.equals("datatype")) {
				dataTypes.add(value);
			} else if (histo != null) {
				endHisto(tag, value);
			} else if (compte != null) {
				endCompte(tag, value);
			} else if (projet != null) {
				endProjet(tag, value);
			} else if (alerte != null) {
				endAlerte(tag, value);
			} else if ("Abonne".equalsIgnoreCase(block)) {
				endAbonne(tag, value);
			} else if ("InfosConsClient".equalsIgnoreCase(block)) {
				endInfosConsClient(tag, value);
			} else if ("Msi".equalsIgnoreCase(block)) {
				endMsi(tag, value);
			}
		} catch (NumberFormatException | ParseException e) {
			throw new SAXException(localName + ": " + value, e);
		}
		// The block is cleared only after its own closing tag has been routed, so leaves that
		// follow outside any block are ignored.
		if (localName.equalsIgnoreCase(block)) {
			block = null;
		}
	}

	private void endAbonne(String tag, String value) throws ParseException {
		Authent abonne = dashboard.getAbonne();
		switch (tag) {
			case "civilite": abonne.setCivilite(value); break;
			case "nom": abonne.setNom(value); break;
			case "prenom": abonne.setPrenom(value); break;
			case "numeroabonne": abonne.setNumeroAbonne(value); break;
			case "numeropersonne": abonne.setNumeroPersonne(value); break;
			case "codecaisse": abonne.setCodeCaisse(value); break;
			// The date goes through date(), so it accepts either the day form or the date-time
			// form.
			case "datederniereconnexion": abonne.setDateDerniereConnexion(date(value)); break;
			case "pro": abonne.setPro(Boolean.parseBoolean(value)); break;
		}
	}

	private void endInfosConsClient(String tag, String value) {
		switch (tag) {
			case "nomagence": dashboard.getInfosConsClient().setNomAgence(value); break;
			case "adresseagence": dashboard.getInfosConsClient().setAdresseAgence(value); break;
			case "villeagence": dashboard.getInfosConsClient().setVilleAgence(value); break;
			// The adviser, read as GetInfosClient reads it: only "Conseiller" is an adviser.
			case "typecontact": dashboard.getInfosConsClient().setTypeContact(value.equalsIgnoreCase("Conseiller")
					? InfoClient.TypeContact.TypeConseiller : InfoClient.TypeContact.TypeAgence); break;
			case "civilitecon": dashboard.getInfosConsClient().setCiviliteCons(value); break;
			case "nomcons": dashboard.getInfosConsClient().setNomCons(value); break;
			case "prenomcons": dashboard.getInfosConsClient().setPrenomCons(value); break;
			case "tel": dashboard.getInfosConsClient().setTel(value); break;
			case "email": dashboard.getInfosConsClient().setEmail(value); break;
			case "fax": dashboard.getInfosConsClient().setFax(value); break;
			case "idagpri": dashboard.getInfosConsClient().setIdAgPri(value); break;
		}
	}

	private void endMsi(String tag, String value) {
		switch (tag) {
			case "isactivated": dashboard.getMsi().setIsActivated(Boolean.parseBoolean(value)); break;
			case "nbunreadmsg": dashboard.getMsi().setNbUnreadMsg(Integer.parseInt(value)); break;
			// These Msi states are stored as integers, not booleans, so their text must be digits.
			case "onmaintenance": dashboard.getMsi().setOnMaintenance(Integer.parseInt(value)); break;
			case "isblocked": dashboard.getMsi().setIsBlocked(Integer.parseInt(value)); break;
			case "isinitialized": dashboard.getMsi().setIsInitialized(Integer.parseInt(value)); break;
		}
	}

	private void endCompte(String tag, String value) throws ParseException {
		switch (tag) {
			case "numcpte": compte.setNumCpte(value); break;
			case "libcpte": compte.setLibCpte(value); break;
			case "libcptereduit": compte.setLibCpteReduit(value); break;
			case "libcptecache": compte.setLibCpteCache(value); break;
			// Amounts are parsed as whole longs; a decimal point in the text throws
			// NumberFormatException. The sign is kept apart, in codesenssoldcpte.
			case "mtsoldcpte": compte.setMtSoldCpte(Long.parseLong(value)); break;
			case "codesenssoldcpte": compte.setCodeSensSoldCpte(value); break;
			case "codedevisesoldcpte": compte.setCodeDeviseSoldCpte(value); break;
			case "datesolde": compte.setDateSolde(date(value)); break;
			case "soldeavenir": compte.setSoldeAvenir(Long.parseLong(value)); break;
			case "datesoldeavenir": compte.setDateSoldeAvenir(date(value)); break;
			case "codesenssoldavenir": compte.setCodeSensSoldAvenir(value); break;
			case "cbmtencours": compte.setCBMtEncours(Long.parseLong(value)); break;
			case "cbmtencours2": compte.setCBMtEncours2(Long.parseLong(value)); break;
			case "cbdateencours": compte.setCBDateEncours(date(value)); break;
			case "prelevattmttotalprelev": compte.setPrelevAttMtTotalPrelev(Long.parseLong(value)); break;
			case "prelevattnbprelevavenir": compte.setPrelevAttNbPrelevAVenir(Long.parseLong(value)); break;
			case "horsabonnemt": compte.setHorsAbonnemt(Boolean.parseBoolean(value)); break;
			case "dashdetailcompte":
				dashboard.getListDetailCompte().add(compte);
				// Nulling the account sends the next tags back to the outer routing, so a later
				// return code is again the dashboard's.
				compte = null;
				break;
		}
	}

	private void endHisto(String tag, String value) throws ParseException {
		switch (tag) {
			case "dateoprt": histo.setDateOprt(date(value)); break;
			case "mtoprt": histo.setMtOprt(Long.parseLong(value)); break;
			case "codetypeecrit": histo.setCodeTypeEcrit(value); break;
			case "codetypeop": histo.setCodeTypeOp(value); break;
			case "libloprt": histo.setLiblOprt(value); break;
			case "refroprt": histo.setRefrOprt(value); break;
			case "sensoprt": histo.setSensOprt(value); break;
			case "codedevise": histo.setCodeDevise(value); break;
			case "histocpt":
				compte.getListeHisto().add(histo);
				histo = null;
				break;
		}
	}

	private void endProjet(String tag, String value) throws ParseException {
		switch (tag) {
			case "idprojet": projet.setIdProjet(value); break;
			case "libprojet": projet.setLibProjet(value); break;
			case "libinternecompte": projet.setLibInterneCompte(value); break;
			case "typeprojetid": projet.setTypeProjetId(value); break;
			case "fichierimage": projet.setFichierImage(value); break;
			case "solde": projet.setSolde(Long.parseLong(value)); break;
			case "soldeobjectif": projet.setSoldeObjectif(Long.parseLong(value)); break;
			case "montantsolderestant": projet.setMontantSoldeRestant(Long.parseLong(value)); break;
			case "cumulsoldecpte": projet.setCumulSoldeCpte(Long.parseLong(value)); break;
			case "dateecheance": projet.setDateEcheance(date(value)); break;
			// The closing tag adds the project to the dashboard's list and nulls the field.
			case "projet":
				projets.add(projet);
				projet = null;
				break;
		}
	}

	private void endAlerte(String tag, String value) {
		switch (tag) {
			case "titrealerte": alerte.setTitreAlerte(value); break;
			case "libalerte": alerte.setLibAlerte(value); break;
			case "detailalerte": alerte.setDetailAlerte(value); break;
			case "libinternecompte": alerte.setLibInternecompte(value); break;
			// valueOf needs the exact constant name, and the value is not lowercased, so the
			// letter case must match the enum.
			case "typeecranalerte": alerte.setTypeEcranAlerte(Constantes.TypeEcranAlertes.valueOf(value)); break;
			case "alerte":
				// The closing tag adds the alert to the dashboard's list and nulls the field, so
				// later tags no longer route here.
				alertes.add(alerte);
				alerte = null;
				break;
		}
	}
}
