/*
 * Wraps a list of ZoneMedia entries together with the return fields inherited from RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ZonesMedia extends RetourObject implements Serializable {
    private static final long serialVersionUID = -5346645439094719009L;


    /**
     * Stores the caller's list by reference; getListZoneMedia returns null until this runs.
     */
    public void setListZoneMedia(ArrayList<ZoneMedia> listZoneMedia) {
        this.listZoneMedia = listZoneMedia;
    }

    /**
     * @return the listZoneMedia
     */
    public ArrayList<ZoneMedia> getListZoneMedia() {
        return listZoneMedia;
    }

    private ArrayList<ZoneMedia> listZoneMedia;

}
