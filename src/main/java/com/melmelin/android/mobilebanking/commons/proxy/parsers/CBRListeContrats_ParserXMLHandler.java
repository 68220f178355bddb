package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRCarteBancaire;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRContrat;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRListeContrats;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Class CBRListeContrats_ParserXMLHandler.
 */
public class CBRListeContrats_ParserXMLHandler extends DefaultHandler
{
	/** Le texte renvoyé. */
	private StringBuffer text;

	/** L'objet de sortie. */
	private CBRListeContrats listeContrats;

	/** Le contrat récupéré. */
	private CBRContrat currentContrat;
	
	/** La carte de la CBR récupérée. */
	private CBRCarteBancaire currentCarte;
	
	/** La liste des contrats. */
	private ArrayList<CBRContrat> contrats;

	/** The code retour tag. */
	private final String codeRetourTag = "CodeRetour";

	/** The libelle retour tag. */
	private final String libelleRetourTag = "LibelleRetour";

	/** The contrat carte prepayee tag. */
	private final String contratCartePrepayeeTag = "ContratCartePrepayee";

	/** The civilite tag. */
	private final String civiliteTag = "Civilite";
	
	/** The nom porteur tag. */
	private final String nomPorteurTag = "NomPorteur";

	/** The prenom porteur tag. */
	private final String prenomPorteurTag = "PrenomPorteur";

	/** The numero contrat tag. */
	private final String numeroContratTag = "NumeroContrat";

	/** The numero carte prepayee tag. */
	private final String numeroCartePrepayeeTag = "NumeroCartePrepayee";
	
	/** The carte bancaire rechargement tag. */
	private final String carteBancaireRechargementTag = "CarteBancaireRechargement";
	
	/** The montant solde tag. */
	private final String montantSoldeTag = "MontantSolde";	

	/** The type carte prepayee tag. */
	private final String typeCartePrepayeeTag = "TypeCartePrepayee";
	
	/** The étatCarte. */
	private final String libelleEtatCarteTag = "LibelleEtatCarte";

	/** The numero carte tag. */
	private final String numeroCarteTag = "NumeroCarte";
	
	/** The numero carte affichage tag. */
	private final String numeroCarteAffichageTag = "NumeroCarteAffichage";

	/** The type carte tag. */
	private final String typeCarteTag = "TypeCarte";
	
	/** The date d'expiration tag. */
	private final String dateExpirationTag = "DateExpiration";

	/** The cryptogramme tag. */
	private final String cryptogrammeTag = "Cryptogramme";
	
	/** The in contrat. */
	private boolean inContrat = false;

	/**
	 * Gets the liste contrats.
	 *
	 * @return the liste contrats
	 */
	public CBRListeContrats getListeContrats()
	{
		// remise de l'objet contrats dans l'objet de sortie
		listeContrats.setListeContrats(contrats);
		
		// Renvoi de l'objet liste de contrats rempli
		return listeContrats;
	}

	/**
	 * Text is kept only while the buffer is non-null. It is set to null once a leaf value is
	 * consumed, so any text after that end tag and before the next start tag is dropped.
	 */
	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException
	{
		final String lecture = new String(ch, start, length);

		// Si le compteur n'est pas à NULL (on est sûr d'être dans la zone qui nous intéresse)
		if (this.text != null)
		{
			this.text.append(lecture);
		}

	}

