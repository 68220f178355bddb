/*
 * Runs one wearable request on a pool thread and sends its result back. execute runs first, then
 * the request type picks whether the Parcelable data or the Asset is sent. Any other type still
 * executes but sends no reply.
 */
package fr.solvanor.jokari;

import fr.solvanor.jokari.mobile.WearAssetSync;
import fr.solvanor.jokari.mobile.WearDataSync;

public class RequestRunnable implements Runnable {

    private AbsWearRequest request;

    public RequestRunnable(AbsWearRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // The reply goes out on the same path as the incoming message event.
        String path = request.getEvent().getPath();
        RequestResult result = request.execute();
        int type = request.getType();
        // 0 sends a parcelable result, 1 sends an asset result
        switch (type) {
            case 0:
                // For type 0 the asset field of the result is ignored.
                WearDataSync dataSync = new WearDataSync(path, result.data, result.code,
                        result.success);
                dataSync.send();
                break;
            case 1:
                WearAssetSync assetSync = new WearAssetSync(path, result.asset, result.code,
                        result.success);
                assetSync.send();
                break;
            default:
                break;
        }
    }

}
