/*
 * A label-only list entry, with empty reference and date and no document.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.model;

public class Header extends Item {

	public Header(String label) {
		super("", "", label, null);

	}
}
