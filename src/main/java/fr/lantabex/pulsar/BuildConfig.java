package fr.lantabex.pulsar;

/**
 * The build's fields that the brand shell's configuration reads: the credentials of the test
 * environments' users. This build gives none.
 */
public final class BuildConfig {
    public static final String DEFAULT_USER = null;
    public static final String DEFAULT_PASSWORD = null;
    public static final String RSC_USER = null;
    public static final String RSC_PASSWORD = null;
}
