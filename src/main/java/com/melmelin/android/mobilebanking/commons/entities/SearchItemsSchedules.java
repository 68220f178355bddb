/*
 * Holds a weekly timetable as fourteen strings, two slots for each day from Monday to Sunday. The
 * constructor fills every slot with an empty string, so a schedule built that way returns ""
 * rather than null for any slot that was never set. The setters store each value as given. Three
 * families of getters then read the same fields: short names, upper-case names, and day-and-period
 * names that map slot 1 to morning and slot 2 to afternoon.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class SearchItemsSchedules implements Serializable {
    private static final long serialVersionUID = 3799422674410096855L;
    /**
     * Fields ending in 1 hold the first slot of a day and fields ending in 2 the second, in day
     * order MO, TU, WE, TH, FR, SA, SU.
     */
    private String mO1Field;
    private String tU1Field;
    private String wE1Field;
    private String tH1Field;
    private String fR1Field;
    private String sA1Field;
    private String sU1Field;
    private String mO2Field;
    private String tU2Field;
    private String wE2Field;
    private String tH2Field;
    private String fR2Field;
    private String sA2Field;
    private String sU2Field;

    /**
     * Starting every slot at "" lets callers show or concatenate slots without a null check, as
     * long as no setter later stores null.
     */
    public SearchItemsSchedules() {
        this.mO1Field = "";
        this.tU1Field = "";
        this.wE1Field = "";
        this.tH1Field = "";
        this.fR1Field = "";
        this.sA1Field = "";
        this.sU1Field = "";
        this.mO2Field = "";
        this.tU2Field = "";
        this.wE2Field = "";
        this.tH2Field = "";
        this.fR2Field = "";
        this.sA2Field = "";
        this.sU2Field = "";
    }

    /**
     * Setters store the value unchanged, so passing null replaces the empty-string default with
     * null.
     */
    public void setFr1(String fR1Field) {
        this.fR1Field = fR1Field;
    }

    public void setFr2(String fR2Field) {
        this.fR2Field = fR2Field;
    }

    public void setMo1(String mO1Field) {
        this.mO1Field = mO1Field;
    }

    public void setMo2(String mO2Field) {
        this.mO2Field = mO2Field;
    }

    public void setSa1(String sA1Field) {
        this.sA1Field = sA1Field;
    }

    public void setSa2(String sA2Field) {
        this.sA2Field = sA2Field;
    }

    /**
     * @return the tH1Field
     */
    public String getTh1() {
        return this.tH1Field;
    }

    /**
     * @return the tH2Field
     */
    public String getTh2() {
        return this.tH2Field;
    }

    /**
     * @return the tU1Field
     */
    public String getTu1() {
        return this.tU1Field;
    }

    /**
     * @return the tU2Field
     */
    public String getTu2() {
        return this.tU2Field;
    }

    public void setTu1(String tU1Field) {
        this.tU1Field = tU1Field;
    }

    public void setTu2(String tU2Field) {
        this.tU2Field = tU2Field;
    }

    public void setWe1(String wE1Field) {
        this.wE1Field = wE1Field;
    }

    public void setWe2(String wE2Field) {
        this.wE2Field = wE2Field;
    }

    /**
     * @return the fR1Field
     */
    public String getFr1() {
        return this.fR1Field;
    }


    /**
     * @return the fR2Field
     */
    public String getFr2() {
        return this.fR2Field;
    }

    /**
     * @return the mO1Field
     */
    public String getMo1() {
        return this.mO1Field;
    }

    /**
     * @return the mO2Field
     */
    public String getMo2() {
        return this.mO2Field;
    }

    /**
     * @return the sA1Field
     */
    public String getSa1() {
        return this.sA1Field;
    }

    /**
     * @return the sA2Field
     */
    public String getSa2() {
        return this.sA2Field;
    }

    public void setSu1(String sU1Field) {
        this.sU1Field = sU1Field;
    }

    public void setSu2(String sU2Field) {
        this.sU2Field = sU2Field;
    }

    public void setTh1(String tH1Field) {
        this.tH1Field = tH1Field;
    }

    public void setTh2(String tH2Field) {
        this.tH2Field = tH2Field;
    }

    /**
     * @return the wE1Field
     */
    public String getWe1() {
        return this.wE1Field;
    }

    /**
     * @return the wE2Field
     */
    public String getWe2() {
        return this.wE2Field;
    }

    // Forms the agency screens call: upper-case slot names, and each day's morning (slot 1) and
    // afternoon (slot 2).
    public String getMO1() { return getMo1(); }
    public String getTU1() { return getTu1(); }
    public String getWE1() { return getWe1(); }
    public String getTH1() { return getTh1(); }
    public String getFR1() { return getFr1(); }
    public String getSA1() { return getSa1(); }
    /**
     * Reads the Sunday field directly, with no intermediate getter; it still returns "" when the
     * slot was never set.
     */
    public String getSU1() { return this.sU1Field; }
    public String getMO2() { return getMo2(); }
    public String getTU2() { return getTu2(); }
    public String getWE2() { return getWe2(); }
    public String getTH2() { return getTh2(); }
    public String getFR2() { return getFr2(); }
    public String getSA2() { return getSa2(); }
    public String getSU2() { return this.sU2Field; }
    /**
     * Slot 1 maps to the morning name and slot 2 to the afternoon name; for example,
     * getMondayAfternoon returns the value stored by setMo2.
     */
    public String getMondayMorning() { return getMo1(); }
    public String getMondayAfternoon() { return getMo2(); }
    public String getTuesdayMorning() { return getTu1(); }
    public String getTuesdayAfternoon() { return getTu2(); }
    public String getWednesdayMorning() { return getWe1(); }
    public String getWednesdayAfternoon() { return getWe2(); }
    public String getThursdayMorning() { return getTh1(); }
    public String getThursdayAfternoon() { return getTh2(); }
    public String getFridayMorning() { return getFr1(); }
    public String getFridayAfternoon() { return getFr2(); }
    public String getSaturdayMorning() { return getSa1(); }
    /**
     * The day-named getters end with Saturday; the Sunday slots are read through getSU1 and
     * getSU2.
     */
    public String getSaturdayAfternoon() { return getSa2(); }
}
