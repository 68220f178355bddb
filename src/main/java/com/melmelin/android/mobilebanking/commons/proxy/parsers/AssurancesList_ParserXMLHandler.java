package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.assurance.Assurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance.AssurancesResponse;
import com.melmelin.android.mobilebanking.commons.entities.assurance.ContainerAssurance;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Class AssurancesList_ParserXMLHandler.
 */
public class AssurancesList_ParserXMLHandler extends DefaultHandler
{
    // RECUP DONNEES : Les différentes zones

	/** The text. */
	private StringBuffer text;

    //ArrayList des Assurances
	/** The assurancesRes. */
	private ArrayList<Assurance> assurancesRes;
	
	/** The assurances. */
	private ArrayList<Assurance> assurances;
	
	/** The current assurance. */
	private Assurance currentAssurance;

	/** The response. */
	private AssurancesResponse response;

	/** The container. */
	private ContainerAssurance container;
	
	/** The result tag. */
	private final String resultTag = "Resultat";
	
	/** The code retour tag. */
	private final String codeRetourTag = "CodeRetour";
	
	/** The libelle retour tag. */
	private final String libelleRetourTag = "LibelleRetour";

	/** The container tag. */
    private final String containerTag = "ContainerAssurances";
    
    /** The title tag. */
    private final String titleTag = "Title";
    
    /** The cat assurance tag. */
    private final String catAssuranceTag = "CatAssurance";

	/** The lst assurances tag. */
	private final String lstAssurancesTag = "LstAssurances";
	
	/** The lst assurances res tag. */
	private final String lstAssurancesResTag = "LstAssurancesRes";

    /** The assurance tag. */
    private final String assuranceTag = "Assurance";
	
	/** The num contrat tag. */
	private final String numContratTag = "NumContrat";
	
	/** The etat tag. */
	private final String etatTag = "Etat";
	
	/** The first effet tag. */
	private final String firstEffetTag = "FirstEffet";
	
	/** The caracteristique tag. */
	private final String caracteristiqueTag = "Caracteristique";
	
	/** The id produit tag. */
	private final String idProduitTag = "IdProduit";
	
	/** The version contrat tag. */
	private final String versionContratTag = "VersionContrat";

    /** The date format. */
    //Format de date à utiliser
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /** The in assurance. */
    //Drapeaux (si est ce qu'on a ouvert le tag)
    private boolean inAssurance = false;
	
	/** The in container. */
	private boolean inContainer = false;
	
	/** The in lst assurances. */
	private boolean inLstAssurances = false;
	
	/** The in lst assurances res. */
	private boolean inLstAssurancesRes = false;

	/** The assurance count. */
	//Compteur d'assurances
	private int assuranceCount = 0;
	

	/**
	 * Gets the response.
	 * 
	 * @return the response
	 */
	public AssurancesResponse getResponse() {
		// Null until a document has been parsed. startDocument creates a new instance, but its two
		// lists are attached only when the Resultat end tag is seen.
		return response;
	}

