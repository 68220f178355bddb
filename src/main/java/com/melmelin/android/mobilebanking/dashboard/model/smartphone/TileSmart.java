package com.melmelin.android.mobilebanking.dashboard.model.smartphone;

import com.solsafen.dashboard.AbstractTile;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;

/**
 * size stays null until setType or setSize. The size-based methods below throw on a null size.
 */
public class TileSmart extends AbstractTile {

	private int internId;
	private BlocTypeSmart type; // Type of the tile
	private BlocSize size; // Size of the tile
	/**
	 * Tiles are movable unless set otherwise.
	 */
	private boolean movable = true;

	private String libType;
	private String numRib;
	private String userLabel;

	private boolean selected = false;

	public void setLibType(String libType) {
		this.libType = libType;
	}

	public void setNumRib(String numRib) {
		this.numRib = numRib;
	}

	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}

	/**
	 * @return the size
	 */
	public BlocSize getSize() {
		return size;
	}

	/**
	 * @return the type
	 */
	public BlocTypeSmart getType() {
		return type;
	}

	public int getInternId() {
		return internId;
	}

	public String getLibType() {
		return libType;
	}

	public String getNumRib() {
		return numRib;
	}

	/**
	 * @return the movable
	 */
	public boolean isMovable() {
		return movable;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Switches to the next size allowed by the type.
	 *
	 * @return true if the size changed
	 */
	public boolean cycleSize() {
		// Moves forward in the cycle small, medium, large, back to small, skipping sizes the type
		// forbids. Example: FAVORITE_TRANSFER at MEDIUM goes to LARGE. MY_DASH at SMALL allows no
		// other size, so it returns false and the size stays the same.
		switch (size) {
		case SMALL:
			if (type.isAllowMedium()) {
				size = BlocSize.MEDIUM;
				return true;
			} else if (type.isAllowLarge()) {
				size = BlocSize.LARGE;
				return true;
			} else {
				return false;
			}
		case MEDIUM:
			if (type.isAllowLarge()) {
				size = BlocSize.LARGE;
				return true;
			} else if (type.isAllowSmall()) {
				size = BlocSize.SMALL;
				return true;
			} else {
				return false;
			}
		case LARGE:
			if (type.isAllowSmall()) {
				size = BlocSize.SMALL;
				return true;
			} else if (type.isAllowMedium()) {
				size = BlocSize.MEDIUM;
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(BlocSize size) {
		this.size = size;
	}

	@Override
	public int getIconRes() {
		// SMALL spans 1 column, MEDIUM and LARGE span 2. Together with getTitleRes (the row span) this gives 1x1,
		// 2x1 and 2x2.
		switch (size) {
			case SMALL:
				return 1;
			case MEDIUM:
			case LARGE:
				return 2;
			default:
				return 1;
		}
	}

	@Override
	public int getColorRes() {
		// The intern id serves as the color resource.
		return internId;
	}

	/**
     * @param type the type to set
     */
	public void setType(BlocTypeSmart type) {
		// An existing size is kept, so calling setSize before setType prevents the default. type
		// must be non-null.
		if (this.size == null){
			this.size = type.getDefaultSize();
		}
		this.type = type;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setInternId(int internId){
		this.internId = internId;
	}

	public void setMovable(boolean movable){
		this.movable = movable;
	}

	@Override
	public int getTitleRes() {
		switch (size) {
			case SMALL:
			case MEDIUM:
				return 1;
			case LARGE:
				return 2;
			default:
				return 1;
		}
	}

}
