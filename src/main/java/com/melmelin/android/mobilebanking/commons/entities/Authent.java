package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Objet permettant de valider un utilisateur
 * 
 */
public class Authent extends RetourObject implements Serializable
{
	private static final long				serialVersionUID	= 1809851812805531095L;
	private ArrayList<ServiceAuthent>		ServiceAuthent;
	private String							CodeCaisse;
	private String							Nom;
	/**
	 * Prenom, NumeroPersonne and Civilite default to empty strings, so getFullName prints no
	 * "null" for them. Nom has no default.
	 */
	private String							Prenom				= "";
	private int								NbEssais;
	private String							NumeroPersonne		= "";
	private String							Civilite			= "";
	private String							ChangePwd;
	private Date							DateDerniereConnexion;
	private ArrayList<String>				SessionID;
	private Tdc								TerminalConfiance;
	private String							connectedInfo;
	private boolean							isPro;
	private Authent							LastAuthent;
	private String							CodeAgence, BankName, Iban;
	private boolean							EdocHidden, ExcludedFromMarketing;
	/** Whether the Securpass (CloudCard) status of this session has been read once. */
	private boolean							cloudCardStatusLoaded;
	
	
	/**
	 * Each number has its own setter; nothing here derives one from the other.
	 */
	private String NumeroAbonne , NumeroAbonneCrypte ;

	public Authent()
	{
	}

	/**
	 * Keeps a reference to the previous authentication; none of its fields are copied.
	 */
	public Authent(Authent LastAuthent)
	{
		this.LastAuthent = LastAuthent;
	}

	public void setTerminalConfiance(Tdc terminalConfiance)
	{
		TerminalConfiance = terminalConfiance;
	}

	public void setSessionID(ArrayList<String> sessionID)
	{
		SessionID = sessionID;
	}

	public void setServiceAuthent(ArrayList<ServiceAuthent> serviceAuthent)
	{
		ServiceAuthent = serviceAuthent;
	}

	public String getChangePwd()
	{
		return ChangePwd;
	}

	public void setCivilite(String civilite)
	{
		Civilite = civilite;
	}

	public void setCodeCaisse(String codeCaisse)
	{
		CodeCaisse = codeCaisse;
	}

	public String getCodeCaisse()
	{
		return CodeCaisse;
	}

	public void setNumeroAbonne(String numeroAbonne)
	{
		NumeroAbonne = numeroAbonne;
	}
	
	public void setNumeroAbonneCrypte(String numeroAbonne)
	{
		NumeroAbonneCrypte = numeroAbonne;
	}

	public String getNumeroAbonne()
	{
		return NumeroAbonne;
	}
	
	public String getNumeroAbonneCrypte()
	{
		return NumeroAbonneCrypte;
	}

	public String getNumeroPersonne()
	{
		return NumeroPersonne;
	}

	public String getPrenom()
	{
		return Prenom;
	}

	public ArrayList<String> getSessionID()
	{
		return SessionID;
	}

	public Tdc getTerminalConfiance()
	{
		return TerminalConfiance;
	}

	public boolean isPro()
	{
		return isPro;
	}

	/**
	 * Shows only the subscriber number, the bank code and the names. The encrypted number and the
	 * session ids are left out.
	 */
	@Override
	public String toString()
	{
		String res = "";
		res += "Num. abonne=" + NumeroAbonne + " Caisse=" + CodeCaisse + "\n";
		res += " Nom Prenom=" + Nom + " " + Prenom + "\n";

		return res;
	}

	public void setDateDerniereConnexion(Date dateDerniereConnexion)
	{
		DateDerniereConnexion = dateDerniereConnexion;
	}

	public void setChangePwd(String changePwd)
	{
		ChangePwd = changePwd;
	}

	/**
	 * Joins civility, first name and last name with single spaces. An empty civility gives a
	 * leading space, and an unset Nom prints as "null".
	 */
	public String getFullName()
	{
		return getCivilite() + " " + getPrenom() + " " + getNom();
	}

	public String getCivilite()
	{
		return Civilite;
	}

