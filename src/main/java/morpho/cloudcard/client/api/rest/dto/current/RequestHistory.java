/*
 * One page of request history: page number and size, total count, a timestamp and the requests on
 * that page.
 */
package morpho.cloudcard.client.api.rest.dto.current;

import java.util.List;

/**
 * History model
 *
 */
public class RequestHistory implements morpho.cloudcard.sdk.model.RequestHistory{


    long timestamp;
    int itemsPerPage, pageNumber;
    long total;
    List<morpho.cloudcard.sdk.model.Request> requestPage;

}
