/*
 * Supplies the pages of a two-dimensional wearable grid from one user-data request result, fixed
 * at construction. A null result yields a single splash page. A result of type OK yields a header
 * row with a message page and an action page, then one row per account with account, operations
 * and action pages. Any other type yields a single error page whose text and click action depend
 * on the type. Action and error clicks set a RequestManager flag saying user data need not be
 * refreshed, send a request towards the phone, and start ConfirmationActivity with its
 * open-on-phone animation. Each page object is the inflated view itself.
 */
package com.melmelin.android.mobilebanking.wear.ui;

import android.content.Context;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.GridPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult.ResultType;
import com.melmelin.android.mobilebanking.wear.R;
import com.melmelin.android.mobilebanking.wear.request.RequestManager;
import com.melmelin.android.mobilebanking.wear.ui.component.AccountView;
import com.melmelin.android.mobilebanking.wear.ui.component.ActionView;
import com.melmelin.android.mobilebanking.wear.ui.component.ErrorView;
import com.melmelin.android.mobilebanking.wear.ui.component.MessageView;
import com.melmelin.android.mobilebanking.wear.ui.component.OperationsView;

public class GridViewPagerAdapter extends GridPagerAdapter {

    private static final String TAG = GridViewPagerAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * Used by the click listeners to ask RequestManager for phone-side actions and to start
     * ConfirmationActivity.
     */
    private Context mContext;

    /**
     * True only when the constructor got a null result. mUser and mResultType then stay null, and
     * every count and page falls back to the splash case.
     */
    private boolean mIsLoading;
    private User mUser;
    private ResultType mResultType;


    public GridViewPagerAdapter(Context context, UserDataRequestResult result) {
        super();

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The loading flag is decided first because getResultType and getUser may only be called
        // on a non-null result.
        mIsLoading = (result == null);
        if (!mIsLoading) {
            this.mResultType = result.getResultType();
            this.mUser = result.getUser();
        }
    }

    @Override
    public int getRowCount() {
        // Rows are the header plus one per account, and only for an OK result. For example, two
        // accounts give 3 rows, while loading or any error gives 1 row.
        return (!mIsLoading && mResultType == ResultType.OK) ? mUser.accounts.size() + 1 : 1;
    }

    @Override
    public int getColumnCount(int row) {
        if (mIsLoading) {
            return 1;
        } else if (mResultType == ResultType.OK) {
            // Row 0 has 2 columns (message and open-messages action), and each account row has 3
            // (account, operations, open-app action). With no accounts getRowCount returns 1, so
            // the 1-column branch for a later row is reached only if a row past 0 is asked for
            // anyway.
            return (row > 0) ? (mUser.accounts.size() != 0 ? 3 : 1) : 2;
        } else {
            return 1;
        }
    }

