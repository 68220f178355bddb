/*
 * Part of the CloudCard (CCMID) SDK stand-in: null as an empty string.
 */
package unnamed;

public final class NullToEmpty {
    private NullToEmpty() { }

    public static String apply(String s) {
        return s == null ? "" : s;
    }
}
