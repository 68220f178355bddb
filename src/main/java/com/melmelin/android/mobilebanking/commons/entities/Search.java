/*
 * Carries the outcome of a location search as one serializable value: a list of candidate cities,
 * the located city, the list of found items and a status string. Each part is stored by its setter
 * and read back through its getter or through one of the alias getters at the end. The aliases add
 * no logic: several names return the same field, so callers that use different names always see
 * one shared value.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Search implements Serializable {

    /**
     * Changing this constant makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2383159427569649838L;

    /**
     * Lists are kept by reference, since the setters only assign them, so later edits to the
     * caller's list show through getCityList and getItemsList.
     */
    private ArrayList<SearchCity> cITYList;
    private SearchCity cITYField;
    private SearchStreet sTREETField;
    private ArrayList<SearchStreet> sTREETList;
    private ArrayList<SearchItem> iTEMSList;
    private SearchNumber nUMBERField;
    private String sTATUSField;

    public void setStatus(String sTATUSField) {
        this.sTATUSField = sTATUSField;
    }

    /**
     * @return the cITYList
     */
    public ArrayList<SearchCity> getCityList() {
        return cITYList;
    }

    /**
     * @return the iTEMSList
     */
    public ArrayList<SearchItem> getItemsList() {
        return iTEMSList;
    }

    /**
     * @return the sTATUSField
     */
    public String getStatus() {
        return sTATUSField;
    }

    public void setCity(SearchCity cITYField) {
        this.cITYField = cITYField;
    }

    public void setItemsList(ArrayList<SearchItem> iTEMSList) {
        this.iTEMSList = iTEMSList;
    }

    /**
     * @return the cITYField
     */
    public SearchCity getCity() {
        return cITYField;
    }

    public void setCityList(ArrayList<SearchCity> cITYList) {
        this.cITYList = cITYList;
    }

    // Forms the agency, contact and withdrawal screens call: the item and city lists, the status,
    // and the located city (which also centers the map).
    public ArrayList<SearchItem> getItems() { return getItemsList(); }
    /**
     * getITEMS and getResultats return the same list object as getItemsList, not copies.
     */
    public ArrayList<SearchItem> getITEMS() { return getItemsList(); }
    public ArrayList<SearchItem> getResultats() { return getItemsList(); }
    public ArrayList<SearchCity> getCities() { return getCityList(); }
    /**
     * The error code is the status string itself, so it is null until setStatus runs.
     */
    public String getErrorCode() { return getStatus(); }
    public SearchCity getLocality() { return getCity(); }
    /**
     * getLocality and getCenter return the same SearchCity reference as getCity, so a change made
     * through one is seen through all three.
     */
    public SearchCity getCenter() { return getCity(); }
}
