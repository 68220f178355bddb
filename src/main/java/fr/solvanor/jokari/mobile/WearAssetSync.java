/*
 * Sync variant for results that carry an Asset. createRequest stores the asset in the request's
 * DataMap under the result key, and AbsWearDataSync.send serializes and sends it.
 */
package fr.solvanor.jokari.mobile;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;

import fr.solvanor.jokari.util.WearDataApiUtils;

public class WearAssetSync extends AbsWearDataSync {

    private Asset asset;

    public WearAssetSync(String path, Asset asset, int requestCode, boolean success) {
        super(path, requestCode, success);
        this.asset = asset;
    }

    @Override
    protected PutDataMapRequest createRequest() {
        // When asset is null the map carries only the timestamp, success flag and request code
        // that send adds.
        PutDataMapRequest request = PutDataMapRequest.create(path);
        // A message carries no Asset, so it goes marshalled, as WearDataSync sends its Parcelable.
        if (asset != null)
            WearDataApiUtils.putParcelable(request.getDataMap(), "result", asset);
        return request;
    }
}
