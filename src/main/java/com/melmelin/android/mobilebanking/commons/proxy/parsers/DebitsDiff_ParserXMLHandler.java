/*
 * Collects a deferred-debit response into a DebitDiffResult. startDocument creates the result, and
 * startElement resets the text buffer and starts a new DebitDiffere at each DebitDiffItem.
 * endElement writes the buffered text into the result or the current debit by tag name alone,
 * without checking nesting. Closed items are appended to debitDiffs, and the LstDebsDiffs end tag
 * attaches that list to the result. Every start tag, its attributes and each text chunk are
 * logged.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.DebitDiffResult;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DebitsDiff_ParserXMLHandler extends DefaultHandler {

	/**
	 * The log tag is the container class name, so this handler and the container log under the
	 * same tag.
	 */
	private static final String tag = DebitsDiff_Container.class.getSimpleName();

	private DebitDiffResult result;
	private DebitDiffere currentDebit;
	
	private StringBuffer text;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";

	private final String indicNavTag = "IndicNav";
	private final String navBufferTag = "NavBuffer";
	private final String nbDebDiffRetTag = "NbDebDiffRet";
	private final String nbDebDiffTotTag = "NbDebDiffTot";
	private final String indicRetTag = "IndicRet";

	private final String lstDebsDiffsTag = "LstDebsDiffs";
	private final String debitDiffItemTag = "DebitDiffItem";
	
	private final String dateFactTag = "DateFact";
	private final String mtDebTag  = "MtDeb";
	private final String codeDevMtDebTag  = "CodeDevMtDeb";
	private final String mtDeb2Tag  = "MtDeb2";
	private final String codeDevMtDeb2Tag  = "CodeDevMtDeb2";
	private final String sensDebTag  = "SensDeb";
	private final String firstLibOpTag  = "FirstLibOp";
	private final String secLibOpTag  = "SecLibOp";
	
	private final String refDDiffTag  = "RefDDiff";
	
	/**
	 * Created with the handler and not cleared by startDocument, so items from a second parse by
	 * the same handler are added to the same list.
	 */
	private ArrayList<DebitDiffere> debitDiffs = new ArrayList<DebitDiffere>();
		
	public DebitDiffResult getResult() {
		// Null until startDocument has run.
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		String s = new String(ch, start, length);
		if (text != null)
			this.text.append(s);

		// Logs the whole buffer so far, not just this chunk, so long content is logged again with
		// each chunk.
		Logger.logDebug(tag, text.toString());

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		Logger.logDebug(tag, "endElement <" + localName + " >");
		
		 // ROOT ELEMENT
		if (localName.equalsIgnoreCase(codeRetourTag))
			result.setCodeRetour(text.toString());
		if (localName.equalsIgnoreCase(libelleRetourTag))
			result.setLibelleRetour(text.toString());
		
		if (localName.equalsIgnoreCase(indicNavTag))
			result.setIndicNav(text.toString());
		if (localName.equalsIgnoreCase(navBufferTag))
			result.setNavBuffer(text.toString());
		
		// Counts must be integer strings, so "12" gives 12; other text throws
		// NumberFormatException out of the parse.
		if (localName.equalsIgnoreCase(nbDebDiffRetTag))
			result.setNbDebDiffRet(Long.parseLong(text.toString()));
		if (localName.equalsIgnoreCase(nbDebDiffTotTag))
			result.setNbDebDiffTot(Long.parseLong(text.toString()));
		
		if (localName.equalsIgnoreCase(indicRetTag))
			result.setIndicRet(text.toString());
		
		// The list object itself is attached, so items added after this point still show in the
		// result.
		if (localName.equalsIgnoreCase(lstDebsDiffsTag))
			result.setLstDebsDiffs(debitDiffs);
		
		// DebitDifferes
		if (localName.equalsIgnoreCase(debitDiffItemTag)) {
			// Item fields are written to currentDebit whenever their tag ends, so they must follow
			// a DebitDiffItem start tag.
			debitDiffs.add(currentDebit);
		}
		
		if (localName.equalsIgnoreCase(mtDebTag)) {
			// MtDeb and MtDeb2 must be integer strings, so "4590" gives 4590.
			currentDebit.setMtDeb(Long.parseLong(text.toString()));
		}
		if (localName.equalsIgnoreCase(mtDeb2Tag)) {
			currentDebit.setMtDeb2(Long.parseLong(text.toString()));
		}
		if (localName.equalsIgnoreCase(codeDevMtDebTag)) {
			currentDebit.setCodeDevMtDeb(text.toString());
		}	
		if (localName.equalsIgnoreCase(codeDevMtDeb2Tag)) {
			currentDebit.setCodeDevMtDeb2(text.toString());
		}	
		if (localName.equalsIgnoreCase(dateFactTag)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			 try {
				// A date that does not match yyyy-MM-dd leaves DateFact unset.
				currentDebit.setDateFact(sdf.parse(text.toString()));
			} catch (ParseException e) {
				
			}
		}
		if (localName.equalsIgnoreCase(sensDebTag)) {
			currentDebit.setSensDeb(text.toString());
		}
		if (localName.equalsIgnoreCase(firstLibOpTag)) {
			currentDebit.setFirstLibOp(text.toString());
		}
		if (localName.equalsIgnoreCase(secLibOpTag)) {
			currentDebit.setSecLibOp(text.toString());
		}
		if (localName.equalsIgnoreCase(refDDiffTag)) {
			currentDebit.setRefDDiff(text.toString());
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

		result = new DebitDiffResult();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Reset at every start tag, so endElement sees only the text since the latest one.
		text = new StringBuffer();

		Logger.logDebug(tag, "startElement <" + localName + " >");

		for (int i = 0; i < attributes.getLength(); i++) {
			Logger.logDebug(tag, "localName : " + attributes.getLocalName(i));
			Logger.logDebug(tag, "value : " + attributes.getValue(i));

		}

		if (localName.equalsIgnoreCase(debitDiffItemTag)) {
			// A new debit object; it joins debitDiffs only at its end tag.
			currentDebit = new DebitDiffere();
		}

	}
}
