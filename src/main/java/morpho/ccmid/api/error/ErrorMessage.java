/*
 * Fixed message texts for a QR code that was already processed or has expired.
 */
package morpho.ccmid.api.error;

public class ErrorMessage {

	public static final String QRCODE_PROCESSED="QR code has already been processed";
	
	public static final String QRCODE_EXPIRED="QR code is expired";
}
