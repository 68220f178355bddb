/*
 * Builds a TitreDetailPortefeuille from a SAX stream of a portfolio-detail response. The response
 * holds a return code and label, one liquidity summary block, and four holdings sections
 * (ValeurAction, ValeurDivers, ValeurObligation, ValeurOpcvm), each with totals and a list of
 * lines. startDocument creates the target objects. startElement resets the shared text buffer and
 * raises the flag of the block being entered, and characters fills that buffer. endElement copies
 * the buffer into whichever object the flags select, then stores each finished block on the result
 * when its own tag closes. Read the result with getDetailPortefeuille once parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.TitreDescLignValrBmbs;
import com.melmelin.android.mobilebanking.commons.entities.TitreDetailPortefeuille;
import com.melmelin.android.mobilebanking.commons.entities.TitreSynthValrLiqudt;
import com.melmelin.android.mobilebanking.commons.entities.TitreValeurPortefeuille;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TitreDetailPortefeuille_ParserXMLHandler extends DefaultHandler {
	/**
	 * Result under construction; it stays null until startDocument runs, so getDetailPortefeuille
	 * returns null if called before a parse starts.
	 */
	private TitreDetailPortefeuille detailPortefeuille;
	private TitreSynthValrLiqudt synthese;
	/**
	 * One totals holder per holdings section, so that a closing MontantTotal goes to the object
	 * whose section flag is set.
	 */
	private TitreValeurPortefeuille actionValeurs, diversValeurs, obligationValeurs, opcvmValeurs;
	/**
	 * Each flag is raised on its block's opening tag and cleared on the matching closing tag;
	 * together they decide which object receives a closing leaf value.
	 */
	private boolean inSynthese, inAction, inDivers, inObligation, inOpcvm;
	/**
	 * A single line flag serves all four sections, because the section flag already tells which
	 * totals holder the line belongs to.
	 */
	private boolean inDescLigne;
	private TitreDescLignValrBmbs currentDescLigne;
	/**
	 * Lines of the current ListValrPortf; a new list is made at each ListValrPortf start, so each
	 * section ends up with its own list object.
	 */
	private ArrayList<TitreDescLignValrBmbs> descLignes;
	/**
	 * Text read since the last opening tag. At a leaf's closing tag it holds exactly that leaf's
	 * value; at a parent's closing tag it holds only what followed its last child.
	 */
	private StringBuffer text;
	
	public TitreDetailPortefeuille_ParserXMLHandler() {
		super();
	}
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String synthValrLiqudtTag = "SynthValrLiqudt";
	private final String dateValrOprtTag = "DateValrOprt";
	private final String codeDevsValrTag = "CodeDevsValr";
	private final String mtTotlPlusValuTag = "MtTotlPlusValu";
	private final String sensMtTotlPlusValuTag = "SensMtTotlPlusValu";
	private final String mtTotlPortfTag = "MtTotlPortf";
	private final String sensMtTotlPortfTag = "SensMtTotlPortf";
	private final String codeRetrApplfTag = "CodeRetrApplf";
	private final String montantLiquiditeTag = "MontantLiquidite";
	private final String signeMontantLiquiditeTag = "SigneMontantLiquidite";
	private final String montantTotalActifTag = "MontantTotalActif";
	private final String signeMontantTotalActifTag = "SigneMontantTotalActif";
	private final String valeurActionTag = "ValeurAction";
	private final String valeurDiversTag = "ValeurDivers";
	private final String valeurObligationTag = "ValeurObligation";
	private final String valeurOpcvmTag = "ValeurOpcvm";
	private final String montantTotalTag = "MontantTotal";
	private final String signeMontantTotalTag = "SigneMontantTotal";
	private final String partSurTotalTag = "PartSurTotal";
	private final String totalValuesLatentesTag = "TotalValuesLatentes";
	private final String signeTotalValuesLatentesTag = "SigneTotalValuesLatentes";
	private final String listValrPortfTag = "ListValrPortf";
	private final String descLignValrBmbsTag = "DescLignValrBmbs";
	private final String codeValrIsinTag = "CodeValrIsin";
	private final String liblRedtValrTag = "LiblRedtValr";
	private final String codeFamlValrTag = "CodeFamlValr";
	private final String qttTitrLignTag = "QttTitrLign";
	private final String codeDevsTag = "CodeDevs";
	private final String mtTitrLignTag = "MtTitrLign";
	private final String signMtTitrLignTag = "SignMtTitrLign";
	private final String coursActuelTag = "CoursActuel";
	private final String prixMoyenTag = "PrixMoyen";
	private final String montantValuesLatentesTag = "MontantValuesLatentes";
	private final String signeMontantValuesLatentesTag = "SigneMontantValuesLatentes";
	private final String evolutionTag = "Evolution";
	
	
	public TitreDetailPortefeuille getDetailPortefeuille() {
		return detailPortefeuille;
	}
	
	/**
	 * SAX may split one value over several calls, so chunks are appended rather than assigned;
	 * text before the first opening tag is dropped because the buffer is still null.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		String lecture = new String(ch, start, length);
		
		if(text != null) {
			text.append(lecture);
		}
	}
	
	/**
	 * Each if below is independent, so one closing tag can trigger several steps. For example,
	 * </DescLignValrBmbs> inside ValeurAction passes through applyValeurField and
	 * applyDescLigneField without matching a field, then adds the line and clears the line flag.
	 */
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		Logger.logTrace("TitreDetail", text.toString());
		Logger.logTrace("TitreDetail", "</" + localName + ">");
		
		// CodeRetour and LibelleRetour are matched at any depth, so a same-named tag inside a
		// block would overwrite the top-level value.
		if(localName.equalsIgnoreCase(codeRetourTag)) {
			detailPortefeuille.setCodeRetour(text.toString());
		}
		
		if(localName.equalsIgnoreCase(libelleRetourTag)) {
			detailPortefeuille.setLibelleRetour(text.toString());
		}
		
		if(inSynthese) {
			if(localName.equalsIgnoreCase(dateValrOprtTag))
				synthese.setDateValrOprt(text.toString());
			
			if(localName.equalsIgnoreCase(codeDevsValrTag))
				synthese.setCodeDevsValr(text.toString());
			
			// Amounts are parsed as long, so "125000" becomes 125000L. An empty or non-numeric
			// value throws NumberFormatException, which is not a SAXException and escapes the
			// parse.
			if(localName.equalsIgnoreCase(mtTotlPlusValuTag))
				synthese.setMtTotlPlusValu(Long.parseLong(text.toString()));
			
			if(localName.equalsIgnoreCase(sensMtTotlPlusValuTag))
				synthese.setSensMtTotlPlusValu(text.toString());
			
			if(localName.equalsIgnoreCase(mtTotlPortfTag))
				synthese.setMtTotlPortf(Long.parseLong(text.toString()));
			
			if(localName.equalsIgnoreCase(sensMtTotlPortfTag))
				synthese.setSensMtTotlPortf(text.toString());
			
			if(localName.equalsIgnoreCase(codeRetrApplfTag))
				synthese.setCodeRetrApplf(text.toString());
			
			if(localName.equalsIgnoreCase(montantLiquiditeTag))
				synthese.setMontantLiquidite(Long.parseLong(text.toString()));
			
			if(localName.equalsIgnoreCase(signeMontantLiquiditeTag))
				synthese.setSigneMontantLiquidite(text.toString());
			
			if(localName.equalsIgnoreCase(montantTotalActifTag))
				synthese.setMontantTotalActif(Long.parseLong(text.toString()));
			
			if(localName.equalsIgnoreCase(signeMontantTotalActifTag))
				synthese.setSigneMontantTotalActif(text.toString());
		}
		
		// This check comes after the in-block checks above, so the summary's own closing tag is
		// first tested against the summary fields, matches none, and only then attaches the
		// summary and clears the flag.
		if(localName.equalsIgnoreCase("SynthValrLiqudt")) {
			detailPortefeuille.setSynthValrLiqudt(synthese);
			inSynthese = false;
		}
		
		
		// Parse des Titres Action
		if(inAction) {
			// Section totals and line fields are tried on every closing tag inside the section;
			// the two tag sets share no name, so a line tag never changes a total.
			applyValeurField(localName, actionValeurs);
			
			// Balises de la description d'une ligne
			if(inDescLigne) {
				applyDescLigneField(localName);
			}
			
			// Cloture d'une ligne
			if(localName.equalsIgnoreCase(descLignValrBmbsTag)) {
				// Adds the object the field steps just filled; the next line start creates a fresh
				// object, so entries already listed are not overwritten.
				descLignes.add(currentDescLigne);
				inDescLigne = false;
			}
			
			// Cloture de la liste de lignes
			if(localName.equalsIgnoreCase(listValrPortfTag)) {
				// Hands over the list object itself; the next ListValrPortf start assigns a new
				// list to the field, leaving this section's list untouched.
				actionValeurs.setListValrPortf(descLignes);
			}
		}
		
		// Cloture de la balise d'une action
		if(localName.equalsIgnoreCase(valeurActionTag)) {
			// Stores the totals holder and clears the flag. A section absent from the XML never
			// reaches its setter, even though its holder was created in startDocument.
			detailPortefeuille.setValeurAction(actionValeurs);
			inAction = false;
		}
		
		
		// Parse des Titres Divers
		if(inDivers) {
			// Same steps as the action section, applied to the divers totals holder; the
			// obligation and OPCVM sections below follow the same pattern.
			applyValeurField(localName, diversValeurs);
			
			// Balises de la description d'une ligne
			if(inDescLigne) {
				applyDescLigneField(localName);
			}
			
			// Cloture d'une ligne
			if(localName.equalsIgnoreCase(descLignValrBmbsTag)) {
				descLignes.add(currentDescLigne);
				inDescLigne = false;
			}
			
			// Cloture de la liste de lignes
			if(localName.equalsIgnoreCase(listValrPortfTag)) {
				diversValeurs.setListValrPortf(descLignes);
			}
		}
		
		// Cloture de la balise des titres divers
		if(localName.equalsIgnoreCase(valeurDiversTag)) {
			detailPortefeuille.setValeurDivers(diversValeurs);
			inDivers = false;
		}
		
		
		
		// Parse des Titres Obligation
		if(inObligation) {
			applyValeurField(localName, obligationValeurs);
			
			// Balises de la description d'une ligne
			if(inDescLigne) {
				applyDescLigneField(localName);
			}
			
			// Cloture d'une ligne
			if(localName.equalsIgnoreCase(descLignValrBmbsTag)) {
				descLignes.add(currentDescLigne);
				inDescLigne = false;
			}
			
			// Cloture de la liste de lignes
			if(localName.equalsIgnoreCase(listValrPortfTag)) {
				obligationValeurs.setListValrPortf(descLignes);
			}
		}
		
		// Cloture de la balise d'une obligation
		if(localName.equalsIgnoreCase(valeurObligationTag)) {
			detailPortefeuille.setValeurObligation(obligationValeurs);
			inObligation = false;
		}
		
		
		
		// Parse des Titres OPCVM
		if(inOpcvm) {
			applyValeurField(localName, opcvmValeurs);
			
			// Balises de la description d'une ligne
			if(inDescLigne) {
				applyDescLigneField(localName);
			}
			
			// Cloture d'une ligne
			if(localName.equalsIgnoreCase(descLignValrBmbsTag)) {
				descLignes.add(currentDescLigne);
				inDescLigne = false;
			}
			
			// Cloture de la liste de lignes
			if(localName.equalsIgnoreCase(listValrPortfTag)) {
				opcvmValeurs.setListValrPortf(descLignes);
			}
		}
		
		// Cloture de la balise d'un OPCVM
		if(localName.equalsIgnoreCase(valeurOpcvmTag)) {
			detailPortefeuille.setValeurOpcvm(opcvmValeurs);
			inOpcvm = false;
		}
	}
	
	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}
	
	/**
	 * Creates the result, the summary and the four totals holders at every document start; lines
	 * and their list are created later, when their own tags open.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		detailPortefeuille = new TitreDetailPortefeuille();
		synthese = new TitreSynthValrLiqudt();
		actionValeurs = new TitreValeurPortefeuille();
		diversValeurs = new TitreValeurPortefeuille();
		obligationValeurs = new TitreValeurPortefeuille();
		opcvmValeurs = new TitreValeurPortefeuille();
	}
	
	/**
	 * Each opening tag empties the buffer and raises the flag for the block it opens; a tag
	 * matches at most one of these names, so the order of the checks does not matter.
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
		text = new StringBuffer();
		Logger.logTrace("TitreDetails", "<" + localName + ">");
		
		if(localName.equalsIgnoreCase(synthValrLiqudtTag)) {
			inSynthese = true;
		}
		
		if(localName.equalsIgnoreCase(valeurActionTag)) {
			inAction = true;
		}
		
		if(localName.equalsIgnoreCase(valeurDiversTag)) {
			inDivers = true;
		}
		
		if(localName.equalsIgnoreCase(valeurObligationTag)) {
			inObligation = true;
		}
		
		if(localName.equalsIgnoreCase(valeurOpcvmTag)) {
			inOpcvm = true;
		}
		
		if(localName.equalsIgnoreCase(listValrPortfTag)) {
			descLignes = new ArrayList<TitreDescLignValrBmbs>();
		}
		
		if(localName.equalsIgnoreCase(descLignValrBmbsTag)) {
			inDescLigne = true;
			currentDescLigne = new TitreDescLignValrBmbs();
		}
	}
	
	/**
	 * Copies one closing leaf of a section into its totals holder. Amounts are parsed as long and
	 * PartSurTotal as float, so "12.5" becomes 12.5f; any other tag name leaves the holder
	 * unchanged.
	 */
	private void applyValeurField(String field, TitreValeurPortefeuille valeur) {
		if(field.equalsIgnoreCase(montantTotalTag))
			valeur.setMontantTotal(Long.parseLong(text.toString()));
		
		if(field.equalsIgnoreCase(signeMontantTotalTag))
			valeur.setSigneMontantTotal(text.toString());
		
		if(field.equalsIgnoreCase(totalValuesLatentesTag))
			valeur.setTotalValuesLatentes(Long.parseLong(text.toString()));
		
		if(field.equalsIgnoreCase(signeTotalValuesLatentesTag))
			valeur.setSigneTotalValuesLatentes(text.toString());
			
		if(field.equalsIgnoreCase(partSurTotalTag))
			valeur.setPartSurTotal(Float.parseFloat(text.toString()));
	}
	
	/**
	 * Copies one closing leaf into the line opened by the last DescLignValrBmbs start. QttTitrLign
	 * stays text; amount, current price, average price and latent value are parsed as long, and
	 * Evolution as double, so "-3.2" becomes -3.2.
	 */
	private void applyDescLigneField(String field) {
		if(field.equalsIgnoreCase(codeValrIsinTag))
			currentDescLigne.setCodeValrIsin(text.toString());
		
		if(field.equalsIgnoreCase(liblRedtValrTag))
			currentDescLigne.setLiblRedtValr(text.toString());
		
		if(field.equalsIgnoreCase(codeFamlValrTag))
			currentDescLigne.setCodeFamlValr(text.toString());
		
		if(field.equalsIgnoreCase(qttTitrLignTag))
			currentDescLigne.setQttTitrLign(text.toString());
		
		if(field.equalsIgnoreCase(codeDevsTag))
			currentDescLigne.setCodeDevs(text.toString());
		
		if(field.equalsIgnoreCase(mtTitrLignTag))
			currentDescLigne.setMtTitrLign(Long.parseLong(text.toString()));
		
		if(field.equalsIgnoreCase(signMtTitrLignTag))
			currentDescLigne.setSignMtTitrLign(text.toString());	
		
		if(field.equalsIgnoreCase(coursActuelTag))
			currentDescLigne.setCoursActuel(Long.parseLong(text.toString()));
		
		if(field.equalsIgnoreCase(prixMoyenTag))
			currentDescLigne.setPrixMoyen(Long.parseLong(text.toString()));
		
		if(field.equalsIgnoreCase(montantValuesLatentesTag))
			currentDescLigne.setMontantValuesLatentes(Long.parseLong(text.toString()));
		
		if(field.equalsIgnoreCase(signeMontantValuesLatentesTag))
			currentDescLigne.setSigneMontantValuesLatentes(text.toString());
		
		if(field.equalsIgnoreCase(evolutionTag))
			currentDescLigne.setEvolution(Double.valueOf(Double.parseDouble(text.toString())));
	}
}
