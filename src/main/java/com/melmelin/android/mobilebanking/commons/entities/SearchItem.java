/*
 * Describes one place found by a search, with a name, address lines, city, contact details,
 * coordinates, distance, rates, schedules, a TypeItem kind and four boolean service flags. It
 * extends RetourObject, so it also carries whatever that class holds. Values arrive through the
 * setters, and screens read them through the base getters or the many alias getters below. Each
 * alias only forwards to a base getter, so several names expose one field, and none of them
 * convert or validate the text.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class SearchItem extends RetourObject implements Serializable {

    private static final long serialVersionUID = 7638923939918734055L;

    /**
     * Every String field stays null until its setter runs, and no getter substitutes a default.
     */
    private String aDDRESS1Field;
    private String aDDRESS2Field;
    private String cITY_IDField;
    private String cITY_NAMEField;
    private String cOMMENTARYField;
    private String cOUNTRY_IDField;
    /**
     * Distance is kept as text as supplied; it is returned by getDist, getDistance and getDetails.
     */
    private String dISTField;
    private String fAXField;
    private String idField;
    private String lATField;
    private String lONField;
    private String mAILField;
    private String mASKField;
    private String nAMEField;
    private String rEGION_IDField;
    /**
     * Null until setType runs, so a switch on getType() would throw NullPointerException for an
     * item that was never typed.
     */
    private TypeItem type;
    /**
     * These flags default to false, so an item whose flags were never set reads as lacking each
     * service.
     */
    private boolean mobiliteReduite;
    private boolean open24;
    private boolean withDistrib;
    private boolean libreService;
    private String tELField;
    private String tYPE_IDField;
    /**
     * Read back by getTarifs and by the getPhonePrice alias.
     */
    private String tarifs;
    private String wEBField;
    private String zIPField;
    /**
     * Null until setSchedules runs, unlike the slots inside SearchItemsSchedules, which start as
     * empty strings.
     */
    private SearchItemsSchedules sCHEDULESField;

    public void setLibreService(boolean libreService) {
        this.libreService = libreService;
    }

    public void setMobiliteReduite(boolean mobiliteReduite) {
        this.mobiliteReduite = mobiliteReduite;
    }

    public void setOpen24(boolean open24) {
        this.open24 = open24;
    }

    public void setWithDistrib(boolean withDistrib) {
        this.withDistrib = withDistrib;
    }

    public void setCityId(String cITY_IDField) {
        this.cITY_IDField = cITY_IDField;
    }

    public void setCityName(String cITY_NAMEField) {
        this.cITY_NAMEField = cITY_NAMEField;
    }

    public void setCommentary(String cOMMENTARYField) {
        this.cOMMENTARYField = cOMMENTARYField;
    }

    /**
     * Returns the stored enum or null; no type is inferred from tYPE_IDField.
     */
    public TypeItem getType() {
        return this.type;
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

    public void setId(String idField) {
        this.idField = idField;
    }

    /**
     * @return the tELField
     */
    public String getTel() {
        return this.tELField;
    }

    public String getTarifs() {
        return this.tarifs;
    }

    /**
     * @return the zIPField
     */
    public String getZip() {
        return this.zIPField;
    }

    public boolean isMobiliteReduite() {
        return this.mobiliteReduite;
    }

    public boolean isOpen24() {
        return this.open24;
    }

    public boolean isWithDistrib() {
        return this.withDistrib;
    }

    public void setTel(String tELField) {
        this.tELField = tELField;
    }

    public void setTypeId(String tYPE_IDField) {
        this.tYPE_IDField = tYPE_IDField;
    }

    public void setTarifs(String tarifs) {
        this.tarifs = tarifs;
    }

    public void setWeb(String wEBField) {
        this.wEBField = wEBField;
    }

    public void setZip(String zIPField) {
        this.zIPField = zIPField;
    }

    /**
     * Independent of setTypeId: setting one does not update the other.
     */
    public void setType(TypeItem type) {
        this.type = type;
    }

    public void setAddress1(String aDDRESS1Field) {
        this.aDDRESS1Field = aDDRESS1Field;
    }

    public void setAddress2(String aDDRESS2Field) {
        this.aDDRESS2Field = aDDRESS2Field;
    }

    /**
     * @return the cITY_IDField
     */
    public String getCityId() {
        return this.cITY_IDField;
    }

    /**
     * @return the cITY_NAMEField
     */
    public String getCityName() {
        return this.cITY_NAMEField;
    }

    /**
     * @return the dISTField
     */
    public String getDist() {
        return this.dISTField;
    }

    /**
     * @return the lATField
     */
    public String getLat() {
        return this.lATField;
    }

    public void setDist(String dISTField) {
        this.dISTField = dISTField;
    }

    public void setFax(String fAXField) {
        this.fAXField = fAXField;
    }

    /**
     * @return the sCHEDULESField
     */
    public SearchItemsSchedules getSchedules() {
        return this.sCHEDULESField;
    }

    public void setLat(String lATField) {
        this.lATField = lATField;
    }

    public void setLon(String lONField) {
        this.lONField = lONField;
    }

    public void setMail(String mAILField) {
        this.mAILField = mAILField;
    }

    public void setMask(String mASKField) {
        this.mASKField = mASKField;
    }

    public void setName(String nAMEField) {
        this.nAMEField = nAMEField;
    }

    public void setRegionId(String rEGION_IDField) {
        this.rEGION_IDField = rEGION_IDField;
    }

    public void setSchedules(SearchItemsSchedules sCHEDULESField) {
        this.sCHEDULESField = sCHEDULESField;
    }

    /**
     * @return the aDDRESS1Field
     */
    public String getAddress1() {
        return this.aDDRESS1Field;
    }

    /**
     * @return the aDDRESS2Field
     */
    public String getAddress2() {
        return this.aDDRESS2Field;
    }

    // Forms the agency, contact and withdrawal screens call for the fields above.
    public String getNAME() { return getName(); }
    /**
     * getNAME and getLabel both return the name field.
     */
    public String getLabel() { return getName(); }
    public String getTEL() { return getTel(); }
    public String getPhone() { return getTel(); }
    public String getTelephone() { return getTel(); }
    /**
     * The phone price is the tarifs string, the same value getTarifs returns.
     */
    public String getPhonePrice() { return getTarifs(); }
    public String getADDRESS1() { return getAddress1(); }
    /**
     * getAddress returns only the first address line; the second line is reached through
     * getAddress2 or its aliases.
     */
    public String getAddress() { return getAddress1(); }
    public String getADDRESS2() { return getAddress2(); }
    public String getAddressComplement() { return getAddress2(); }
    public String getZIP() { return getZip(); }
    public String getZipCode() { return getZip(); }
    public String getPostalCode() { return getZip(); }
    public String getCITY_NAME() { return getCityName(); }
    /**
     * Returns the city name as a String, not a SearchCity, unlike Search.getCity.
     */
    public String getCity() { return getCityName(); }
    public String getDIST() { return getDist(); }
    public String getDistance() { return getDist(); }
    /**
     * getDetails returns the distance text, the same value as getDist.
     */
    public String getDetails() { return getDist(); }
    public String getLAT() { return getLat(); }
    public String getLatitude() { return getLat(); }
    public String getLON() { return getLon(); }
    public String getLongitude() { return getLon(); }
    public SearchItemsSchedules getSCHEDULES() { return getSchedules(); }
    /**
     * Reads the mobiliteReduite flag, so it is false unless setMobiliteReduite(true) was called.
     */
    public boolean isHandicapAccessible() { return isMobiliteReduite(); }
    /**
     * hasDistrib and hasDistributor both read the single withDistrib flag.
     */
    public boolean hasDistrib() { return isWithDistrib(); }
    public boolean hasDistributor() { return isWithDistrib(); }

    /**
     * Two kinds of item; getType returns one of these or null.
     */
    public enum TypeItem {
        TypeDistributeur,
        TypeAgence
    }

}
