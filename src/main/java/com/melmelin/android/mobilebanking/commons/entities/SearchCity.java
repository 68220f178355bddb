/*
 * Holds one city returned by a location search: its name, postal code, city, country and region
 * ids, coordinates and a has-street flag, all as strings. Values are stored by the setters and
 * read through the short getters or the alias getters at the end, which return the same fields.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class SearchCity implements Serializable {

    private static final long serialVersionUID = -793855924975605935L;

    /**
     * The id set here is what both getCityId and getId return.
     */
    public void setCityId(String cITY_IDField) {
        this.cITY_IDField = cITY_IDField;
    }

    public void setCountryId(String cOUNTRY_IDField) {
        this.cOUNTRY_IDField = cOUNTRY_IDField;
    }

    /**
     * @return the lONField
     */
    public String getLon() {
        return this.lONField;
    }

    /**
     * @return the nAMEField
     */
    public String getName() {
        return this.nAMEField;
    }

    /**
     * @return the zIPField
     */
    public String getZip() {
        return this.zIPField;
    }

    public void setName(String nAMEField) {
        this.nAMEField = nAMEField;
    }

    public void setRegionId(String rEGION_IDField) {
        this.rEGION_IDField = rEGION_IDField;
    }

    public void setZip(String zIPField) {
        this.zIPField = zIPField;
    }

    /**
     * Fields are declared after the methods that use them, which Java allows; every field starts
     * as null until its setter runs.
     */
    private String cOUNTRY_IDField;
    private String lONField;
    private String nAMEField;
    private String rEGION_IDField;
    private String zIPField;
    private String cITY_IDField;
    /**
     * Coordinates are held as text, so callers must parse them and handle null or non-numeric
     * values themselves.
     */
    private String lATField;
    private String hAS_STREETField;

    /**
     * @return the cITY_IDField
     */
    public String getCityId() {
        return this.cITY_IDField;
    }

    /**
     * @return the lATField
     */
    public String getLat() {
        return this.lATField;
    }

    public void setHasStreet(String hAS_STREETField) {
        this.hAS_STREETField = hAS_STREETField;
    }

    public void setLat(String lATField) {
        this.lATField = lATField;
    }

    public void setLon(String lONField) {
        this.lONField = lONField;
    }

    // Forms the agency screens call.
    public String getId() { return getCityId(); }
    /**
     * getPostalCode returns the same string as getZip.
     */
    public String getPostalCode() { return getZip(); }
    /**
     * Returns the raw latitude text from setLat with no parsing or range check.
     */
    public String getLatitude() { return getLat(); }
    public String getLongitude() { return getLon(); }
}
