/*
 * SAX handler that builds an AssurancesResponse2 in one pass. startDocument creates the response
 * and the container and synthesis lists. startElement resets the text buffer; for tags that open a
 * structure, it also creates the object or list and raises the matching in* flag. endElement
 * copies leaf text into whichever objects the raised flags select, appends finished objects to
 * their lists and lowers the flags. Lists are attached by reference, and the container and
 * synthesis lists reach the response only at the Resultat end tag.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.assurance2.Assurance2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.AssurancesResponse2;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.ContainerFamilleAssurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.MenuProduitAssurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.SyntheseAssurance;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Reads the insurance families (ContainerFamilleAssurance with their
 * assurances, menus, encart and items) and the syntheses of the response.
 */

public class Assurances2List_ParserXMLHandler extends DefaultHandler {


	private AssurancesResponse2 response;
	private ArrayList<ContainerFamilleAssurance> containers;
	private ArrayList<SyntheseAssurance> syntheses;
	/**
	 * Stays set after its end tag, so later Encart, ITEMS and LstAssurances end tags still attach
	 * to the last container that was opened.
	 */
	private ContainerFamilleAssurance currentContainer;
	private SyntheseAssurance currentSynthese;

	private ArrayList<Assurance2> assurances;
	private Assurance2 currentAssurance;

	private ArrayList<MenuProduitAssurance> menus;
	/**
	 * Shared by Encart, ITEM and MenuProduitAssurance. Each of these start tags replaces it, so if
	 * one opens inside another, the outer object is lost.
	 */
	private MenuProduitAssurance currentMenu;

	private ArrayList<MenuProduitAssurance> items;

	private StringBuffer textBuffer;

	private final String resultatTag = "Resultat";
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String famillesAssurancesTag = "FamillesAssurances";
	private final String containerTag = "ContainerFamilleAssurance";
	private final String synthesesTag = "Syntheses";
	private final String syntheseTag = "SyntheseAssurance";


	private final String titleTag = "Title";
	private final String catAssuranceTag = "CatAssurance";
	private final String countAssurancesTag = "CountAssurances";
	private final String lstAssurancesTag = "LstAssurances";
	private final String assuranceTag = "Assurance";
	private final String numContratTag = "NumContrat";
	private final String etatTag = "Etat";
	private final String firstEffetTag = "FirstEffet";
	private final String caracteristiqueTag = "Caracteristique";
	private final String idProduitTag = "IdProduit";
	private final String versionContratTag = "VersionContrat";

	/**
	 * FirstEffet text is parsed with this pattern, which has no zone field, so the JVM's default
	 * time zone applies. SimpleDateFormat is not thread-safe, so one handler instance must serve
	 * only one parse at a time.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	private final String menusTag = "Menus";
	private final String menuProduitTag = "MenuProduitAssurance";
	private final String libelleTag = "Libelle";
	private final String libelleDataTag = "LibelleData";
	private final String dataTag = "Data";
	private final String hasParamContratTag = "HasParamContrat";
	private final String paramContratTag = "ParamContrat";
	private final String contextTag = "Context";
	private final String pictoIdTag = "PictoId";
	private final String ancunContratTag = "AncunContrat";
	private final String encartTag = "Encart";
	private final String itemsTag = "ITEMS";
	private final String itemTag = "ITEM";

	/**
	 * The flags are plain booleans, so they record whether a structure is open, not how deeply it
	 * nests.
	 */
	private boolean inFamilles = false;
	private boolean inContainer = false;

	private boolean inAssurances = false;
	private boolean inMenus = false;
	private boolean inMenuProduit = false;
	private boolean inAssurance = false;
	private boolean inEtat = false;

	private boolean inEncart = false;
	private boolean inItems = false;
	private boolean inItem = false;

	private boolean inSyntheses = false;
	private boolean inSynthese = false;

	private int depth = 0;

	public Assurances2List_ParserXMLHandler() {
	}

