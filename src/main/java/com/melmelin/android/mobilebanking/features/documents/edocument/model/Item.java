/*
 * An immutable document list entry: reference, date and label strings plus the InfoDocument they
 * describe. All four values are fixed in the constructor and only read afterwards. Header reuses
 * it with a null document.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.model;

import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoDocument;

public class Item {

	private final String reference;
	private final String date;
	private final String label;
	private final InfoDocument document;

	public Item(final String reference, final String date, final String label,
			final InfoDocument document) {

		super();

		this.reference = reference;
		this.date = date;
		this.label = label;
		this.document = document;
	}

	public String getLabel() {
		return this.label;
	}

	public String getDate() {
		return this.date;
	}

	public InfoDocument getDocument() {
		return this.document;
	}

	public String getReference() {
		return this.reference;
	}

}
