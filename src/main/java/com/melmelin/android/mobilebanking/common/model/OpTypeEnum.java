/*
 * Maps the one-letter operation type codes to a positive or negative enum constant, with a lenient
 * lookup that never returns null.
 */
package com.melmelin.android.mobilebanking.common.model;

/**
 * Enumeration for Operations Type
 * 
 */
public enum OpTypeEnum {
    // operation positive
    POSITIVE("C"),
    // Operation negative
    NEGATIVE("D");

    private String label;

    OpTypeEnum(String label){
        this.label = label;
    }

    /**
     * Compares ignoring case, so "d" gives NEGATIVE; null or any unmatched label such as "X" falls
     * back to POSITIVE.
     */
    public static OpTypeEnum fromLabel(String value) {
        if(value != null){
            for(OpTypeEnum ote : OpTypeEnum.values()){
                if(value.equalsIgnoreCase(ote.label)){
                    return ote;
                }
            }
        }
        return POSITIVE;
    }

    @Override
    public String toString() {
        return "OpTypeEnum{" +
                "label='" + label + '\'' +
                '}';
    }
}
