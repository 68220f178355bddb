/*
 * Renders the side-menu entries as rows with a text and an icon, reusing rows through a holder
 * kept in the view tag. setItems replaces the contents of the list given to the constructor in
 * place, so the caller's list is changed as well, and then asks the list to redraw. A non-positive
 * image key means the row has no icon. The divider below a row is shown only for the SMONEY entry.
 */
package com.melmelin.android.mobilebanking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems;

import java.util.List;

public class ListFlyinMenuItemsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FlyinMenuItems> items;

	public ListFlyinMenuItemsAdapter(Context context, List<FlyinMenuItems> listItems) {
		inflater = LayoutInflater.from(context);
		this.items = listItems;
	}

	public void setItems(List<FlyinMenuItems> list) {

		// List equality compares elements in order, so an identical list causes no redraw. Passing
		// the stored list object itself is also skipped here, which prevents clear() from emptying
		// the source before addAll reads it.
		if (!items.equals(list)){
			items.clear();
			items.addAll(list);
			this.notifyDataSetChanged();
		}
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
	public long getItemId(int arg0){
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListFlyinMenuItemsHolder holder;
		View v;

		if (convertView == null) {
			holder = new ListFlyinMenuItemsHolder();

			v = inflater.inflate(R.layout.flyin_menu_item, parent, false);
			holder.libelle = (TextView) v.findViewById(R.id.flyinMenuItemLibelle);
			holder.image = (ImageView) v.findViewById(R.id.flyinMenuItemImage);

			v.setTag(holder);
		} else {
            holder = (ListFlyinMenuItemsHolder)convertView.getTag();
			v = convertView;
		}

		FlyinMenuItems item = items.get(position);
		// A null entry leaves the recycled row showing whatever it displayed before.
		if (item != null){
			holder.libelle.setText(item.getTextKey());
			int imageKey = item.getImageKey();

			// An image key of zero or less clears the icon and hides the divider. Every branch
			// sets the divider's visibility explicitly because a recycled row may arrive with it
			// visible.
			if (imageKey <= 0) {
				holder.image.setImageDrawable(null);
				v.findViewById(R.id.flying_item_divider).setVisibility(View.GONE);
			} else {
				holder.image.setImageResource(imageKey);

				// The enum constant is compared by identity, so only SMONEY rows that also have an
				// icon show the divider.
				if (item == FlyinMenuItems.SMONEY){
					v.findViewById(R.id.flying_item_divider).setVisibility(View.VISIBLE);
				} else {
					v.findViewById(R.id.flying_item_divider).setVisibility(View.GONE);
				}
			}
		}

		return v;
	}
	
	private class ListFlyinMenuItemsHolder {

		private TextView libelle;
		private ImageView image;
	}
}
