/*
 * Data object for one request exchanged with the REST service; all fields, including the three
 * dates, are held as strings.
 */
package morpho.cloudcard.client.api.rest.dto.current;

import java.text.SimpleDateFormat;

/**
 * Request object
 *
 */
public class Request implements morpho.cloudcard.sdk.model.Request {


    /**
     * Pattern is year-month-day, 24-hour time, then a numeric zone offset such as +0100.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");



    private String id;
    private String cid;
    private String sender;
    private String type;
    private String status;
    private String message;
    private String creationDate;
    private String updateDate;
    private String expirationDate;
    private String base64Dtbsr;


}
