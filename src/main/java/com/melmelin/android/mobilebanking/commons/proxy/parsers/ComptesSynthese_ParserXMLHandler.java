/*
 * Reads an account-summary XML response through SAX callbacks, then arranges the accounts into a
 * display list. startElement resets the text buffer and tracks position with flags: the holder
 * list, the other-accounts list, the current account and its EncoursM or EncoursM1 block.
 * endElement copies the buffered text into the current account, the current encours or the
 * ComptesSynthese result, and files each finished account. startDocument must run first, since it
 * creates the result and both lists. buildSynthese is called after parsing; it groups holder
 * accounts by category under header rows and appends the other-holder accounts.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ComptesSynthese_ParserXMLHandler  extends DefaultHandler  {
    /**
     * Label given to the header row that buildSynthese places before the other-holder accounts.
     */
    final private String                    autresComptesLabel ="Autres comptes";

    /**
     * Accounts with this product code, compared case-insensitively, are left out of both lists
     * when their element closes, and skipped again in buildSynthese.
     */
    private final String                    smilCode                    	= "SMIL";
    /**
     * The return-status tags below are matched by local name wherever they appear, not only at the
     * top of the document.
     */
    private final String                    tagCodeRetour               	= "CodeRetour";
    private final String                    tagLibelleRetour            	= "LibelleRetour";
    private final String                    tagResultat                 	= "Resultat";
    private final String                    tagMessage                  	= "Message";

    private final String                    tagLstComptesInternesTit    		= "lstComptesInternesTit";
    private final String                    tagLstComptesInternesAutre    		= "lstComptesInternesAutre";
    private final String                    tagCompteInterneSynt    			= "compteInterneSynt";
    private final String                    tagNumeroRib               			= "NumeroRib";
    private final String                    tagNumeroCompteReduit       		= "NumeroCompteReduit";
    private final String                    tagLibelleTypeProduit				= "LibelleTypeProduit";
    private final String                    tagMontantSoldeCompte    			= "MontantSoldeCompte";
    private final String                    tagIntituleProduit  				= "IntituleProduit";
    private final String                    tagLibelleAbregeTypeProd			= "LibelleAbregeTypeProd";
    private final String                    tagIsClicable    					= "IsClicable";
    private final String                    tagCodeSens  						= "CodeSens";
    private final String                    tagMontantDecouvert   				= "MontantDecouvert";
    private final String                    tagCodeSensDecouvert    			= "CodeSensDecouvert";
    private final String                    tagCodeProduit						= "CodeProduit";
    private final String                    tagCodeCategorieProduit    			= "CodeCategorieProduit";
    private final String                    tagNumeroRibCompteLie    			= "NumeroRibCompteLie";
    private final String                    tagCodeDevise						= "CodeDevise";
    private final String                    tagCodeDeviseDecouvert    			= "CodeDeviseDecouvert";


    /**
     * The encours tags reuse the account tag names NumeroRib, NumeroCompteReduit, CodeSens and
     * CodeDevise; endElement tells them apart only through the inEncoursM and inEncoursM1 flags.
     */
    private final String                    tagEncoursM							= "EncoursM";
    private final String                    tagEncoursM1						= "EncoursM1";
    private final String                    tagNumeroRibEnCours               	= "NumeroRib";
    private final String                    tagNumeroCompteReduitEnCours       	= "NumeroCompteReduit";
    private final String                    tagDateImputation					= "DateImputation";
    private final String                    tagMontantSoldeEnCours    			= "MontantSoldeEnCours";
    private final String                    tagCodeSensEnCours    				= "CodeSens";
    private final String                    tagCodeDeviseEnCours    			= "CodeDevise";


    private ComptesSynthese 			synthese;
    /**
     * Position flags: the two list flags are set exclusively of each other on list entry, and the
     * encours flags are set only while inside an account.
     */
    private boolean 							inLstComptesInternesTit = false;
    private boolean 							inLstComptesInternesAutre = false;
    private boolean 							inCompteInterne = false;
    private boolean 							inEncoursM = false;
    private boolean 							inEncoursM1 =false;

    /**
     * Holder accounts (lstComptesInternesTit) and accounts of other holders
     * (lstComptesInternesAutre), each in document order and without SMIL accounts; created in
     * startDocument.
     */
    private ArrayList<CompteInterneSynt> 		comptesInternes; 
    private ArrayList<CompteInterneSynt> 		comptesInternesAutres; 

    /**
     * Account and encours block being filled; each is replaced with a new object at every
     * compteInterneSynt, EncoursM or EncoursM1 start tag.
     */
    private CompteInterneSynt 				currentCompte;
    private CompteInterneEnCoursSynt		currentEncours;

    /**
     * Text of the element being read. It is replaced at every start tag, so at an end tag it holds
     * the text that followed the last opened element. It is null until the first start tag.
     */
    private StringBuffer 					textBuffer;

    /**
     * Pattern for DateImputation values; text that does not match leaves the date unset.
     */
    private SimpleDateFormat 				dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds the display list from the accounts collected during parsing, so call it only after
     * the parse has finished; it reads comptesInternes, comptesInternesAutres and synthese. Holder
     * accounts appear grouped in the order A, B, C, Cbis, D, and each group is led by a header row
     * whose product code is the category name. Other-holder accounts follow, led by one header
     * row. For example, holder categories B, A, B give [header A, A account, header B, first B,
     * second B].
     */
    public 	ComptesSynthese 				buildSynthese()
    {

        ArrayList<CompteInterneSynt> comptesInternesFiltres = new ArrayList<CompteInterneSynt>();
        ArrayList<CompteInterneSynt> comptesCategorieA = new ArrayList<CompteInterneSynt>();
        ArrayList<CompteInterneSynt> comptesCategorieB = new ArrayList<CompteInterneSynt>();
        ArrayList<CompteInterneSynt> comptesCategorieC = new ArrayList<CompteInterneSynt>();
        ArrayList<CompteInterneSynt> comptesCategorieCbis = new ArrayList<CompteInterneSynt>();
        ArrayList<CompteInterneSynt> comptesCategorieD = new ArrayList<CompteInterneSynt>();

        
        ArrayList<CompteInterneSynt> comptesInternesTri;
    
        
        
    	CompteInterneSynt cat;
        comptesInternesTri	  = new ArrayList<CompteInterneSynt>();
        // Shared non-clickable flag for every header row.
        Boolean clickable = new Boolean(false);
        
        // Each flag records that a category already has its header, so only the first account of a
        // category adds one.
        boolean categorieAExists=false;  
        boolean categorieBExists=false;  
        boolean categorieDExists=false;  
        boolean categorieCbisExists=false;  
        boolean categorieCExists=false;  
    
        // classement des comptes par categories
        for (CompteInterneSynt comptesInterne:comptesInternes) {
            // process internal accounts not SMIL
            if (!comptesInterne.getCodeProduit().equalsIgnoreCase((smilCode))){
        	// An account whose category is not A, B, C, Cbis or D matches no case, goes into none
        	// of the groups and is missing from the result. A null category code makes this switch
        	// throw NullPointerException.
        	switch (comptesInterne.getCodeCategorieProduit())
        	{
        	case "A":
        	    if (!categorieAExists)
        	    {
        	       	cat=new CompteInterneSynt();
        	     	cat.setCodeProduit("A");
        	     	cat.setIsClicable(clickable);
        	     	comptesCategorieA.add(cat);
        	    }
        	    comptesCategorieA.add(comptesInterne);
        	    categorieAExists=true;
        	    break;
           	case "B":
            	    if (!categorieBExists)
            	    {
            	       	cat=new CompteInterneSynt();
             	     	cat.setCodeProduit("B");
             	      	cat.setIsClicable(clickable);
           	     	comptesCategorieB.add(cat);
            	    }
            	    comptesCategorieB.add(comptesInterne);
            	    categorieBExists=true;
            	    break;
           	case "C":
            		// Category C accounts with product code AS or NATV are moved into the Cbis
            		// group. They share the Cbis header flag with the Cbis case, so Cbis gets one
            		// header whichever case reaches it first.
            		if ((comptesInterne.getCodeProduit().equalsIgnoreCase("AS"))||(comptesInterne.getCodeProduit().equalsIgnoreCase("NATV")))
            		{
                	    if (!categorieCbisExists)
                	    {
                	       	cat=new CompteInterneSynt();
                 	     	cat.setCodeProduit("Cbis");
                 	     	cat.setIsClicable(clickable);
                	     	comptesCategorieCbis.add(cat);
                	    }
                	    comptesCategorieCbis.add(comptesInterne);
                	    categorieCbisExists=true;	
            		} else {
            			if (!categorieCExists)
                	    {
                	       	cat=new CompteInterneSynt();
                 	     	cat.setIsClicable(clickable);
                 	     	cat.setCodeProduit("C");
                	     	comptesCategorieC.add(cat);
                	    }
                	    comptesCategorieC.add(comptesInterne);
                	    categorieCExists=true;
            		}
           		break;
           	case "Cbis":
                	    if (!categorieCbisExists)
                	    {
                	       	cat=new CompteInterneSynt();
                 	     	cat.setCodeProduit("Cbis");
                 	     	cat.setIsClicable(clickable);
                	     	comptesCategorieCbis.add(cat);
                	    }
                	    comptesCategorieCbis.add(comptesInterne);
                	    categorieCbisExists=true;
           		break;
           	case "D":
           		if (!categorieDExists)
                	    {
                	       	cat=new CompteInterneSynt();
                 	     	cat.setCodeProduit("D");
                 	     	cat.setIsClicable(clickable);
                	     	comptesCategorieD.add(cat);
                	    }
                	    comptesCategorieD.add(comptesInterne);
                	   categorieDExists=true; 
           		    break;

        		}
        	comptesInternesFiltres.add(comptesInterne);
        	}
        }
    
        // The groups are concatenated in fixed category order; within a group, accounts keep
        // document order.
        for (CompteInterneSynt cptA:comptesCategorieA) {
        	comptesInternesTri.add(cptA);
        }
        for (CompteInterneSynt cptB:comptesCategorieB) {
        	comptesInternesTri.add(cptB);
        }
        for (CompteInterneSynt cptC:comptesCategorieC) {
        	comptesInternesTri.add(cptC);
        }
        for (CompteInterneSynt cptCbis:comptesCategorieCbis) {
        	comptesInternesTri.add(cptCbis);
        }
        for (CompteInterneSynt cptD:comptesCategorieD) {
        	comptesInternesTri.add(cptD);
        }
    
    
    	// ajout compte "Autres comptes" et de ses comptes en fin de table
    	if (comptesInternesAutres.size()>0)
    	{
    		// The other-accounts header is added only when at least one such account exists; with
    		// none, the list ends after the last holder group.
    		cat=new CompteInterneSynt();

    		cat.setCodeProduit("ENTETE_AUTRES_CPT");
    		cat.setLibelleTypeProduit(autresComptesLabel);
    		cat.setIsClicable(clickable);
    		comptesInternesTri.add(cat);
    	}
    	
    	// Other-holder accounts are appended as read, with no category grouping or category
    	// headers.
    	for (CompteInterneSynt compte:comptesInternesAutres) {
    		comptesInternesTri.add(compte);
    	}
    
        // The sorted list replaces the account list on the same synthese object filled during
        // parsing, and that object is returned.
        synthese.setListeComptes(comptesInternesTri);
        
        return synthese;
    }
    
    /**
     * Appends each chunk of text to the current buffer, because SAX may deliver one element's text
     * in several calls. Text arriving before the first start tag is dropped, since the buffer is
     * still null then. The third argument is used as the character count for new String.
     */
    @Override
    public void 					characters(char[] ch, int start, int end)
	    throws SAXException
	    {
		// Retrieves the string value
		String value = new String(ch, start, end);
		// Appending the value to the buffer in case the character method is
		// called more than one time in the same node.
		if (textBuffer == null)
		    return;
		else {
		    // Appending the value to the buffer
		    textBuffer.append(value);
		    // Logs the whole accumulated buffer on each chunk, not only the new piece.
		    Logger.logTrace("Synthese", textBuffer.toString());
		}
	    }

	    /**
	     * Stores the buffered text according to the closing tag's local name, compared
	     * case-insensitively. Return-status fields are set at any depth. Account fields are set
	     * only inside an account and outside its encours blocks, and encours fields only inside
	     * EncoursM or EncoursM1. Closing tags for an account or a list also update the position
	     * flags.
	     */
	    @Override
	    public void 					endElement(String uri, String localName, String qName)
	    throws SAXException
	    {
		Logger.logTrace("Synthese", "</" + localName + ">");

		if (localName.equalsIgnoreCase(tagCodeRetour)) {
		    synthese.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(tagLibelleRetour)) {
		    synthese.setLibelleRetour(textBuffer.toString());
		}
		// An empty Resultat leaves any earlier value in place.
		if (localName.equalsIgnoreCase(tagResultat)&&(!textBuffer.toString().equals(""))) {
		    synthese.setResultat(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(tagMessage)) {
		    synthese.setMessage(textBuffer.toString());
		}
		
		// Account fields are taken only outside the encours blocks, because those blocks reuse
		// some of the same tag names.
		if ((inCompteInterne)&&(!inEncoursM)&&(!inEncoursM1)) {
		    if (localName.equalsIgnoreCase(tagCodeCategorieProduit)) {
			currentCompte.setCodeCategorieProduit(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagCodeProduit)) {
		    	
			    // Product codes AS and NATV force category Cbis. A CodeCategorieProduit element
			    // that closes later in the same account overwrites this, so the result depends on
			    // element order.
			    if ((textBuffer.toString().equalsIgnoreCase("AS")) || (textBuffer.toString().equalsIgnoreCase("NATV")))
			    {

			    	currentCompte.setCodeProduit(textBuffer.toString());
			    	currentCompte.setCodeCategorieProduit("Cbis");
			    }
			    
			    currentCompte.setCodeProduit(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagCodeSens)) {
		    	currentCompte.setCodeSens(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagCodeSensDecouvert)) {
		    	currentCompte.setCodeSensDecouvert(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagIntituleProduit)) {
		    	currentCompte.setIntituleProduit(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagIsClicable)) {
			// Only the text true, in any case, makes the account clickable; anything else,
			// including empty text, makes it not clickable.
			if (textBuffer.toString().equalsIgnoreCase("true"))
			    currentCompte.setIsClicable(true);
			else
			    currentCompte.setIsClicable(false);
		    }
		    if (localName.equalsIgnoreCase(tagLibelleTypeProduit)) {
		    	// The product type label is stored in upper case.
		    	currentCompte.setLibelleTypeProduit(textBuffer.toString().toUpperCase());
		    }
		    if (localName.equalsIgnoreCase(tagLibelleAbregeTypeProd)) {
		    	currentCompte.setLibelleAbregeTypeProduit(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagMontantDecouvert)) {
			// Unlike the balance below, empty text is not skipped here: Long.parseLong throws
			// NumberFormatException on empty or decimal text such as 12.5.
			currentCompte.setMontantDecouvert(Long.parseLong(textBuffer.toString()));
		    }
			if (localName.equalsIgnoreCase(tagMontantSoldeCompte)) {
			    // Empty balance text is skipped, so the balance stays unset.
			    if (!textBuffer.toString().isEmpty())
				currentCompte.setMontantSoldeCompte(Double.parseDouble(textBuffer.toString()));
			}
		    if (localName.equalsIgnoreCase(tagNumeroCompteReduit)) {
		    	currentCompte.setNumeroCompteReduit(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagNumeroRib)) {
		    	currentCompte.setNumeroRib(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagNumeroRibCompteLie)) {
		    	currentCompte.setNumeroRibCompteLie(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagCodeDevise)) {
			currentCompte.setCodeDevise(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagCodeDeviseDecouvert)) {
			currentCompte.setCodeDeviseDecouvert(textBuffer.toString());
		    }
			
		} else if ((inEncoursM)||(inEncoursM1)){
		    if (textBuffer !=null) {
		    if (localName.equalsIgnoreCase(tagNumeroRibEnCours)) {
			currentEncours.setNumeroRib(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagNumeroCompteReduitEnCours)) {
			currentEncours.setNumeroCompteReduit(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagCodeSensEnCours)) {
			currentEncours.setCodeSens(textBuffer.toString());
		    }
		    if (localName.equalsIgnoreCase(tagDateImputation)) {
		    	try {
		    	    // A ParseException is swallowed, so text that does not match yyyy-MM-dd leaves
		    	    // the date unset without stopping the parse.
		    	    currentEncours.setDateImputation(dateFormat.parse(textBuffer.toString()));
		    	} catch (ParseException e) {
		    	}
		    }
		    if (localName.equalsIgnoreCase(tagMontantSoldeEnCours)) {
		    	// Float.parseFloat throws NumberFormatException on empty text.
		    	currentEncours.setMontantSoldeEnCours(Float.parseFloat(textBuffer.toString()));
		    }
		    if (localName.equalsIgnoreCase(tagCodeDeviseEnCours)) {
		    	currentEncours.setCodeDevise(textBuffer.toString());
		    }
				}
		    // Closing the block attaches it to the current account and clears the flag, so later
		    // NumeroRib or CodeSens tags go back to the account fields.
		    if (localName.equalsIgnoreCase(tagEncoursM)&&(inEncoursM)) {
			currentCompte.setEncoursM(currentEncours);
			inEncoursM=false;
		    }
		    if (localName.equalsIgnoreCase(tagEncoursM1)&&(inEncoursM1)) {
			currentCompte.setEncoursM1(currentEncours);
			inEncoursM1=false;
		    }
		}
		
		// A finished account is filed into the list of the enclosing list element and marked as
		// holder or not; SMIL accounts are dropped.
		if (localName.equalsIgnoreCase(tagCompteInterneSynt)) {
			if (!currentCompte.getCodeProduit().equalsIgnoreCase((smilCode))) { 
				if (inLstComptesInternesTit)
			    {
				currentCompte.setIsTitulaire(true);
				comptesInternes.add(currentCompte);
			    }
			    if (inLstComptesInternesAutre)
			    {
				currentCompte.setIsTitulaire(false);
				comptesInternesAutres.add(currentCompte);
			    }
			}
		    inCompteInterne=false;
		}
		// Leaving a list clears its flag, so an account element outside both lists is not filed.
		if (localName.equalsIgnoreCase(tagLstComptesInternesTit)) {
		    inLstComptesInternesTit=false;
		    
		}
		if (localName.equalsIgnoreCase(tagLstComptesInternesAutre)) {
		    inLstComptesInternesAutre=false;
		}
		
	    }

	    @Override
	    public void 					processingInstruction(String target, String data)
	    throws SAXException
	    {
		super.processingInstruction(target, data);
	    }

	    /**
	     * Creates a fresh result and empty lists at the start of each document; the position flags
	     * and current objects are not reset here.
	     */
	    @Override
	    public void					 	startDocument() throws SAXException
	    {
		super.startDocument();
		synthese = new ComptesSynthese();
		comptesInternes = new ArrayList<CompteInterneSynt>();
		comptesInternesAutres = new ArrayList<CompteInterneSynt>();
	    }

	    /**
	     * Resets the text buffer for every element and updates the position flags. A new account
	     * object is created only for compteInterneSynt inside one of the two lists.
	     */
	    @Override
	    public void 					startElement(String uri, String localName,
		    String qName, Attributes attributes) throws SAXException
	    {
		// Initializing the buffer and the encounter state related instance
		// variable
		textBuffer = new StringBuffer();

		
		Logger.logTrace("Synthese", "<" + localName + ">");

		

		// entree dans une liste de comptes
		if (localName.equalsIgnoreCase(tagLstComptesInternesTit)) {
		    inLstComptesInternesTit = true;
		    inLstComptesInternesAutre=false;
		}
		if (localName.equalsIgnoreCase(tagLstComptesInternesAutre)) {
		    inLstComptesInternesTit = false;
		    inLstComptesInternesAutre=true;
		}
		// Entering an account clears both encours flags, so a block left open from an earlier
		// account does not capture this account's fields.
		if ((inLstComptesInternesTit)&&(localName.equalsIgnoreCase(tagCompteInterneSynt))) {
		    currentCompte = new CompteInterneSynt();
		    inCompteInterne=true;
		    inEncoursM=false;
		    inEncoursM1=false;
		}
		if ((inLstComptesInternesAutre)&&(localName.equalsIgnoreCase(tagCompteInterneSynt))) {
		    currentCompte = new CompteInterneSynt();
		    inCompteInterne=true;
		    inEncoursM=false;
		    inEncoursM1=false;
		}
		
		if (inCompteInterne) {
		    // EncoursM and EncoursM1 are recognised only inside an account, and each starts a new
		    // encours object.
		    if (localName.equalsIgnoreCase(tagEncoursM)) {
		    	inEncoursM=true;
		    	inEncoursM1=false;
		    	currentEncours = new CompteInterneEnCoursSynt();
		    }
		    if (localName.equalsIgnoreCase(tagEncoursM1)) {
		    	inEncoursM=false;
		    	inEncoursM1=true;
		    	currentEncours = new CompteInterneEnCoursSynt();
		    }
		}
	    }

}
