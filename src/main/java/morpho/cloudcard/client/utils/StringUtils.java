package morpho.cloudcard.client.utils;

/**
 * String utils class
 *
 */
public class StringUtils {

    /**
     * Checks if a string is empty.
     * Check if string reference is null first.
     *
     * @param s reference on string
     * @return true if empty
     */
    public static boolean isEmpty(String s){

        // Null is checked first, so length() is never called on null.
        return s == null || s.length() == 0;

    }

}
