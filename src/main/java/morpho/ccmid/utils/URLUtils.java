package morpho.ccmid.utils;

public class URLUtils {

	/**
	 * appends a parameter to the URL:
	 * <p>
	 * starts the query string with '?' if the URL has none, otherwise appends it with '&amp;'
	 * <p>
	 * the name and value are added as given, without encoding
	 */
	public static String addParameter(String url, String paramName, String paramValue) {

		// Any '?' counts, so "a?y=2" plus x=1 gives "a?y=2&x=1", and "a" plus x=1 gives "a?x=1".
		final boolean onlyOneParameter = url.indexOf("?") == -1;
		String nextParam;

		if (onlyOneParameter)
			nextParam = url + "?";
		else
			nextParam = url + "&";

		nextParam += paramName + "=" + paramValue;

		return nextParam;
	}

	/**
	 * adds a slash if string does not end with one
	 * 
	 * @param string
	 * @return string with final slash
	 */
	public static String appendSlash(String string) {
		// "a" becomes "a/"; "a/" is returned unchanged.
		if (!string.endsWith("/"))
			string = string.concat("/");
		return string;
	}

	/**
	 * remove slash if any
	 * 
	 * @param string
	 * @return string with no final slash
	 */
	public static String removeEndingSlash(String string) {
		// Only one slash is removed, so "a//" becomes "a/".
		if (string.endsWith("/"))
			return string.substring(0, string.length() - 1);
		else
			return string;
	}
}
