/*
 * Records the context of a connection: internal identifiers for the user and the terminal, GPS
 * position, device and application details, IP address, session identifier, terminal id and two
 * timestamps. Values are filled one by one through setters. Getters appear only for latitude,
 * longitude and the jailbreak indicator.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.util.Date;

public class Connexion extends RetourObject {
    private static final long serialVersionUID = -5552070740027413033L;
    /**
     * Primitive ints, so both identifiers read 0 until their setters run.
     */
    private int IdentifiantInterne ;//: Integer,
    private int IdentifiantInterneTerminal; //: Integer,
    /**
     * Latitude and longitude default to 0.0, so an instance whose position was never set reads as
     * the point at 0,0.
     */
    private double Latitude;//: Double,
    private double Longitude ;//: Double,
    /**
     * Kept as a string rather than a boolean; getIndicateurJailbreak returns exactly what was set,
     * or null if nothing was.
     */
    private String IndicateurJailbreak; //:string,
    /**
     * DateAPI and DateCollecte are two separate timestamps, each with its own setter.
     */
    private Date DateAPI; //:date,
    private String Ville ;//:string,
    private String ApplicationUtilisee; //:string,
    private String AdresseIP ;//:string,
    private String UserAgent ;//:string,
    private String OS; // : string,
    private String Version; // :string,
    private String Media;//:string,
    private String IdentifiantSession;//: string,
    private Date DateCollecte;
    /**
     * Identifier of the trusted terminal the connection comes from.
     */
    private String TerminalId;
 	
    public void setIdentifiantInterne(int identifiantInterne) {
        IdentifiantInterne = identifiantInterne;
    }

    public void setIdentifiantInterneTerminal(int identifiantInterneTerminal) {
        IdentifiantInterneTerminal = identifiantInterneTerminal;
    }


    public void setAdresseIP(String adresseIP) {
        AdresseIP = adresseIP;
    }


    public double getLatitude() {
        return Latitude;
    }
    

    public double getLongitude() {
        return Longitude;
    }


    public void setIndicateurJailbreak(String indicateurJailbreak) {
        IndicateurJailbreak = indicateurJailbreak;
    }


    public void setMedia(String media) {
        Media = media;
    }


    public void setOS(String oS) {
        OS = oS;
    }

  
    public void setUserAgent(String userAgent) {
        UserAgent = userAgent;
    }


    public void setVersion(String version) {
        Version = version;
    }


    public void setVille(String ville) {
        Ville = ville;
    }


    public void setDateAPI(Date dateAPI) {
        DateAPI = dateAPI;
    }


    public void setDateCollecte(Date dateCollecte) {
        DateCollecte = dateCollecte;
    }


    public String getIndicateurJailbreak() {
        return IndicateurJailbreak;
    }


    public void setApplicationUtilisee(String applicationUtilisee) {
        ApplicationUtilisee = applicationUtilisee;
    }


    public void setIdentifiantSession(String identifiantSession) {
        IdentifiantSession = identifiantSession;
    }


    public void setLatitude(double latitude) {
        Latitude = latitude;
    }


    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }
}
