/*
 * Describes one interstitial zone with an id, image, link and type string, and carries the fields
 * of RetourObject. getReason passes on the inherited return label, so the text shown when a zone
 * is not displayed comes from the same server response that filled this object.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class ZoneInter extends RetourObject implements Serializable {

    private String id;
    private String image;
    private String link;
    private String type;

    /**
     * Each setter stores its value as given, and the matching getter returns it unchanged or null
     * if never set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }


    /**
     * Why the zone is not shown: the server's return label.
     */
    public String getReason() {
        // Adds nothing to the inherited label and returns it exactly as getLibelleRetour gives it.
        return getLibelleRetour();
    }
}
