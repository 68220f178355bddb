/*
 * Draws a horizontal separator: an optional icon and an optional text label centred in the layout,
 * with a one-pixel grey line on each side running to the parent's edge. Both constructors end by
 * calling layoutChildren, which builds the children from the iconResId and text fields, so those
 * fields must be set before it runs. The attribute constructor fills them from XML first; the
 * plain constructor leaves them at 0 and null and so gets only the two lines.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;

public class CustomSeparator extends RelativeLayout {
	
	private int iconResId;
	private String text = null;
	
	ImageView icon;
	TextView label;
	View divider;
	
	public CustomSeparator(Context context) {
		super(context);
		
		layoutChildren();
	}
	
	private void layoutChildren() {
		if(iconResId != 0) {
			icon = new ImageView(getContext());
			icon.setImageResource(iconResId);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			icon.setBackgroundResource(android.R.color.transparent);
			// The icon is 70 pixels wide; when both icon and label are set they are centred on the
			// same spot, and the label, added later, is drawn over it.
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(70, LayoutParams.WRAP_CONTENT);
			iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			icon.setId(R.id.csIcon);
			addView(icon, iconParams);
		}
		
		if(text != null && !text.equals("")) {
			label = new TextView(getContext());
			label.setText(text);
			label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			label.setPadding(5, 5, 5, 5);
			label.setBackgroundResource(android.R.color.white);		
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			label.setId(R.id.csText);
			addView(label, labelParams);
		}
		
		divider = new View(getContext());
		divider.setBackgroundResource(R.drawable.divider_grey);
		RelativeLayout.LayoutParams dividerLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
		dividerLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dividerLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The lines anchor on the label if there is one, else on the icon; with neither the id is
		// 0, which leaves LEFT_OF and RIGHT_OF unset, so each line keeps only its edge alignment.
		int anchorId = label != null ? R.id.csText : (icon != null ? R.id.csIcon : 0);
		dividerLeftParams.addRule(RelativeLayout.LEFT_OF, anchorId);
		addView(divider, dividerLeftParams);
		
		// The field is reused, so after layout it refers only to the right-hand line.
		divider = new View(getContext());
		divider.setBackgroundResource(R.drawable.divider_grey);
		RelativeLayout.LayoutParams dividerRightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
		dividerRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dividerRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		dividerRightParams.addRule(RelativeLayout.RIGHT_OF, anchorId);
		addView(divider, dividerRightParams);
	}

	public CustomSeparator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.caisse.epargne.R.styleable.CustomSeparator, 0, 0);
	    
		try {
		    iconResId = a.getResourceId(0, 0);
		    text = a.getString(1);
		} finally {
		    a.recycle();
		}
		
		layoutChildren();
	}

}
