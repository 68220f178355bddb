/*
 * Describes one media zone: a zone id, a link, and landscape and portrait image URLs, along with
 * fields for the two images as Bitmaps. Values are stored by the setters, and the class exposes
 * getters for the link and the portrait URL. All fields start as null until set.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ZoneMedia implements Serializable {
    private static final long serialVersionUID = 5172951231641125461L;
    private Bitmap bm_imageLandscape;
    private Bitmap bm_imagePortrait;
    private String idZone;
    private String link;
    private String url_imageLandscape;
    private String url_imagePortrait;

    public void setIdZone(String idZone) {
        this.idZone = idZone;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Stores the landscape URL as text; no image is loaded or checked here.
     */
    public void setUrlImageLandscape(String url_imageLandscape) {
        this.url_imageLandscape = url_imageLandscape;
    }

    /**
     * The value set here is what getUrlImagePortrait returns.
     */
    public void setUrlImagePortrait(String url_imagePortrait) {
        this.url_imagePortrait = url_imagePortrait;
    }

    public String getLink() {
        return link;
    }

    /**
     * @return the url_imagePortrait
     */
    public String getUrlImagePortrait() {
        return this.url_imagePortrait;
    }

}