	public void setNom(String nom)
	{
		Nom = nom;
	}

	public Date getDateDerniereConnexion()
	{
		return DateDerniereConnexion;
	}

	public String getNom()
	{
		return Nom;
	}

	public void setNumeroPersonne(String numeroPersonne)
	{
		NumeroPersonne = numeroPersonne;
	}

	public void setPrenom(String prenom)
	{
		Prenom = prenom;
	}

	public void setNbEssais(int nbEssais)
	{
		NbEssais = nbEssais;
	}

	public void setPro(boolean isPro)
	{
		this.isPro = isPro;
	}

	/**
	 * The session cookies under the other names the screens use; null until signed in.
	 */
	public ArrayList<String> getSessionId()
	{
		return SessionID;
	}

	public ArrayList<String> getSession()
	{
		return SessionID;
	}

	public ArrayList<String> getSessionToken()
	{
		return SessionID;
	}

	public ArrayList<String> getToken()
	{
		return SessionID;
	}

	/**
	 * The session's own id: the first session cookie without its "ASP.NET_SessionId=" name; null
	 * until signed in.
	 */
	public String getIdSession()
	{
		return SessionID == null || SessionID.isEmpty() ? null : SessionID.get(0).replace("ASP.NET_SessionId=", "");
	}

	public ArrayList<String> getAuthentication()
	{
		return SessionID;
	}

	public ArrayList<ServiceAuthent> getServicesAuthent()
	{
		return ServiceAuthent;
	}

	public ArrayList<String> getSessionKey()
	{
		return SessionID;
	}

	/**
	 * The subscriber number under the other names the screens use.
	 */
	public String getLogin()
	{
		return NumeroAbonne;
	}

	public String getNumAbonne()
	{
		return NumeroAbonne;
	}

	public String getUserId()
	{
		return NumeroAbonne;
	}

	/**
	 * The signed-in subscriber's number, or null when no session is open.
	 */
	public String getConnectedUser()
	{
		return SessionID == null ? null : NumeroAbonne;
	}

	public String getUser()
	{
		return getConnectedUser();
	}

	public String getFirstName()
	{
		return Prenom;
	}

	public String getLastName()
	{
		return Nom;
	}

	public String getUserName()
	{
		return getFullName();
	}

	/**
	 * The session cookies under the names that the caisse list and forgotten-code screens use; null
	 * until signed in.
	 */
	public ArrayList<String> getListeCodesCaisses()
	{
		return SessionID;
	}

	public ArrayList<String> getAccessNumber()
	{
		return SessionID;
	}

	/**
	 * The bank code, the client number and the client's name under the names of the contact and
	 * withdrawal screens.
	 */
	public String getCodeEtablissement()
	{
		return CodeCaisse;
	}

	public String getNumeroClient()
	{
		return NumeroAbonne;
	}

	public String getNomClient()
	{
		return getFullName();
	}

	/**
	 * Values that no server answer carries: null (false for the documents flag) unless set.
	 */
	public String getCodeAgence()
	{
		return CodeAgence;
	}

	public void setCodeAgence(String codeAgence)
	{
		CodeAgence = codeAgence;
	}

	public String getBankName()
	{
		return BankName;
	}

	public void setBankName(String bankName)
	{
		BankName = bankName;
	}

	public String getIban()
	{
		return Iban;
	}

	public void setIban(String iban)
	{
		Iban = iban;
	}

	public boolean isExcludedFromMarketing()
	{
		return ExcludedFromMarketing;
	}

	public void setExcludedFromMarketing(boolean excludedFromMarketing)
	{
		ExcludedFromMarketing = excludedFromMarketing;
	}

	public boolean isEdocHidden()
	{
		return EdocHidden;
	}

	public void setEdocHidden(boolean edocHidden)
	{
		EdocHidden = edocHidden;
	}

	public boolean isCloudCardStatusLoaded()
	{
		return cloudCardStatusLoaded;
	}

	public void setCloudCardStatusLoaded(boolean cloudCardStatusLoaded)
	{
		this.cloudCardStatusLoaded = cloudCardStatusLoaded;
	}
}