	/**
	 * CodeRetour and LibelleRetour match at any depth, including inside a contract. Every other
	 * field is read only while inContrat.
	 */
	@Override
	public void endElement(final String uri, final String localName, final String name) throws SAXException
	{
		// Si on trouve la balise de fin "CodeRetour"
		if (localName.equalsIgnoreCase(this.codeRetourTag))
		{
			this.listeContrats.setCodeRetour(this.text.toString());
			this.text = null;
		}

		// Si on trouve la balise de fin "LibelleRetour"
		if (localName.equalsIgnoreCase(this.libelleRetourTag))
		{
			this.listeContrats.setLibelleRetour(this.text.toString());
			this.text = null;
		}
		
		// A contract joins the list only when its ContratCartePrepayee end tag is seen, so a
		// contract that never closes is not added.
		if (this.inContrat)
		{
			// Si on trouve la balise de fin "Civilité"
			if (localName.equalsIgnoreCase(this.civiliteTag))
			{
				this.currentContrat.setCivilite(this.text.toString());
				this.text = null;
			}

			// Si on trouve la balise de fin "NomPorteur"
			if (localName.equalsIgnoreCase(this.nomPorteurTag))
			{
				this.currentContrat.setNomPorteur(this.text.toString());
				this.text = null;
			}
			
			// Si on trouve la balise de fin "PrenomPorteur"
			if (localName.equalsIgnoreCase(this.prenomPorteurTag))
			{
				this.currentContrat.setPrenomPorteur(this.text.toString());
				this.text = null;
			}
			
			// Si on trouve la balise de fin "NumeroContrat"
			if (localName.equalsIgnoreCase(this.numeroContratTag))
			{
				this.currentContrat.setNumeroContrat(this.text.toString());
				this.text = null;
			}
			
			// Si on trouve la balise de fin "NumeroCartePrepayee"
			if (localName.equalsIgnoreCase(this.numeroCartePrepayeeTag))
			{
				this.currentContrat.setNumeroCartePrepayee(this.text.toString());
				this.text = null;
			}
			
			// Si on trouve la balise de fin "MontantSolde" (montant en centimes)
			if (localName.equalsIgnoreCase(this.montantSoldeTag))
			{
				// The amount arrives in cents: "12345" gives 123.45. Empty or non-numeric text
				// throws NumberFormatException and stops the parse.
				this.currentContrat.setMontantSolde(Double.parseDouble(this.text.toString()) / 100.0);
				this.text = null;
			}
			
			// Si on trouve la balise de fin "LibelleEtatCarte"
			if (localName.equalsIgnoreCase(this.libelleEtatCarteTag))
			{			
				this.currentContrat.setLibelleEtatCarte(this.text.toString());
				this.text = null;
			}			
			
			// Si on trouve la balise de fin "TypeCartePrepayee"
			if (localName.equalsIgnoreCase(this.typeCartePrepayeeTag))
			{			
				// Upper-casing uses the device's default locale, so the stored value can differ
				// between locales.
				this.currentContrat.setTypeCartePrepayee(this.text.toString().toUpperCase(Locale.getDefault()));
				this.text = null;
			}
			
			// Si on trouve la balise de fin "NumeroCarte"
			if (localName.equalsIgnoreCase(this.numeroCarteTag))
			{			
				// Card fields go into the card created with the current contract. They reach the
				// contract only when CarteBancaireRechargement closes.
				this.currentCarte.setNumeroCarte(this.text.toString());
				this.text = null;
			}
			
			// Si on trouve la balise de fin "NumeroCarteAffichage"
			if (localName.equalsIgnoreCase(this.numeroCarteAffichageTag))
			{			
				this.currentCarte.setNumeroCarteAffichage(this.text.toString());
				this.text = null;
			}
			
			// Si on trouve la balise de fin "TypeCarte"
			if (localName.equalsIgnoreCase(this.typeCarteTag))
			{			
				this.currentCarte.setTypeCarte(this.text.toString());
				this.text = null;
			}
			
			// Si on trouve la balise de fin "DateExpiration"
			if (localName.equalsIgnoreCase(this.dateExpirationTag))
			{			
				this.currentCarte.setDateExpiration(this.text.toString());
				this.text = null;
			}			
			
			// Si on trouve la balise de fin "Cryptogramme"
			if (localName.equalsIgnoreCase(this.cryptogrammeTag))
			{			
				this.currentCarte.setCryptogramme(this.text.toString());
				this.text = null;
			}

			// Si on trouve la balise de fin "CarteBancaireRechargement"
			if (localName.equalsIgnoreCase(this.carteBancaireRechargementTag))
			{
				// If this end tag never appears, the contract has no card set, even though the
				// card fields were read.
				this.currentContrat.setCarteBancaireRechargement(this.currentCarte);
			}
			
			// Si c'est la dernière balise
			if (localName.equalsIgnoreCase(this.contratCartePrepayeeTag))
			{
				// on arrive en fin de contrat
			    this.inContrat = false;
			    
			    // remplissage de la liste de contrats
			    this.contrats.add(this.currentContrat);
			}
		}
	}

	@Override
	public void processingInstruction(final String target, final String data) throws SAXException
	{
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException
	{
		// Each document gets a new output object and contract list. getListeContrats sets the list
		// on every call, so calling it before any parse throws NullPointerException.
		super.startDocument();

		// Instanciation de l'objet listeContrats
		this.listeContrats = new CBRListeContrats();
		
		// Instanciation de la liste des contrats
		this.contrats = new ArrayList<CBRContrat>();
	}

	/**
	 * Opening a contract creates both the contract and its card, so card data never carries over
	 * from one contract to the next.
	 */
	@Override
	public void startElement(final String uri, final String localName, final String name, final Attributes attributes)
			throws SAXException
	{
		// Début de balise on initialise le compteur de texte
		this.text = new StringBuffer();
		
		// si la balise de début est "ContratCartePrepayee"
		if (localName.equalsIgnoreCase(this.contratCartePrepayeeTag))
		{
		    // on indique que l'on est positionné sur le contrat
		    this.inContrat = true;
		    
		    // instanciation d'un contrat
		    this.currentContrat = new CBRContrat();
		    
		    // instanciation d'une carte bancaire
		    this.currentCarte = new CBRCarteBancaire();
		}
		
		Logger.logTrace("caisse epargne", "<" + localName + ">");
	}
}
