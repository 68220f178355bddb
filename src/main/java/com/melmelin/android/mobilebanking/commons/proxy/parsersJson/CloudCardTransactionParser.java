/*
 * Turns JSON text bodies into cloud card transaction entities with Gson, building a new Gson
 * instance on every call and sharing no state between calls. The request and response parsers
 * catch JsonSyntaxException, log its message under TAG and return null. The post parser lets that
 * exception reach the caller.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsersJson;

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ICGTransactionPost;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.TransactionRequest;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.TransactionResponse;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CloudCardTransactionParser {
    private static String TAG = "CloudCardTransactionParser";

    public static ICGTransactionPost parseTransactionPost(String body) {
        return new Gson().fromJson(body, ICGTransactionPost.class);
    }

    public static TransactionRequest parseTransactionRequest(String body) {
        TransactionRequest transactionRequest = null;
        // The token wraps a non-generic class, so this Type is simply TransactionRequest.
        Type listType = new TypeToken<TransactionRequest>() {}.getType();
        try {
            transactionRequest = new Gson().fromJson(body, listType);
        }
        catch (JsonSyntaxException exc) {
            Logger.logTrace(TAG, exc.getMessage());
        }
        // This is null when the JSON is malformed, and also when the body is null or empty,
        // because Gson returns null for those.
        return transactionRequest;
    }

    public static TransactionResponse parseTransactionResponse(String body) {
        TransactionResponse transactionResponse = null;
        Type listType = new TypeToken<TransactionResponse>() {}.getType();
        try {
            transactionResponse = new Gson().fromJson(body, listType);
        }
        catch (JsonSyntaxException exc) {
            // Only syntax errors are logged here; other Gson failures still propagate to the
            // caller.
            Logger.logTrace(TAG, exc.getMessage());
        }
        return transactionResponse;
    }
}
