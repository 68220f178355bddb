/*
 * A row view for one operation. After inflation its value and label text views are bound.
 * setOperation then fills them with the value, prefixes the label with "+", the date and a space,
 * and colors the value red for negative operations.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.OpTypeEnum;
import com.melmelin.android.mobilebanking.common.model.Operation;
import com.melmelin.android.mobilebanking.wear.R;

public class OperationView extends LinearLayout {

	@InjectView(R.id.operation_value)
	TextView mValueView;
	@InjectView(R.id.operation_label)
	TextView mLabelView;

	public OperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding has to wait until the children are inflated, because setOperation called before
		// this point would find null fields.
		ButterKnife.inject(this);

	}

	public void setOperation(Operation operation) {
		mValueView.setText(operation.value);
		// For a date "D" and a label "L", the label text becomes "+D L".
		String dateLabel = "+" + operation.date + " ";
		mLabelView.setText(dateLabel + operation.label);

		if (operation.type == OpTypeEnum.NEGATIVE) {
			mValueView.setTextColor(getResources().getColor(R.color.red_itce));
		}
	}
}
