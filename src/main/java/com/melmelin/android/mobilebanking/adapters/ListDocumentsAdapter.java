/*
 * Drives a sectioned document list where Header and Item objects share one untyped list.
 * getItemViewType returns 1 for Header entries and 0 for everything else, and getViewTypeCount
 * declares those two types. That lets the list hand back a recycled view whose layout matches the
 * position's type. Header rows are disabled through isEnabled so they cannot be selected, and
 * their label is shown upper-cased.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.features.documents.edocument.model.Header;
import com.melmelin.android.mobilebanking.features.documents.edocument.model.Item;

import java.util.List;

public class ListDocumentsAdapter extends BaseAdapter {

	/**
	 * This raw list must hold only Header or Item instances, because getView casts every
	 * non-Header entry to Item and any other type throws ClassCastException.
	 */
	private List items;
	private Context context;

	public ListDocumentsAdapter(Context context, List listItem){
		this.context = context;
		this.items = listItem;
	}

	@Override
	public int getCount(){
		return items.size();
	}

	@Override
	public Object getItem(int arg0){
		return items.get(arg0);
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (items.get(position) instanceof Header) {
			type = 1;
		}
		return type;
	}

	@Override
	public long getItemId(int arg0){
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = convertView;
		int type = getItemViewType(position);
		// A recycled view is reused without checking its layout, which relies on the list
		// returning only views of the same type as this position.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(type == 1 ? R.layout.liste_documents_header : R.layout.liste_documents_item,
						parent, false);
		}
		if (type == 1) {
			// Assigning a Header to an Item variable compiles only because Header is a subtype of
			// Item, so getLabel comes from Item.
			Item item = (Header) getItem(position);
			TextView title = (TextView) view.findViewById(R.id.separator);
			// toUpperCase without an argument uses the device's default locale.
			title.setText(item.getLabel().toUpperCase());
		} else {
			Item item = (Item) getItem(position);
			TextView name = (TextView) view.findViewById(R.id.documentName);
			name.setText(item.getReference());
			TextView holder = (TextView) view.findViewById(R.id.documentHolder);
			holder.setText(item.getDate());
			TextView date = (TextView) view.findViewById(R.id.documentDate);
			date.setText(item.getLabel());
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Type 1 marks a Header, so section headings are not clickable while document rows are.
		return getItemViewType(position) != 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
