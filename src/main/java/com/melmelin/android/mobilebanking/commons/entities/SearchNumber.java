/*
 * Serializable record of a numbered address match, keeping street, country and city ids,
 * longitude, latitude and the number as strings.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class SearchNumber implements Serializable {

    private static final long serialVersionUID = 7078267167358415576L;
    private String sTREET_IDField;
    private String cOUNTRY_IDField;
    private String cITY_IDField;
    private String lONField;
    private String lATField;
    private String nUMField;

}
