package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.melmelin.android.mobilebanking.R;

import java.util.List;

/**
 * One row per label: the card holders' labels, as the e-document screens list them.
 */
public class PersonListAdapter extends ArrayAdapter<String> {

	public PersonListAdapter(Context context, List<String> labels) {
		super(context, R.layout.edoc_list_item_sujet, R.id.item_list_view_text_view, labels);
	}
}
