/*
 * Turns data layer callbacks from WearRequestManager into EventBus events. Incoming "/connected"
 * and "/need_refresh" messages both become a ConnectedEvent. Request outcomes on "/virement" and
 * "/data" become a VirementEvent or a UserDataEvent that keeps the request code. On success the
 * parcelable "result" is read from the DataMap. On failure the library's failure code is mapped
 * onto the result type, and the user data is null. Data changes, peer changes and any other path
 * are ignored.
 */
package com.melmelin.android.mobilebanking.wear.service;

import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;
import com.melmelin.android.mobilebanking.common.request.VirementRequestResult;
import com.melmelin.android.mobilebanking.wear.event.ConnectedEvent;
import com.melmelin.android.mobilebanking.wear.event.UserDataEvent;
import com.melmelin.android.mobilebanking.wear.event.VirementEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

import de.greenrobot.event.EventBus;

import fr.solvanor.jokari.util.WearDataApiUtils;
import fr.solvanor.jokari.wear.RequestFailureCodeEnum;
import fr.solvanor.jokari.wear.WearDataLayerListener;

public class JokariDataLayerListener implements WearDataLayerListener {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Both paths post the same ConnectedEvent, so subscribers cannot tell them apart;
        // "/need_refresh" falls into default, which only breaks.
        switch (messageEvent.getPath()) {
            case "/connected":
                EventBus.getDefault().post(new ConnectedEvent());
                break;
            case "/need_refresh":
                EventBus.getDefault().post(new ConnectedEvent());
            default:
                break;
        }
    }

    /**
     * Needed by the WearDataLayerListener interface; data changes and peer connects and
     * disconnects lead to nothing here.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    @Override
    public void onPeerConnected(Node peer) {
    }

    @Override
    public void onPeerDisconnected(Node peer) {
    }

    /**
     * A delivered response does not by itself mean success: the flag comes from the parsed result
     * type, so a result whose type is not OK is posted with isSuccess false.
     */
    @Override
    public void onRequestSuccess(String path, DataMap dataMap, final int requestCode) {
        switch (path) {
            case "/virement":
                VirementRequestResult resultVir = WearDataApiUtils.getParcelable(
                        dataMap,
                        "result",
                        VirementRequestResult.CREATOR);
                boolean isSuccess = resultVir.getResultType() == VirementRequestResult.ResultType.OK;
                EventBus.getDefault().post(new VirementEvent(requestCode, isSuccess, resultVir));
                break;
            case "/data":
                UserDataRequestResult result = WearDataApiUtils.getParcelable(
                        dataMap,
                        "result",
                        UserDataRequestResult.CREATOR);
                // isSuccess was declared in the "/virement" case. Switch cases share one scope, so here it
                // is only assigned; declaring it again would not compile.
                isSuccess = result.getResultType() == UserDataRequestResult.ResultType.OK;
                EventBus.getDefault().post(new UserDataEvent(requestCode, isSuccess, result));
                break;
            default:
                break;
        }
    }

    /**
     * Every failure is posted with isSuccess false. NO_DEVICE_CONNECTED and TIMEOUT_REACHED keep
     * their names as result types, while RESPONSE_FAILED and any other code become UNKNOWN_ERROR;
     * unknown paths post nothing.
     */
    @Override
    public void onRequestFail(String path, final int requestCode, RequestFailureCodeEnum failureCode) {
        switch (path) {
            case "/virement":
                VirementRequestResult resultvir;
                switch (failureCode) {
                    case NO_DEVICE_CONNECTED:
                        resultvir = new VirementRequestResult(VirementRequestResult.ResultType.NO_DEVICE_CONNECTED);
                        break;
                    case TIMEOUT_REACHED:
                        resultvir = new VirementRequestResult(VirementRequestResult.ResultType.TIMEOUT_REACHED);
                        break;
                    case RESPONSE_FAILED:
                        resultvir = new VirementRequestResult(VirementRequestResult.ResultType.UNKNOWN_ERROR);
                        break;
                    // The default branch also makes sure resultvir is assigned on every path
                    // before it is posted.
                    default:
                        resultvir = new VirementRequestResult(VirementRequestResult.ResultType.UNKNOWN_ERROR);
                }
                EventBus.getDefault().post(new VirementEvent(requestCode, false, resultvir));
                break;
            case "/data":
                UserDataRequestResult result;
                switch (failureCode) {
                    case NO_DEVICE_CONNECTED:
                        // User data results built here carry a null user, so subscribers must
                        // check the type before they read the user.
                        result = new UserDataRequestResult(
                                UserDataRequestResult.ResultType.NO_DEVICE_CONNECTED,
                                null);
                        break;
                    case TIMEOUT_REACHED:
                        result = new UserDataRequestResult(
                                UserDataRequestResult.ResultType.TIMEOUT_REACHED,
                                null);
                        break;
                    case RESPONSE_FAILED:
                        result = new UserDataRequestResult(
                                UserDataRequestResult.ResultType.UNKNOWN_ERROR,
                                null);
                        break;
                    default:
                        result = new UserDataRequestResult(
                                UserDataRequestResult.ResultType.UNKNOWN_ERROR,
                                null);
                }
                EventBus.getDefault().post(new UserDataEvent(requestCode, false, result));
                break;
            default:
                break;
        }
    }
}
