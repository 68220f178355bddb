/*
 * Checks the lengths and presence of the entered data by tunnel kind. isPersoDataValid first
 * requires a ten-character caisse code. Code_Forgot then needs a non-empty pwd, and Id_Lost needs
 * an eleven-character phone number and a true accountNo. Both kinds then need a nine-character
 * account number for PRO, or a non-empty account type otherwise.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot;

public class DonneesPersoHelper {

    /**
     * on verrifie le numéro de téléphone portable (11 caractère)
     */
    @SuppressWarnings("MagicNumber")
    private Boolean isElevenChars(String str) {
        // Counts every character, so spaces or separators count toward the eleven.
        return str.length() == 11;
    }

    /**
     * numéro caisse 10 caractère
     */
    @SuppressWarnings("MagicNumber")
    private boolean isTenChars(String str) {
        return str.length() == 10;
    }

    /**
     * numero compte 9 caractere
     */
    @SuppressWarnings("MagicNumber")
    private Boolean isNineChars(String str) {
        return str.length() == 9;
    }

    /**
     * verification des champs saisisent dans le tunnel ,
     * Numero de téléphone
     */
     public Boolean isPersoDataValid(String codeForgot, String levelService, Boolean accountNo,
                               String pwd, String accountTyp, String mCodeCaisse, String accountNumber,String phoneNumber) {

         // Stays false for any codeForgot other than the two tunnel kinds, so an unknown value is
         // rejected.
         Boolean isValid = false;

         // mCodeCaisse, codeForgot and the fields each branch reads must be non-null, or these
         // calls throw instead of returning false.
         if (!isTenChars(mCodeCaisse)) {
            return false;
        }

        if (codeForgot.equals("Code_Forgot")) {
            //Oublie code app
            if (pwd.isEmpty()) {
                 return false;
            }

             if (levelService.equals("PRO")) {
                 isValid = isNineChars(accountNumber);
             } else {
                 isValid = !accountTyp.isEmpty();
             }

        } else if (codeForgot.equals("Id_Lost")) {
            //Oublie identifiant
            if(!isElevenChars(phoneNumber)) {
                return false;
            }

            if (levelService.equals("PRO")) {
                // accountNo is unboxed here, so null throws; it is never read for Code_Forgot.
                isValid = accountNo && isNineChars(accountNumber);
            } else {
                isValid = accountNo && !accountTyp.isEmpty();
             }
        }

         return isValid;
     }

    public boolean isMobileNumber(String phoneNumber) {
        // Tests only the prefix: "0612345678" passes, a number starting "01" fails, and the length
        // is not checked.
        return phoneNumber.startsWith("06") || phoneNumber.startsWith("07");
    }
}
