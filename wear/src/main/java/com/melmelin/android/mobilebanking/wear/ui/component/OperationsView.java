/*
 * A container view that lists at most three operations. Once inflated, it binds its empty-state
 * message. setOperationsList then either shows that message, or inflates one OperationView row per
 * operation and appends it.
 */
package com.melmelin.android.mobilebanking.wear.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melmelin.android.mobilebanking.common.model.Operation;
import com.melmelin.android.mobilebanking.wear.R;

import java.util.List;

public class OperationsView extends LinearLayout {

	private LayoutInflater mInflater;

	@InjectView(R.id.message_no_operation)
	TextView mInfoNoOp;

	public OperationsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inflater is kept from construction so that rows can be inflated later with this
		// view's context.
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.inject(this);
	}

	public void setOperationsList(List<Operation> operationsList) {

		// The list must be non-null. The count is capped at three: a list of 5 gives 3, a list of
		// 2 gives 2, and an empty list gives 0.
		int maxOperations = operationsList.size() <= 3 ? operationsList.size()
				: 3;

		if (maxOperations <= 0) {
			mInfoNoOp.setVisibility(View.VISIBLE);
		} else {
			mInfoNoOp.setVisibility(View.GONE);
			List<Operation> tmpList = operationsList.subList(0, maxOperations);

			for (Operation operation : tmpList) {
				// Passing attachToRoot false applies this container's layout params, and leaves
				// adding the row to addView below.
				OperationView opView = (OperationView) mInflater.inflate(R.layout.view_operation, this, false);
				opView.setOperation(operation);
				this.addView(opView);
			}
		}
	}

}