    @Override
    protected Object instantiateItem(ViewGroup container, int row, int col) {
        Log.d(TAG, "instantiateItem row:" + row + " col:" + col);
        View v = null;

        if (mIsLoading) {
            // While loading, every position shows the splash layout.
            v = mInflater.inflate(R.layout.view_splashscreen, container, false);
        } else if (mResultType == ResultType.OK) {
            if (row == 0) {
                if (col == 0) {
                    v = mInflater.inflate(R.layout.view_message, container, false);
                    MessageView messageView = (MessageView) v;
                    // The message page is given the whole user, not a single account.
                    messageView.setUser(mUser);
                } else if (col == 1) {
                    v = mInflater.inflate(R.layout.view_action, container, false);

                    ActionView view = (ActionView) v;
                    view.setLabel(R.string.open_messages);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is raised before leaving so that HomeActivity.onResume
                            // keeps the current pages instead of going back to the splash adapter
                            // when the user returns.
                            RequestManager.getInstance().setNoNeedToRefreshUserData(true);
                            RequestManager.getInstance().askMessagesActivity(mContext);

                            // Confirms on the watch that the action continues on the phone. The
                            // same three steps are used by every action and error click below.
                            Intent intent = new Intent(mContext, ConfirmationActivity.class);
                            intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else {
                // Row 1 maps to the first account, row 2 to the second, and so on. The local is
                // final so the open-app listener can read it when clicked.
                final Account account = getAccountForRow(row);

                if (col == 0) {
                    v = mInflater.inflate(R.layout.view_account, container, false);

                    AccountView view = (AccountView) v;
                    view.setAccount(account);
                } else if (col == 1) {
                    v = mInflater.inflate(R.layout.view_operations, container, false);

                    OperationsView view = (OperationsView) v;
                    view.setOperationsList(account.operations);
                } else if (col == 2) {
                    v = mInflater.inflate(R.layout.view_action, container, false);

                    ActionView view = (ActionView) v;
                    view.setLabel(R.string.open_app);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestManager.getInstance().setNoNeedToRefreshUserData(true);
                            // Passes the account's rib so the phone request targets the account
                            // shown on this row.
                            RequestManager.getInstance().askHistoAccount(mContext, account.rib);

                            Intent intent = new Intent(mContext, ConfirmationActivity.class);
                            intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        } else {
            // Any non-OK result shows one error page. The switch picks between an information-only
            // error and an actionable one with a title, label, image and click handler.
            v = mInflater.inflate(R.layout.view_error, container, false);
            ErrorView errorView = (ErrorView) v;

            switch (mResultType) {
                case NO_DEVICE_CONNECTED:
                    errorView.setType(ErrorView.TYPE_ERROR_INFO);
                    errorView.setErrorInfo(R.string.error_no_device);
                    break;
                case TIMEOUT_REACHED:
                    errorView.setType(ErrorView.TYPE_ERROR_INFO);
                    errorView.setErrorInfo(R.string.error_timeout_reached);
                    break;
                case ALD_EXPIRED:
                    // Among the actionable errors, ALD_EXPIRED and NO_ALD both lead to the
                    // connection request, NO_INTERNET to the internet request, and
                    // NO_FAVOURITE_ACCOUNT to the favourite accounts configuration.
                    errorView.setType(ErrorView.TYPE_ERROR_ACTION);
                    errorView.setTitle(R.string.error_ald_expired);
                    errorView.setLabel(R.string.error_active_ald);
                    errorView.setImageVisibility(View.VISIBLE);

                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestManager.getInstance().setNoNeedToRefreshUserData(true);
                            RequestManager.getInstance().askConnectionActivity(mContext);

                            Intent intent = new Intent(mContext, ConfirmationActivity.class);
                            intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case NO_ALD:
                    errorView.setType(ErrorView.TYPE_ERROR_ACTION);
                    errorView.setTitle(R.string.error_no_ald);
                    errorView.setLabel(R.string.error_connect);
                    errorView.setImageVisibility(View.VISIBLE);

                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestManager.getInstance().setNoNeedToRefreshUserData(true);
                            RequestManager.getInstance().askConnectionActivity(mContext);

                            Intent intent = new Intent(mContext, ConfirmationActivity.class);
                            intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case NO_INTERNET:
                    errorView.setType(ErrorView.TYPE_ERROR_ACTION);
                    errorView.setTitle(R.string.error_no_internet);
                    errorView.setLabel(R.string.error_active_internet);
                    errorView.setImageVisibility(View.VISIBLE);

                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestManager.getInstance().setNoNeedToRefreshUserData(true);
                            RequestManager.getInstance().askInternetConnection(mContext);

                            Intent intent = new Intent(mContext, ConfirmationActivity.class);
                            intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case NO_FAVOURITE_ACCOUNT:
                    errorView.setType(ErrorView.TYPE_ERROR_ACTION);
                    errorView.setTitle(R.string.error_no_favorite);
                    errorView.setLabel(R.string.error_config);
                    errorView.setImageVisibility(View.VISIBLE);

                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestManager.getInstance().setNoNeedToRefreshUserData(true);
                            RequestManager.getInstance().askFavoriteAccountsConfig(mContext);

                            Intent intent = new Intent(mContext, ConfirmationActivity.class);
                            intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                default:
                    // Any other result type gets a generic information-only message with no click
                    // action.
                    errorView.setType(ErrorView.TYPE_ERROR_INFO);
                    errorView.setErrorInfo(R.string.error_default);
                    break;
            }
        }

        // The view is added to the container and also returned as the page key, which destroyItem
        // and isViewFromObject rely on.
        container.addView(v);
        return v;
    }

    @Override
    protected void destroyItem(ViewGroup container, int row, int col, Object view) {
        // The key returned by instantiateItem is the view, so it can be cast back and removed
        // directly.
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because each page key is its own view.
        return view == object;
    }

    /**
     * Offsets by the header row: row 1 returns index 0 and row 2 returns index 1. Row 0 would give
     * index -1 and must not be passed.
     */
    private Account getAccountForRow(int row) {
        return mUser.accounts.get(row - 1);
    }
    /**
     * Row 1 returns the account at index 1, and any other row returns the one at index 0, so row 2
     * gives index 0. Row 1 needs at least two accounts in the list.
     */
    private Account getAccountDeditForRow(int row) {
        return mUser.accounts.get(row != 1 ? 0 : 1);
    }
}
