/*
 * Response, built on RetourObject, carrying a list of Destination entries, each a geographic zone
 * code with a delay in hours.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.List;

public class AnrSamlCompletCallBack extends RetourObject implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No default list here, so the getter returns null until setDestinationList is called.
     */
    private List<Destination> destinationList;

    public void setDestinationList(List<Destination> destinationList) {
        this.destinationList = destinationList;
    }

    public List<Destination> getDestinationList() {
        return destinationList;
    }
}