    /**
     * SAX may split one text node across several calls, so chunks are appended to the buffer
     * opened by the latest start tag and read only at end tags.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        String lecture = new String(ch, start, length);
        if (text != null)
        {
            text.append(lecture);
        }
        
        Logger.logTrace("Assurances", text.toString());
    }

    /**
     * Tag names are compared case-insensitively. The buffer holds only text received since the
     * most recent start tag, so a parent's end tag sees just the text after its last child.
     */
    @Override
    public void endElement(final String uri, final String localName, final String name)  throws SAXException
    {
    	/*
    	 * Code retour et libellé retour
    	 */
    	Logger.logTrace("Assurances", "</" + localName + ">");
        // Si on trouve une balise de fin "CodeRetour"
        if (localName.equalsIgnoreCase(codeRetourTag))
        {
        	response.setCodeRetour(text.toString());
        }
        // Si on trouve une balise de fin "LibelleRetour"
        else if (localName.equalsIgnoreCase(libelleRetourTag)) 
        {
        	response.setLibelleRetour(text.toString());
        } 
        /*
         * Assurances 
         */
        else if (localName.equalsIgnoreCase(assuranceTag))
        {
        	// Marks a real contract row, as opposed to the HEADER row inserted when a list opens.
        	currentAssurance.setObjectType(Constantes.TypeObject.OBJECT);
    		// An Assurance outside both lists is still counted, but it is stored in neither list.
    		if (inLstAssurances) {
        		assurances.add(currentAssurance);
        	} else if (inLstAssurancesRes) {
        		assurancesRes.add(currentAssurance);
        	}
        	// Counts assurances since the current list opened; the list's end tag uses this count
        	// to decide whether the header stays.
        	assuranceCount += 1;
    		inAssurance = false;
        }
        
        /*
         * Container de l'assurance/
         */
        if (inContainer) {
        	// Title and CatAssurance are recorded only while inside ContainerAssurances;
        	// same-named tags elsewhere are ignored.
        	if (localName.equalsIgnoreCase(titleTag))
            {
            	container.setTitle(text.toString());
            }
            else if (localName.equalsIgnoreCase(catAssuranceTag)) 
            {
            	container.setCatAssurance(text.toString());
            } 

        	if (localName.equalsIgnoreCase(containerTag))
            {
                inContainer = false;
            }
        }
   
        
        /*
         * Liste d'assurances
         */
        if (localName.equalsIgnoreCase(lstAssurancesTag))
        {
        	// No Assurance closed inside this list, so the HEADER row added when the list opened
        	// is still the last element and is removed. An empty list therefore leaves no header
        	// behind.
        	if (assuranceCount <= 0) {
        		assurances.remove(assurances.size() - 1);
        	}
        	assuranceCount = 0;
    		inLstAssurances = false;
        }

        /*
         * Liste d'assurances résiliées
         */
        if (localName.equalsIgnoreCase(lstAssurancesResTag))
        {
        	// Same header removal for the list of terminated contracts.
        	if (assuranceCount <= 0) {
        		assurancesRes.remove(assurancesRes.size() - 1);
        	}
        	assuranceCount = 0;
    		inLstAssurancesRes = false;
        }


        /*
         * On remplis les assurances
         */
        if (inAssurance) {
        	// Contract fields are filled only between the Assurance start and end tags.
        	if (localName.equalsIgnoreCase(numContratTag))
	        {
        		currentAssurance.setNumContrat(text.toString());
        		//Setting container data
        		currentAssurance.setTitre(container.getTitle());
        		currentAssurance.setCategorie(container.getCatAssurance());
	        }
	        else if (localName.equalsIgnoreCase(etatTag)) 
	        {
        		currentAssurance.setEtat(text.toString());
	        } 
	        else if (localName.equalsIgnoreCase(firstEffetTag)) 
	        {
	            try
	            {
	            	// A date that does not match the pattern leaves FirstEffet unset, and parsing
	            	// goes on.
	            	currentAssurance.setFirstEffet(dateFormat.parse(text.toString()));
	            }
	            catch (ParseException e)
	            {
	            }
	        } 
	        else if (localName.equalsIgnoreCase(caracteristiqueTag)) 
	        {
        		currentAssurance.setCaracteristiques(text.toString());
	        } 
	        else if (localName.equalsIgnoreCase(idProduitTag)) 
	        {
        		// Empty or non-numeric text leaves IdProduit unset, and parsing goes on.
        		// VersionContrat behaves the same way with Long.parseLong.
        		try
        		{
        			currentAssurance.setIdProduit(Integer.parseInt(text.toString().trim()));
        		}
        		catch (NumberFormatException e)
        		{
        		}
	        } 
	        else if (localName.equalsIgnoreCase(versionContratTag)) 
	        {
        		try
        		{
        			currentAssurance.setVersionContrat(Long.parseLong(text.toString().trim()));
        		}
        		catch (NumberFormatException e)
        		{
        		}
	        }
	   
        }
        
        /*
         * Remise de l'objet response
         */
		if (localName.equalsIgnoreCase(resultTag))
		{
			// The lists reach the response only here. A document without Resultat leaves them
			// unset.
			response.setListAssurances(assurances);
			response.setListAssurancesResiliees(assurancesRes);
		}
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // Each document gets a new response and new lists, so results from an earlier parse are
        // not mixed in. The in* flags and the counter are not reset here.
        response = new AssurancesResponse();
        
        assurances = new ArrayList<Assurance>();
        assurancesRes = new ArrayList<Assurance>();
    }

    /**
     * Cette méthode est appelée à chaque fois qu'on arrive au début d'une balise XML (ouvrante).
     * La variable text prend comme valeur un nouveau StringBuffer qui contient la valeur de lecture jusqu'à arriver à un endElement.
     * A ce moment la, on remplis la variable en question suivant le nom de la balise fermante.
     */
    @Override
    public void startElement(final String uri, final String localName, final String name,
            final Attributes attributes) throws SAXException
    {
		// Each start tag discards the previous buffer, so text is always scoped to the innermost
		// element opened last.
		text = new StringBuffer();
    	Logger.logTrace("Assurances", "<" + localName + ">");
    	/*
		 * Assurance
		 */
		if (localName.equalsIgnoreCase(assuranceTag)) {
			currentAssurance = new Assurance();
			inAssurance = true;
		}

    	/*
    	 * Container
    	 */
        else if (localName.equalsIgnoreCase(containerTag))
        {
        	container = new ContainerAssurance();
            inContainer = true; 
        }
    	    	
        /*
         * Liste assurances
         */
		else if (localName.equalsIgnoreCase(lstAssurancesTag))
		{
			// Each list opens with a HEADER row carrying the container title as it stands now. A
			// ContainerAssurances must already have started, or container is null and this throws.
			// Its Title must already have closed, or the header gets no title.
			Assurance assurance = new Assurance();
			assurance.setCaracteristiques(container.getTitle());
			assurance.setObjectType(Constantes.TypeObject.HEADER);
			assurances.add(assurance);
			inLstAssurances = true;
			// The counter is reset so that assurances from an earlier list cannot keep this list's
			// header.
			assuranceCount = 0;
		}

		/*
		* Liste assurances résiliées
		*/
		else if (localName.equalsIgnoreCase(lstAssurancesResTag))
		{
			Assurance assurance = new Assurance();
			assurance.setCaracteristiques(container.getTitle());
			assurance.setObjectType(Constantes.TypeObject.HEADER);
			assurancesRes.add(assurance);
			inLstAssurancesRes = true;
			assuranceCount = 0;
		}

    }
}
