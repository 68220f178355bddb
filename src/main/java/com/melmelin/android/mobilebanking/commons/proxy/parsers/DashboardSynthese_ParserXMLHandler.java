/*
 * Builds a ComptesSynthese from an account summary response. Accounts appear inside a holder list
 * or an other-accounts list, and each one carries its own fields, optional EncoursM and EncoursM1
 * blocks and an optional ListeHisto of HistoCpt operations. Several tag names (NumeroRib,
 * NumeroCompteReduit, CodeSens, CodeDevise) occur at more than one level. startElement therefore
 * sets flags for the current list, account, pending block and history, and endElement uses them to
 * pick the object that receives the text. getComptesSynthese merges both lists once parsing is
 * over.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DashboardSynthese_ParserXMLHandler extends DefaultHandler {

	
	private ComptesSynthese synthese;
	/**
	 * Holds the accounts closed while the holder list was open, plus every account whose product
	 * code is SMIL.
	 */
	private ArrayList<CompteInterneSynt> titulaireComptes;
	private ArrayList<CompteInterneSynt> autreComptes;
	
	private boolean inTitulaireList;
	private boolean inAutreList;
	/**
	 * Set when an account element starts inside either list and cleared at its end tag; account
	 * fields are stored only while it is set.
	 */
	private boolean inCompte;
	
	/**
	 * At most one of these two flags is true; while either is set, the shared tag names go to
	 * currentEncours instead of the account.
	 */
	private boolean inEncoursM;
	private boolean inEncoursM1;
	
	/**
	 * Operations of the current ListeHisto; a new list is created at each ListeHisto start, so
	 * accounts never share one.
	 */
	private ArrayList<HistoOp> histoOps;
	
	private HistoOp currentHisto;
	private CompteInterneSynt currentCompte;
	private CompteInterneEnCoursSynt currentEncours;

	
	private StringBuffer text;
	
	
	private final String smilTag = "SMIL";
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	
	private final String lstComptesDashTitTag = "lstComptesDashTit";
	private final String lstComptesDashAutreTag = "lstComptesDashAutre";
	private final String compteInterneTag = "compteInterneDashboard";
	
	
	private final String numeroRibTag = "NumeroRib";
	private final String numeroCompteReduitTag = "NumeroCompteReduit";
	private final String libelleTypeProduitTag = "LibelleTypeProduit";
	private final String montantSoldeCompteTag = "MontantSoldeCompte";
	private final String intituleProduitTag = "IntituleProduit";
	private final String libelleAbregeTypeProdTag = "LibelleAbregeTypeProd";
	private final String isClicableTag = "IsClicable";
	private final String codeSensTag = "CodeSens";
	private final String montantDecouvertTag = "MontantDecouvert";
	private final String codeSensDecouvertTag = "CodeSensDecouvert";
	private final String codeProduitTag = "CodeProduit";
	private final String codeCategorieProduitTag = "CodeCategorieProduit";
	private final String numeroRibCompteLieTag = "NumeroRibCompteLie";
	private final String codeDeviseTag = "CodeDevise";
	private final String codeDeviseDecouvertTag = "CodeDeviseDecouvert";
	
	
	private final String listeHistoTag = "ListeHisto";
	private final String histoCptTag = "HistoCpt";
	
	private final String dateOprtTag = "DateOprt";
	private final String liblOprtTag = "LiblOprt";
	private final String mtOprtTag = "MtOprt";
	private final String codeDeviseOprtTag = "CodeDevise";
	private final String sensOprtTag = "SensOprt";
	private final String refrOprtTag = "RefrOprt";
	private final String codeTypeEcritTag = "CodeTypeEcrit";
	
	private final String encoursMTag="EncoursM";
	private final String encoursM1Tag="EncoursM1";
	private final String numeroRibEncoursTag = "NumeroRib";
	private final String numeroCompteReduitEncoursTag = "NumeroCompteReduit";
	private final String dateImputationTag = "DateImputation";
	private final String montantSoldeEnCoursTag = "MontantSoldeEnCours";
	private final String codeSensEncoursTag = "CodeSens";
	private final String codeDeviseEncoursTag = "CodeDevise";
	
	/**
	 * One formatter shared by history dates and pending-balance dates.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	/**
	 * True from a ListeHisto start tag to its end tag; it keeps a history CodeDevise from
	 * overwriting the account currency.
	 */
	private boolean inListeHisto = false;
	
	public ComptesSynthese getComptesSynthese(){
		
			// Must be called after parsing, since the lists are created in startDocument. Holder
			// accounts come first and the others after, each group in document order. The flag is
			// written onto the parsed objects themselves, so a second call returns a new list
			// holding the same objects.
			ArrayList<CompteInterneSynt> comptes = new ArrayList<CompteInterneSynt>();
			for (CompteInterneSynt cpt:titulaireComptes){
				cpt.setIsTitulaire(true);
				comptes.add(cpt);
			}
			for(CompteInterneSynt cpt:autreComptes){
				cpt.setIsTitulaire(false);
				comptes.add(cpt);
			}
				synthese.setListeComptes(comptes);
		return synthese;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		
		
		String s = new String(ch, start, length);
		if (text != null)
			 this.text.append(s);
		
	}


	@Override
	public void endElement (String uri, String localName, String qName)
			throws SAXException {

		
	String str = text.toString();
	
		
		Logger.logTrace("Synthese",str);
		Logger.logTrace("Synthese","</" + localName + ">");
		
		//CodeRetour
		if(localName.equalsIgnoreCase(codeRetourTag))
			synthese.setCodeRetour(text.toString());
		//LibelleRetour
		if(localName.equalsIgnoreCase(libelleRetourTag))
			synthese.setLibelleRetour(text.toString());
		
		
		 // Account and history fields are handled only outside pending blocks; the same tag names
		 // inside EncoursM or EncoursM1 fall through to the branch below.
		 if(inCompte&&!inEncoursM&&!inEncoursM1){
				 //CodeCategorieProduit
				 if(localName.equalsIgnoreCase(codeCategorieProduitTag))
					 currentCompte.setCodeCategorieProduit(text.toString());
				 //CodeProduit
				 if(localName.equalsIgnoreCase(codeProduitTag))
					 currentCompte.setCodeProduit(text.toString());
				 //CodeSens
				 if(localName.equalsIgnoreCase(codeSensTag))
					currentCompte.setCodeSens(text.toString());
				 //Code Sens decouvert
				 if(localName.equalsIgnoreCase(codeSensDecouvertTag))
					currentCompte.setCodeSensDecouvert(text.toString());
				 //IntituleProduit
				 if(localName.equalsIgnoreCase(intituleProduitTag))
					currentCompte.setIntituleProduit(text.toString());
				 //IsClicable
				 if(localName.equalsIgnoreCase(isClicableTag)){
					 // The comparison ignores case, so "TRUE" counts; any other value, including
					 // empty text, means not clickable.
					 if(text.toString().equalsIgnoreCase("true"))
						 currentCompte.setIsClicable(true);
					 else
						 currentCompte.setIsClicable(false);
				 }	
				 //LibelleTypeProduit
				 if(localName.equalsIgnoreCase(libelleTypeProduitTag))
					currentCompte.setLibelleTypeProduit(text.toString());
				 //Libelle abrege produit
				 if(localName.equalsIgnoreCase(libelleAbregeTypeProdTag))
					 currentCompte.setLibelleAbregeTypeProduit(text.toString());
				 //MontantDecouvert
				 if(localName.equalsIgnoreCase(montantDecouvertTag))
					currentCompte.setMontantDecouvert(Long.parseLong(text.toString()));
				 //MontantSoldeCompte
				 if(localName.equalsIgnoreCase(montantSoldeCompteTag)){
					// MontantDecouvert above must be an integer string, while this balance is read
					// as a double, so "-125.40" gives -125.4; text that does not parse throws
					// NumberFormatException out of the parse.
					currentCompte.setMontantSoldeCompte(Double.parseDouble(text.toString()));	 
				 }	
				 //NumeroCompteReduit
				 if(localName.equalsIgnoreCase(numeroCompteReduitTag))
					currentCompte.setNumeroCompteReduit(text.toString());
				 //NumeroRib
				 if(localName.equalsIgnoreCase(numeroRibTag))
					currentCompte.setNumeroRib(text.toString());
				 //NumeroRibCompteLie
				 if(localName.equalsIgnoreCase(numeroRibCompteLieTag))
					currentCompte.setNumeroRibCompteLie(text.toString());		 
					 //devise 
				 if(localName.equalsIgnoreCase(codeDeviseTag)&&!inListeHisto)
					currentCompte.setCodeDevise(text.toString());
				 //devise decouvert
				 if(localName.equalsIgnoreCase(codeDeviseDecouvertTag))
					currentCompte.setCodeDeviseDecouvert(text.toString());
				 //HISTO
				 if(inListeHisto){
					 // History closing tags are matched in an else-if chain; the HistoCpt end tag
					 // appends the operation built since its start tag.
					 if(localName.equalsIgnoreCase(histoCptTag))
						 histoOps.add(currentHisto);
					 else if(localName.equalsIgnoreCase(listeHistoTag)){
						 // The list goes to the account open when ListeHisto ends; a history
						 // outside any account never reaches this branch.
						 currentCompte.setListHistoDashboard(histoOps);
						 inListeHisto=false;
					 }
					 else if(localName.equalsIgnoreCase(dateOprtTag))
					 	try {
							// An unparseable date leaves the operation date unset; MtOprt below
							// must be an integer string.
							currentHisto.setDateOprt(dateFormat.parse(text.toString()));
						} catch (ParseException e) {
						}
					 else if(localName.equalsIgnoreCase(liblOprtTag))
						 currentHisto.setLiblOprt(text.toString());
					 else if(localName.equalsIgnoreCase(mtOprtTag))
						 currentHisto.setMtOprt(Long.parseLong(text.toString()));
					 else if(localName.equalsIgnoreCase(codeDeviseOprtTag))
						 currentHisto.setCodeDevise(text.toString());
					 else if(localName.equalsIgnoreCase(sensOprtTag))
						 currentHisto.setSensOprt(text.toString());
					 else if(localName.equalsIgnoreCase(refrOprtTag))
						 currentHisto.setRefrOprt(text.toString());
					 else if(localName.equalsIgnoreCase(codeTypeEcritTag))
						 currentHisto.setCodeTypeEcrit(text.toString());
				 }
				 

		}
		//Sinon, on ne traite que les donnees en cours
		else if (inEncoursM||inEncoursM1) {
			// Pending fields are stored only while their block is open; the matching closing tag
			// then hands the finished block to the account.
			if (text != null) {
				//NumeroRib
				  if(localName.equalsIgnoreCase(numeroRibEncoursTag))
					 currentEncours.setNumeroRib(text.toString());
				 //NumeroCompteReduit
				 if(localName.equalsIgnoreCase(numeroCompteReduitEncoursTag))
					currentEncours.setNumeroCompteReduit(text.toString());
				 //CodeSens
				 if(localName.equalsIgnoreCase(codeSensEncoursTag))
					currentEncours.setCodeSens(text.toString());
				//date imputation
				 if(localName.equalsIgnoreCase(dateImputationTag))
				 	try {
						// MontantSoldeEnCours below is parsed as a float, so "310.5" gives 310.5f.
						currentEncours.setDateImputation(dateFormat.parse(text.toString()));
					} catch (ParseException e) {
					}					
				 //MontantSoldeEnCours
				 if(localName.equalsIgnoreCase(montantSoldeEnCoursTag))
					currentEncours.setMontantSoldeEnCours(Float.parseFloat(text.toString()));
				//code devise
				 if(localName.equalsIgnoreCase(codeDeviseEncoursTag))
					currentEncours.setCodeDevise(text.toString());
			}
			
			//Encours M
			 if(localName.equalsIgnoreCase(encoursMTag)&&inEncoursM){
				 // Each flag is cleared only by its own closing tag, after which the shared tag
				 // names go back to the account.
				 currentCompte.setEncoursM(currentEncours);
				 inEncoursM=false;
			 }
			//Encours M1
			 if(localName.equalsIgnoreCase(encoursM1Tag)&&inEncoursM1){
				 currentCompte.setEncoursM1(currentEncours);
				 inEncoursM1=false;
			 }
		}


		 //On cloture le compte
		 if(localName.equalsIgnoreCase(compteInterneTag)){
			 // CodeProduit must have been read for this account, since its value is compared here.
			 // A SMIL product is filed as a holder account even inside the other-accounts list:
			 // CodeProduit "smil" under lstComptesDashAutre lands in titulaireComptes and later
			 // gets isTitulaire true.
			 if(!currentCompte.getCodeProduit().equalsIgnoreCase(smilTag)){
				 if(inTitulaireList)
					 titulaireComptes.add(currentCompte);
				 if(inAutreList)
					 autreComptes.add(currentCompte);
			 }
			 else
				 titulaireComptes.add(currentCompte);
			// Clearing this stops later tags from writing into the finished account until the next
			// account starts.
			inCompte=false;
			}
		 //On sort de la liste de comptes titulaire
		 if(localName.equalsIgnoreCase(lstComptesDashTitTag))
			inTitulaireList=false;
		 //on sort de la liste des autres comptes
		 if(localName.equalsIgnoreCase(lstComptesDashAutreTag))
			inAutreList=false;
		}

	
	
	@Override
	public void processingInstruction (String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}



	@Override
	public void startDocument ()
			throws SAXException {
		super.startDocument();
		
		synthese = new ComptesSynthese();
		titulaireComptes = new ArrayList<CompteInterneSynt>();
		autreComptes = new ArrayList<CompteInterneSynt>();
	}



	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		
		text = new StringBuffer();
		Logger.logTrace("Synthese", "<" + localName + ">");
		
		
		//liste comptes "titulaire"
		if(localName.equalsIgnoreCase(lstComptesDashTitTag)){
			// Opening one list closes the other, so an account is filed under the list whose start
			// tag came last.
			inTitulaireList=true;
			inAutreList = false;
		}
		//liste Autres comptes
		if(localName.equalsIgnoreCase(lstComptesDashAutreTag)){
			inTitulaireList=false;
			inAutreList = true;
		}
		//compte titulaire
		if(inTitulaireList)
			if(localName.equalsIgnoreCase(compteInterneTag)){
				// A fresh account for each element; the pending flags are reset so that a block
				// left open in the previous account cannot capture this account's fields.
				currentCompte = new CompteInterneSynt();
				inCompte = true;
				inEncoursM = false;
				inEncoursM1 = false;
			}
		//Autres comptes
		if(inAutreList)
			if(localName.equalsIgnoreCase(compteInterneTag)){
				currentCompte = new CompteInterneSynt();
				inCompte = true;
				inEncoursM = false;
				inEncoursM1 = false;
			}
		//dans un compte : debut des encours M ou M1
		if(inCompte){
			// Pending blocks are recognised only inside an account, and each one gets a new holder
			// object.
			if(localName.equalsIgnoreCase(encoursMTag)){
				inEncoursM=true;
				inEncoursM1 = false;
				currentEncours = new CompteInterneEnCoursSynt();
			}
			if(localName.equalsIgnoreCase(encoursM1Tag)){
				inEncoursM=false;
				inEncoursM1 = true;
				currentEncours = new CompteInterneEnCoursSynt();
			}
		}
		
		// History start tags are taken at any depth, but endElement stores their content only
		// inside an account.
		if(localName.equalsIgnoreCase(listeHistoTag)){
			inListeHisto=true;
			histoOps = new ArrayList<HistoOp>();
		}
		if(localName.equalsIgnoreCase(histoCptTag)){
			currentHisto = new HistoOp();
		}
		
			
					
				}


	
	
	
	
	
	
}
