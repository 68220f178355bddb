/*
 * Data object for a roaming package: a roaming code, QR code data and an expiration date held as a
 * string.
 */
package morpho.cloudcard.client.api.rest.dto.current;

import java.text.SimpleDateFormat;

/**
 * Roaming package
 *
 */
public class RoamingPackage implements morpho.cloudcard.sdk.model.RoamingPackage {


    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    private String roamingCode;
    private String qrCodeData;
    private String expirationDate;



}
