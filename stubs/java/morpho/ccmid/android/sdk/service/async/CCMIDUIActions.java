/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the callbacks of one SDK
 * operation. onPreExecute runs before the call; exactly one of the others follows, on the main thread.
 */
package morpho.ccmid.android.sdk.service.async;

import morpho.ccmid.api.error.exceptions.CcmidException;

public interface CCMIDUIActions<T> {

    void onPreExecute();

    void onSuccess(T result);

    void onError(CcmidException exception);

    void onCancelled();
}
