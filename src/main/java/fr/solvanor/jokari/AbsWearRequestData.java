package fr.solvanor.jokari;

import android.os.Parcel;
import android.os.Parcelable;

import fr.solvanor.jokari.util.WearDataApiUtils;

/**
 * The parameters of a request that the watch sends to the phone. The request code travels in the
 * parcel, so the phone's reply (RequestResult.code) carries it back; the watch keeps the start time
 * and the state (0 running, 1 complete, 2 timed out) of the requests it has sent.
 */
public abstract class AbsWearRequestData implements Parcelable {

    private int requestCode;
    private long startTime;
    private int state;
    private String nodeId;

    protected AbsWearRequestData() {
    }

    protected AbsWearRequestData(Parcel in) {
        requestCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
    }

    /**
     * The message path that the phone dispatches on.
     */
    public abstract String getPath();

    public byte[] getByteArray() {
        return WearDataApiUtils.marshall(this);
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getRequestId() {
        return getRequestCode();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
