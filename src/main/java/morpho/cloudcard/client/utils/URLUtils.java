/*
 * Makes a URI string end with a slash: "a/b" becomes "a/b/", and "a/b/" is returned unchanged.
 */
package morpho.cloudcard.client.utils;

/**
 * URL utils class
 *
 */
public class URLUtils {



    public static String withTrailingSlash(String uri) {
        if (!uri.endsWith("/"))
            return uri.concat("/");
        return uri;
    }


}
