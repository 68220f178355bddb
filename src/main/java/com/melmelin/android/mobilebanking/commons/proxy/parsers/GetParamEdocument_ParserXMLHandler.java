/*
 * Builds an InfoParamEdocument from a SAX event stream. startDocument creates the result plus the
 * theme and year lists. Each opening tag starts a fresh text buffer and may create a theme,
 * subject or nature object. endElement copies the buffered text into whichever object is open.
 * Three flags track which kind of object is open. When a nature, subject or theme closes, the list
 * filled by its children is attached to it and it is added to its own list, building a tree of
 * themes, subjects and natures. startDocument has to run before any endElement, because endElement
 * writes to info without checking for null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoParamEdocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.NaturePDC;
import com.melmelin.android.mobilebanking.commons.entities.edocument.SujetPDC;
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetParamEdocument_ParserXMLHandler extends DefaultHandler {
	private static final String LOG_TAG = "example bank";

	private InfoParamEdocument info;
	/**
	 * Reset to an empty buffer at every opening tag. For a leaf element such as IdntThm it
	 * therefore holds exactly that element's text when endElement reads it.
	 */
	private StringBuffer currentText;
	
	private ArrayList<ThemePDC> themes;
	private ThemePDC currentTheme;
	/**
	 * True only between an opening and closing ThmPDC, so the theme field setters below never run
	 * against a theme that is not open.
	 */
	private boolean inTheme;
	
	private ArrayList<SujetPDC> subjects;
	private SujetPDC currentSubject;
	private boolean inSubject;

	private ArrayList<NaturePDC> natures;
	private NaturePDC currentNature;
	private boolean inNature;
	
	/**
	 * Filled from the int children of LstAnneeDispo. inYears is set when that list opens and
	 * cleared when it closes, so int elements outside it are ignored.
	 */
	private ArrayList<Integer> years;
	private boolean inYears;

	private final String resultCodeTag = "CodeRetour";
	private final String resultLabelTag = "LibelleRetour";
	private final String pdcIdTag = "IdntPDC";
	private final String pdcLabelTag = "LiblPDC";
	private final String availableYearsTag = "LstAnneeDispo";
	private final String intTag = "int";
	
	private final String themeIdTag = "IdntThm";
	private final String themeLabelTag = "LiblThm";
	private final String themeDescTag = "DescThm";
	private final String themeRankTag = "RangThm";
	private final String themeListTag = "LstThmPdc";
	private final String themeTag = "ThmPDC";
	
	private final String subjectIdTag = "IdntSujt";
	private final String subjectLabelTag = "LibSujt";
	private final String subjectDescTag = "DescSujt";
	private final String subjectRankTag = "RangSujt";
	private final String subjectListTag = "LstSujtPdc";
	private final String subjectTag = "SujtPDC";
	
	private final String natureIdTag = "IdntNature";
	private final String natureLabelTag = "LibNature";
	private final String natureDescTag = "DescNature";
	private final String natureStockTag = "StckNature";
	private final String natureListTag = "LstNatrPdc";
	private final String natureTag = "NatrPDC";
	
	public GetParamEdocument_ParserXMLHandler() {}

	public InfoParamEdocument getInfo() { return info; }
	
	/**
	 * A parser may deliver one element's text in several pieces, so each piece is appended rather
	 * than assigned. Text that arrives before the first opening tag is dropped because currentText
	 * is still null.
	 */
	@Override
		public void characters(char[] ch, int s, int l) throws SAXException {
			String data = new String(ch, s, l);
			if (currentText != null)
				currentText.append(data);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			Logger.logTrace(LOG_TAG, currentText.toString());
			Logger.logTrace(LOG_TAG, "</" + localName + ">");
			
			// Return code, return label and the PDC id and label are matched by name alone,
			// case-insensitively, wherever they appear in the tree.
			if (localName.equalsIgnoreCase(resultCodeTag)) {
				info.setCodeRetour(currentText.toString());
			}
			if (localName.equalsIgnoreCase(resultLabelTag)) {
				info.setLibelleRetour(currentText.toString());
			}
			if (localName.equalsIgnoreCase(pdcIdTag)) {
				info.setIdntPDC(currentText.toString());
			}
			if (localName.equalsIgnoreCase(pdcLabelTag)) {
				info.setLiblPDC(currentText.toString());
			}
			
			if (localName.equalsIgnoreCase(themeIdTag) && inTheme) {
				currentTheme.setIdntThm(currentText.toString());
			}
			if (localName.equalsIgnoreCase(themeLabelTag) && inTheme) {
				currentTheme.setLiblThm(currentText.toString());
			}
			if (localName.equalsIgnoreCase(themeDescTag) && inTheme) {
				currentTheme.setDescThm(currentText.toString());
			}
			if (localName.equalsIgnoreCase(themeRankTag) && inTheme) {
				// Integer.parseInt accepts only an optional sign and digits. Text with spaces or
				// an empty element throws NumberFormatException, which is not a SAXException.
				currentTheme.setRangThm(Integer.parseInt(currentText.toString()));
			}
			
			if (localName.equalsIgnoreCase(subjectIdTag) && inSubject) {
				currentSubject.setIdntSujt(currentText.toString());
			}
			if (localName.equalsIgnoreCase(subjectLabelTag) && inSubject) {
				currentSubject.setLibSujt(currentText.toString());
			}
			if (localName.equalsIgnoreCase(subjectDescTag) && inSubject) {
				currentSubject.setDescSujt(currentText.toString());
			}
			if (localName.equalsIgnoreCase(subjectRankTag) && inSubject) {
				currentSubject.setRangSujt(Integer.parseInt(currentText.toString()));
			}
			
			if (localName.equalsIgnoreCase(natureIdTag) && inNature) {
				currentNature.setIdntNature(currentText.toString());
			}
			if (localName.equalsIgnoreCase(natureLabelTag) && inNature) {
				currentNature.setLibNature(currentText.toString());
			}
			if (localName.equalsIgnoreCase(natureDescTag) && inNature) {
				currentNature.setDescNature(currentText.toString());
			}
			if (localName.equalsIgnoreCase(natureStockTag) && inNature) {
				currentNature.setStckNature(currentText.toString());
			}
			
			// Closing tags arrive innermost first: a nature closes, then its subject, then its
			// theme. Each parent therefore receives the list its children have just filled. A
			// later LstNatrPdc or LstSujtPdc opening assigns a new list rather than clearing the
			// one already handed over.
			if (localName.equalsIgnoreCase(natureTag)) {
				natures.add(currentNature);
				inNature = false;
			}
			if (localName.equalsIgnoreCase(subjectTag)) {
				currentSubject.setLstNatrPdc(natures);
				subjects.add(currentSubject);
				inSubject = false;
			}
			if (localName.equalsIgnoreCase(themeTag)) {
				currentTheme.setLstSujtPdc(subjects);
				themes.add(currentTheme);
				inTheme = false;
			}
			// info only receives the theme list when LstThmPdc closes. If that tag never appears,
			// this handler sets no theme list on info.
			if (localName.equalsIgnoreCase(themeListTag)) {
				info.setLstThmPdc(themes);
			}
			
			// Each int child's text is parsed and appended in document order. Three int elements
			// give a three-entry list, duplicates included.
			if (localName.equalsIgnoreCase(intTag) && inYears) {
				int year = Integer.parseInt(currentText.toString());
				years.add(year);
			}
			if (localName.equalsIgnoreCase(availableYearsTag)) {
				inYears = false;

				info.setLstAnneeDispo(years);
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
				
			// Objects are created per document, so a reused handler starts each parse empty. The
			// subject and nature lists are created instead when their own list tags open.
			info = new InfoParamEdocument();
			themes = new ArrayList<ThemePDC>();
			years = new ArrayList<Integer>();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Clearing the buffer here keeps text from the previous sibling out of the next
			// element's value.
			currentText = new StringBuffer();
			Logger.logTrace(LOG_TAG, "<" + localName + ">");
			
			if (localName.equalsIgnoreCase(themeTag)) {
				currentTheme = new ThemePDC();
				inTheme = true;
			}
			
			// A new list for every LstSujtPdc gives each theme its own subjects rather than a list
			// shared with earlier themes.
			if (localName.equalsIgnoreCase(subjectListTag)) {
				subjects = new ArrayList<SujetPDC>();
			}
			if (localName.equalsIgnoreCase(subjectTag)) {
				currentSubject = new SujetPDC();
				inSubject = true;
			}
			
			if (localName.equalsIgnoreCase(natureListTag)) {
				natures = new ArrayList<NaturePDC>();
			}
			if (localName.equalsIgnoreCase(natureTag)) {
				currentNature = new NaturePDC();
				inNature = true;
			}
			
			if (localName.equalsIgnoreCase(availableYearsTag)) {
				inYears = true;
			}
		}

	}
