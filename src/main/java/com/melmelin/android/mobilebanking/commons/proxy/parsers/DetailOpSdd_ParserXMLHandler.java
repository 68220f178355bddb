/*
 * Fills a DetailOpSdd from a reply's XML as SAX events arrive. startDocument creates the object,
 * each start tag replaces the text buffer, characters appends to it, and each end tag whose name
 * matches one of the tag constants, ignoring case, copies the buffer into the matching setter.
 * Elements with other names are only logged. getResult returns the object built by the latest
 * parse.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DetailOpSdd;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DetailOpSdd_ParserXMLHandler extends DefaultHandler {
	
    private DetailOpSdd result;
	/**
	 * Holds only the text since the most recent start tag anywhere. A parent's end tag therefore
	 * sees what followed its last child's start tag, not its whole content.
	 */
	private StringBuffer text; //Pour vider le tampon à chaque nouvelle balise
  	private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";


    private final String statutDossierTag = "StatutDossier";
    private final String typePaiementTag  = "TypePaiement";
    private final String infoOpeTag  = "InfoOpe";

    private final String refDoTag = "RefDo";
    private final String nomDoTag = "NomDo";
    private final String nomDoInitTag = "NomDoInit";
    private final String identDoTag  = "IdentDo";
    private final String identDoInitTag  = "IdentDoInit";

    private final String nomBenefFinalTag = "NomBenefFinal";
    private final String identBenefFinalTag =  "IdentBenefFinal";

    private final String refMandatTag =  "RefMandat";
    private final String codePaysDoTag = "CodePaysDo";

    


	
	public DetailOpSdd getResult() {
		return result;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
				// Appends rather than assigns because a parser may split one run of text over
				// several calls; the whole buffer so far is logged on each call.
				text.append(new String(ch,start,length)); //Ajoute les caractères qui sont entre la balise ouvrante et fermante
				Logger.logTrace("caisse epargne", text.toString()); //texte balisé
	}

	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		Logger.logTrace("caisse epargne", "</" + localName + ">"); //Balise fermante
		// Every check runs for each end tag with no else, but the tag constants are all different,
		// so at most one setter fires. A repeated element overwrites the earlier value.
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			result.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			result.setLibelleRetour(text.toString());
		}

		if (localName.equalsIgnoreCase(statutDossierTag)) {
			result.setStatutDossier(text.toString());
		}
		if (localName.equalsIgnoreCase(typePaiementTag)) {
			result.setTypePaiement(text.toString());
		}
		if (localName.equalsIgnoreCase(infoOpeTag)) {
			result.setInfoOpe(text.toString());
		}

		if (localName.equalsIgnoreCase(refDoTag)) {
			result.setRefDo(text.toString());
		}
		if (localName.equalsIgnoreCase(nomDoTag)) {
			result.setNomDo(text.toString());
		}
		if (localName.equalsIgnoreCase(nomDoInitTag)) {
			result.setNomDoInit(text.toString());
		}
		if (localName.equalsIgnoreCase(identDoTag)) {
			result.setIdentDo(text.toString());
		}
		if (localName.equalsIgnoreCase(identDoInitTag)) {
			result.setIdentDoInit(text.toString());
		}

		if (localName.equalsIgnoreCase(nomBenefFinalTag)) {
			result.setNomBenefFinal(text.toString());
		}
		if (localName.equalsIgnoreCase(identBenefFinalTag)) {
			result.setIdentBenefFinal(text.toString());
		}

		if (localName.equalsIgnoreCase(refMandatTag)) {
			result.setRefMandat(text.toString());
		}
		if (localName.equalsIgnoreCase(codePaysDoTag)) {
			result.setCodePaysDo(text.toString());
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
		// A fresh object per document, so a reused handler never carries fields over from an
		// earlier reply.
		result = new DetailOpSdd();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
			Logger.logTrace("caisse epargne", "<" + localName + ">");//balise ouvrante
			text = new StringBuffer();
	}

}
