/*
 * Builds a SimulEpargne_Parents from a SAX parse of a savings-simulator response carrying
 * CodeRetour, LibelleRetour and a Resultat block of products tagged livretA, pel, cel, livretLdd
 * or livretLep. startElement clears the text buffer, starts a fresh result list on Resultat and
 * creates a new SimulEpargneGeneric for a product tag. endElement parses each field tag into
 * shared handler fields. When a product tag closes, endElement copies those fields into that
 * product and adds it to the list, and the list is attached to the result when Resultat closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneGeneric;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SimulEpargne_ParserXMLHandler extends DefaultHandler {

	/**
	 * Tag de log
	 */
	private static final String LOG_TAG = "SimulEpargne_ParserXMLHandler";
	
	/**
	 * Nom des trucs a parser
	 */
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String resultatTag = "Resultat";
	private final String tauxTag = "taux";
	private final String mtMinVersInitTag = "mtMinVersInit";
	private final String mtMaxVersInitTag = "mtMaxVersInit";
	private final String mtMinVersMensuelTag = "mtMinVersMensuel";
	private final String mtMaxVersMensuelTag = "mtMaxVersMensuel";
	private final String isVersMensuelObligatoireTag = "isVersMensuelObligatoire";
	private final String dureeMinTag = "dureeMin";
	private final String dureeMaxTag = "dureeMax";
	private final String dateEntreeVigueurTag = "dateEntreeVigueur";
	private final String mentionsLegalesTag = "mentionsLegales";

	/**
	 * les epargnes possibles
	 */
	private final String livretATag = "livretA";
	private final String pelTag = "pel";
	private final String livretLddTag = "livretLdd";
	private final String livretLepTag = "livretLep";
	private final String celTag = "cel";

	/**
	 * Objet result a retourné
	 */
	private SimulEpargne_Parents parents;

	/**
	 * Liste des objets SimulEpargneGeneric
	 */
	private ArrayList<SimulEpargneGeneric> results = new ArrayList<SimulEpargneGeneric>();

	/**
	 * Objet Epargne avant ajout a la liste
	 */
	private SimulEpargneGeneric livretA;
	/**
	 * One holder per product tag; each is replaced by a new object when its tag opens, so a
	 * repeated tag yields a second, separate entry.
	 */
	private SimulEpargneGeneric pel;
	private SimulEpargneGeneric cel;
	private SimulEpargneGeneric livretLep;
	private SimulEpargneGeneric livretLdd;

	/**
	 * Flag pour savoir dans quel resultat on se trouve
	 */
	private boolean inResultat = false;

	/**
	 * Flag pour savoir dans quel Epargne on est
	 */
	private boolean inProduct = false;

	/**
	 * Liste des parametres de l'objet Epargne
	 */

	private String currentProductTag = "";
	/**
	 * Field values sit in these shared fields from their tag until the product closes. They are
	 * not reset between products, so a product lacking a tag takes the value left by the previous
	 * product, or the initial value if there was none.
	 */
	private float taux = (float) 0.0;
	private int mtMinVersInit = 0;
	private int mtMaxVersInit = 0;
	private int mtMinVersMensuel = 0;
	private int mtMaxVersMensuel = 0;
	private boolean isVersMensuelObligatoire = false;
	private int dureeMin = 0;
	private int dureeMax = 0;
	private Date dateEntreeVigueur = null;
	private String mentionsLegales = "";

	/**
	 * Valeur tampon du tag parsé
	 */
	private StringBuffer text;

	/**
	 * context is not used.
	 */
	public SimulEpargne_ParserXMLHandler(Context context) {
	}

	/**
	 * Renvoi de l'objet parents
	 */
	public SimulEpargne_Parents getParents() {
		// null before startDocument; its list is set only once a Resultat element has closed.
		return parents;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String tmp = new String(ch, start, length);
		// text is null after CodeRetour or LibelleRetour closes, so characters arriving before the
		// next opening tag are dropped rather than raising NullPointerException.
		if (text != null) {
			text.append(tmp);

			Logger.logDebug(LOG_TAG, text.toString());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		Logger.logDebug(LOG_TAG, "endElement <" + localName + " >");

		if (localName.equalsIgnoreCase(codeRetourTag)) {
			parents.setCodeRetour(text.toString());
			text = null;
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			parents.setLibelleRetour(text.toString());
			text = null;
		}

		if (localName.equalsIgnoreCase(resultatTag)) {
			// The list passed is the one products were added to as their tags closed inside
			// Resultat.
			parents.setListEpargne(results);

		}

		if (localName.equalsIgnoreCase(livretATag)) {

			// localName keeps the document's case, so the stored name may differ from the constant
			// even though matching ignores case: <LivretA> is stored as LivretA.
			currentProductTag = localName;
			livretA.setTaux(taux);
			livretA.setMtMinVersInit(mtMinVersInit);
			livretA.setMtMaxVersInit(mtMaxVersInit);
			livretA.setMtMinVersMensuel(mtMinVersMensuel);
			livretA.setMtMaxVersMensuel(mtMaxVersMensuel);
			livretA.setVersMensuelObligatoire(isVersMensuelObligatoire);
			livretA.setDureeMin(dureeMin);
			livretA.setDureeMax(dureeMax);
			livretA.setNomEpargne(currentProductTag);
			livretA.setDateEntreeVigueur(dateEntreeVigueur);
			livretA.setMentionsLegales(mentionsLegales);
			// Added on the closing tag, after its child tags have filled the shared fields.
			results.add(livretA);
		}

		if (localName.equalsIgnoreCase(celTag)) {

			currentProductTag = localName;
			cel.setTaux(taux);
			cel.setMtMinVersInit(mtMinVersInit);
			cel.setMtMaxVersInit(mtMaxVersInit);
			cel.setMtMinVersMensuel(mtMinVersMensuel);
			cel.setMtMaxVersMensuel(mtMaxVersMensuel);
			cel.setVersMensuelObligatoire(isVersMensuelObligatoire);
			cel.setDureeMin(dureeMin);
			cel.setDureeMax(dureeMax);
			cel.setNomEpargne(currentProductTag);
			cel.setDateEntreeVigueur(dateEntreeVigueur);
			cel.setMentionsLegales(mentionsLegales);
			results.add(cel);

		}

		if (localName.equalsIgnoreCase(pelTag)) {

			currentProductTag = localName;
			pel.setTaux(taux);
			pel.setMtMinVersInit(mtMinVersInit);
			pel.setMtMaxVersInit(mtMaxVersInit);
			pel.setMtMinVersMensuel(mtMinVersMensuel);
			pel.setMtMaxVersMensuel(mtMaxVersMensuel);
			pel.setVersMensuelObligatoire(isVersMensuelObligatoire);
			pel.setDureeMin(dureeMin);
			pel.setDureeMax(dureeMax);
			pel.setNomEpargne(currentProductTag);
			pel.setDateEntreeVigueur(dateEntreeVigueur);
			pel.setMentionsLegales(mentionsLegales);
			results.add(pel);
		}

		if (localName.equalsIgnoreCase(livretLddTag)) {
			currentProductTag = localName;
			livretLdd.setTaux(taux);
			livretLdd.setMtMinVersInit(mtMinVersInit);
			livretLdd.setMtMaxVersInit(mtMaxVersInit);
			livretLdd.setMtMinVersMensuel(mtMinVersMensuel);
			livretLdd.setMtMaxVersMensuel(mtMaxVersMensuel);
			livretLdd.setVersMensuelObligatoire(isVersMensuelObligatoire);
			livretLdd.setDureeMin(dureeMin);
			livretLdd.setDureeMax(dureeMax);
			livretLdd.setNomEpargne(currentProductTag);
			livretLdd.setDateEntreeVigueur(dateEntreeVigueur);
			livretLdd.setMentionsLegales(mentionsLegales);
			results.add(livretLdd);
		}

		if (localName.equalsIgnoreCase(livretLepTag)) {

			currentProductTag = localName;
			livretLep.setTaux(taux);
			livretLep.setMtMinVersInit(mtMinVersInit);
			livretLep.setMtMaxVersInit(mtMaxVersInit);
			livretLep.setMtMinVersMensuel(mtMinVersMensuel);
			livretLep.setMtMaxVersMensuel(mtMaxVersMensuel);
			livretLep.setVersMensuelObligatoire(isVersMensuelObligatoire);
			livretLep.setDureeMin(dureeMin);
			livretLep.setDureeMax(dureeMax);
			livretLep.setNomEpargne(currentProductTag);
			livretLep.setDateEntreeVigueur(dateEntreeVigueur);
			livretLep.setMentionsLegales(mentionsLegales);
			results.add(livretLep);
		}

		// Field tags are read only after both a Resultat and a product tag have opened.
		if (inResultat && inProduct) {
			if (localName.equalsIgnoreCase(tauxTag)) {
				taux = Float.parseFloat(text.toString());
			} else if (localName.equalsIgnoreCase(mtMinVersInitTag)) {
				// Amounts are divided by 100 with integer division, which drops the remainder:
				// text 150050 gives 1500 and 99 gives 0. Text that is not an int raises
				// NumberFormatException.
				mtMinVersInit = (Integer.parseInt(text.toString()) / 100);
			} else if (localName.equalsIgnoreCase(mtMaxVersInitTag)) {
				mtMaxVersInit = (Integer.parseInt(text.toString()) / 100);
			} else if (localName.equalsIgnoreCase(mtMinVersMensuelTag)) {
				mtMinVersMensuel = (Integer.parseInt(text.toString()) / 100);
			} else if (localName.equalsIgnoreCase(mtMaxVersMensuelTag)) {
				mtMaxVersMensuel = (Integer.parseInt(text.toString()) / 100);
			} else if (localName.equalsIgnoreCase(isVersMensuelObligatoireTag)) {
				// Boolean.valueOf yields true only for "true" in any case; any other text,
				// including empty, gives false.
				isVersMensuelObligatoire = Boolean.valueOf(text.toString());
			} else if (localName.equalsIgnoreCase(dureeMinTag)) {
				dureeMin = Integer.parseInt(text.toString());
			} else if (localName.equalsIgnoreCase(dureeMaxTag)) {
				dureeMax = Integer.parseInt(text.toString());
			} else if (localName.equalsIgnoreCase(dateEntreeVigueurTag)) {
				// Expects year-month-day with dashes; SimpleDateFormat is lenient by default, so
				// out-of-range parts roll over into the next unit.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					dateEntreeVigueur = sdf.parse(text.toString());
				} catch (ParseException e) {
				}
			} else if (localName.equalsIgnoreCase(mentionsLegalesTag)) {
				mentionsLegales = text.toString();
			}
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
		parents = new SimulEpargne_Parents();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		text = new StringBuffer();

		Logger.logDebug(LOG_TAG, "startElement <" + localName + " >");

		// Attributes are only logged; no value is taken from them.
		for (int i = 0; i < attributes.getLength(); i++) {
			Logger.logDebug(LOG_TAG, "localName : " + attributes.getLocalName(i));
			Logger.logDebug(LOG_TAG, "value : " + attributes.getValue(i));
		}

		// on vas analyser tout le resultat du Simulateur
		if (localName.equalsIgnoreCase(resultatTag)) {
			inResultat = true;
			// Each Resultat gets its own list, which is what parents receives when that Resultat
			// closes.
			results = new ArrayList<SimulEpargneGeneric>();
		}

		// on vas parser un objet SimulEpargneGeneric
		else if (localName.equalsIgnoreCase(livretATag)) {
			// The else-if chain matches distinct tag names, so one opening tag triggers at most
			// one branch.
			inProduct = true;
			livretA = new SimulEpargneGeneric();
		} else if (localName.equalsIgnoreCase(pelTag)) {
			inProduct = true;
			pel = new SimulEpargneGeneric();
		} else if (localName.equalsIgnoreCase(celTag)) {
			inProduct = true;
			cel = new SimulEpargneGeneric();
		} else if (localName.equalsIgnoreCase(livretLddTag)) {
			inProduct = true;
			livretLdd = new SimulEpargneGeneric();
		} else if (localName.equalsIgnoreCase(livretLepTag)) {
			inProduct = true;
			livretLep = new SimulEpargneGeneric();
		}

	}

}
