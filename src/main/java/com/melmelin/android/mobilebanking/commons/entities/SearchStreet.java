/*
 * Serializable record of a street match, keeping street, country and city ids, longitude, latitude
 * and the street name as strings.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class SearchStreet implements Serializable {
    private static final long serialVersionUID = 4498311337885273881L;
    private String sTREET_IDField;
    private String cOUNTRY_IDField;
    private String cITY_IDField;
    private String lONField;
    private String lATField;
    private String nAMEField;

}
