/*
 * Part of the CloudCard (CCMID) SDK stand-in: argument checks.
 */
package unnamed;

public final class Preconditions {
    private Preconditions() { }

    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
