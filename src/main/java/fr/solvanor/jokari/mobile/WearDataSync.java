/*
 * Sync variant for Parcelable results. createRequest stores the data in the DataMap under the
 * result key through WearDataApiUtils.putParcelable, and AbsWearDataSync.send serializes and sends
 * it.
 */
package fr.solvanor.jokari.mobile;

import android.os.Parcelable;

import com.google.android.gms.wearable.PutDataMapRequest;

import fr.solvanor.jokari.util.WearDataApiUtils;

public class WearDataSync extends AbsWearDataSync {

    private Parcelable data;

    public WearDataSync(String path, Parcelable data, int requestCode, boolean success) {
        super(path, requestCode, success);
        this.data = data;
    }

    @Override
    protected PutDataMapRequest createRequest() {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        // A null payload is skipped, so the receiver gets only the timestamp, the success flag and
        // the optional request code.
        if(data != null)
            WearDataApiUtils.putParcelable(request.getDataMap(), "result", data);
        return request;
    }

}
