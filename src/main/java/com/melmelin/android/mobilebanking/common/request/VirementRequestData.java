/*
 * Wraps a Virement in a parcelable request routed by the path "/virement", writing the superclass
 * state first and the transfer after it.
 */
package com.melmelin.android.mobilebanking.common.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.melmelin.android.mobilebanking.common.model.Virement;

import fr.solvanor.jokari.AbsWearRequestData;

public class VirementRequestData extends AbsWearRequestData {

    public static final Parcelable.Creator<VirementRequestData> CREATOR = new Parcelable.Creator<VirementRequestData>() {
        @Override
        public VirementRequestData createFromParcel(Parcel in) {
            return new VirementRequestData(in);
        }

        @Override
        public VirementRequestData[] newArray(int size) {
            return new VirementRequestData[size];
        }
    };

    private Virement virement;

    public Virement getVirement() {
        return virement;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flags are passed on to the Virement; its position after the superclass data must
        // match the read in the private constructor.
        dest.writeParcelable(this.virement, flags);
    }

    public VirementRequestData(Virement virement) {
        this.virement = virement;
    }

    private VirementRequestData(Parcel in) {
        super(in);
        // Reading uses the Virement class loader so the parcelable class can be resolved when the
        // parcel is unmarshalled.
        this.virement = in.readParcelable(Virement.class.getClassLoader());
    }

    @Override
    public String getPath() {
        return "/virement";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
