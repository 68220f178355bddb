/*
 * Abstract tile whose subclasses each supply int title, color and icon resource values.
 */
package com.solsafen.dashboard;

public abstract class AbstractTile {

    public abstract int getTitleRes();

    public abstract int getColorRes();

    public abstract int getIconRes();

}
