/*
 * Holds one list of drafts; MSIManager treats a null list as not yet loaded and then reads the
 * drafts from the database.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import java.util.ArrayList;

public class MSIDraftBox {
  private ArrayList<MSIDraft> drafts;

  public ArrayList<MSIDraft> getDrafts() {
    return drafts;
  }

  public void setDrafts(ArrayList<MSIDraft> aDrafts) {
    this.drafts = aDrafts;
  }
}