	public AssurancesResponse2 getResponse() {
		return response;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		final String value = new String(ch, start, length);
		if (textBuffer != null) {
			textBuffer.append(value);
		}
		// Logs the whole buffer collected so far on every chunk, not just the new text.
		Logger.logTrace("Assurances", textBuffer.toString());
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {

		Logger.logTrace("Assurances", "</" + localName + ">");

		// CodeRetour and LibelleRetour go to the response at any depth.
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			response.setCodeRetour(textBuffer.toString());
		}

		else if (localName.equalsIgnoreCase(libelleRetourTag)) {
			response.setLibelleRetour(textBuffer.toString());
		}

		// Each flag block below is tested on its own, so one end tag can reach several blocks. For
		// example, while a container is open, Title sets the container title from any depth.
		if(inContainer){
			if (localName.equalsIgnoreCase(titleTag)) {
				currentContainer.setTitle(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(catAssuranceTag)) {
				currentContainer.setCatAssurance(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(countAssurancesTag)) {
				// parseInt needs bare digits: the text "3" gives 3, while empty text or
				// surrounding whitespace makes endElement throw NumberFormatException.
				currentContainer.setCountAssurances(Integer.parseInt(textBuffer.toString()));
			}

			if (localName.equalsIgnoreCase(containerTag)) {
				containers.add(currentContainer);
				inContainer = false;
			}
		}
		if(inEncart) {
			if (localName.equalsIgnoreCase(libelleTag)) {
				currentMenu.setLibelle(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(libelleDataTag)) {
				currentMenu.setLibelleData(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(dataTag)) {
				currentMenu.setData(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(paramContratTag)) {
				// In Encart and ITEM the contract flag comes from ParamContrat, while
				// MenuProduitAssurance and SyntheseAssurance read HasParamContrat.
				// Boolean.parseBoolean returns true only for "true" in any letter case, so "1" or
				// padded text gives false.
				currentMenu.setHasParamContract(Boolean.parseBoolean(textBuffer.toString()));
			}
			else if (localName.equalsIgnoreCase(contextTag)) {
				currentMenu.setContext(textBuffer.toString());
			}

			if (localName.equalsIgnoreCase(encartTag)) {
				currentContainer.setEncart(currentMenu);
				inEncart = false;
			}
		}
		if(inItems) {
			// ITEM entries close before ITEMS, so the items list is complete when it is handed to
			// the container here.
			if (localName.equalsIgnoreCase(itemsTag)) {
				currentContainer.setListMenuAssurances(items);
				inItems = false;
			}
		}
		if(inItem){
			if (localName.equalsIgnoreCase(libelleTag)) {
				currentMenu.setLibelle(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(dataTag)) {
				currentMenu.setData(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(paramContratTag)) {
				currentMenu.setHasParamContract(Boolean.parseBoolean(textBuffer.toString()));
			}
			else if (localName.equalsIgnoreCase(contextTag)) {
				currentMenu.setContext(textBuffer.toString());
			}

			if (localName.equalsIgnoreCase(itemTag)) {
				// An ITEM outside ITEMS is filled but then dropped.
				if(inItems) { items.add(currentMenu); }
				inItem = false;
			}
		}
		if (inAssurances) {
			if (localName.equalsIgnoreCase(lstAssurancesTag)) {
				currentContainer.setLstAssurances(assurances);
				inAssurances = false;
			}
		}
		if (inAssurance) {
			if (localName.equalsIgnoreCase(libelleTag)) {
				// A Libelle inside an open MenuProduitAssurance belongs to the menu. This check
				// keeps it off the assurance, and the inMenuProduit block below sets it on
				// currentMenu instead.
				if(!inMenuProduit) {
					currentAssurance.setLibelle(textBuffer.toString());
				}
			}
			else if (localName.equalsIgnoreCase(numContratTag)) {
				currentAssurance.setNumContrat(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(etatTag)) {
				currentAssurance.setEtat(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(firstEffetTag)) {
				try {
					// If the text does not match the pattern, the ParseException is swallowed and
					// FirstEffet is not set.
					currentAssurance.setFirstEffet(dateFormat.parse(textBuffer.toString()));
				} catch (ParseException e) {
					
				}
			}
			else if (localName.equalsIgnoreCase(caracteristiqueTag)) {
				currentAssurance.setCaracteristiques(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(idProduitTag)) {
				currentAssurance.setIdProduit(Integer.parseInt(textBuffer.toString()));
			}
			else if (localName.equalsIgnoreCase(versionContratTag)) {
				// Read as a long, so values beyond the int range still parse.
				currentAssurance.setVersionContrat(Long.parseLong(textBuffer.toString()));
			}
			// Lowering inAssurance here does not stop the rest of this block, which still runs for
			// this same end tag.
			if (localName.equalsIgnoreCase(assuranceTag)) {
				if(inAssurances) { assurances.add(currentAssurance); }
				inAssurance = false;
			}
			// Menus
			if (inMenuProduit) {
				if (localName.equalsIgnoreCase(libelleTag)) {
					currentMenu.setLibelle(textBuffer.toString());
				}
				else if (localName.equalsIgnoreCase(dataTag)) {
					currentMenu.setData(textBuffer.toString());
				}
				else if (localName.equalsIgnoreCase(hasParamContratTag)) {
					currentMenu.setHasParamContract(Boolean.parseBoolean(textBuffer.toString()));
				}
				else if (localName.equalsIgnoreCase(contextTag)) {
					currentMenu.setContext(textBuffer.toString());
				}
				if (localName.equalsIgnoreCase(menuProduitTag)) {
					if(inMenus) { menus.add(currentMenu); }
					inMenuProduit = false;
				}
			}
			else if (localName.equalsIgnoreCase(menusTag)) {
				currentAssurance.setListMenuAssurances(menus);
				inMenus = false;
			}
		}

		if (inSyntheses) {
			if (localName.equalsIgnoreCase(synthesesTag)) {
				// syntheses is created once in startDocument, so several Syntheses blocks all add
				// to the same list.
				inSyntheses = false;
			}
		}
		if (inSynthese) {
			if (localName.equalsIgnoreCase(libelleTag)) {
				currentSynthese.setLibelle(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(dataTag)) {
				currentSynthese.setData(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(hasParamContratTag)) {
				currentSynthese.setHasParamContract(Boolean.parseBoolean(textBuffer.toString()));
			}
			else if (localName.equalsIgnoreCase(contextTag)) {
				currentSynthese.setContext(textBuffer.toString());
			}
			else if (localName.equalsIgnoreCase(pictoIdTag)) {
				currentSynthese.setPictoId(Integer.parseInt(textBuffer.toString()));
			}

			if (localName.equalsIgnoreCase(syntheseTag)) {
				// A SyntheseAssurance outside Syntheses is filled but not added.
				if(inSyntheses) { syntheses.add(currentSynthese); }
				inSynthese = false;
			}
		}

		// The lists are set on the response only here, by reference. Entries added after this tag
		// still appear in them, and without a Resultat end tag the response never receives them.
		if (localName.equalsIgnoreCase(resultatTag)) {
			response.setListeContainerFamilleAssurance(containers);
			response.setListeSyntheseAssurance(syntheses);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		response = new AssurancesResponse2();
		containers = new ArrayList<ContainerFamilleAssurance>();
		syntheses = new ArrayList<SyntheseAssurance>();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
							 String qualifiedName, Attributes attributes) throws SAXException {

		textBuffer = new StringBuffer();
		Logger.logTrace("Assurances", "<" + localName + ">");

		// Only one branch can match. Tags outside this chain, such as Title or Libelle, only get
		// the fresh buffer above.
		if (localName.equalsIgnoreCase(containerTag)) {
			currentContainer = new ContainerFamilleAssurance();
			inContainer = true;
		}
		else if (localName.equalsIgnoreCase(lstAssurancesTag)) {
			assurances = new ArrayList<Assurance2>();
			inAssurances = true;
		}
		else if (localName.equalsIgnoreCase(assuranceTag)) {
			currentAssurance = new Assurance2();
			inAssurance = true;
		}
		else if (localName.equalsIgnoreCase(menusTag)) {
			menus = new ArrayList<MenuProduitAssurance>();
			inMenus = true;
		}
		else if (localName.equalsIgnoreCase(menuProduitTag)) {
			currentMenu = new MenuProduitAssurance();
			inMenuProduit = true;
		}
		else if (localName.equalsIgnoreCase(encartTag)) {
			currentMenu = new MenuProduitAssurance();
			inEncart = true;
		}
		else if (localName.equalsIgnoreCase(itemsTag)) {
			items = new ArrayList<MenuProduitAssurance>();
			inItems = true;
		}
		else if (localName.equalsIgnoreCase(itemTag)) {
			currentMenu = new MenuProduitAssurance();
			inItem = true;
		}
		else if (localName.equalsIgnoreCase(synthesesTag)) {
			inSyntheses = true;
		}
		else if (localName.equalsIgnoreCase(syntheseTag)) {
			currentSynthese = new SyntheseAssurance();
			inSynthese = true;
		}
	}

}
