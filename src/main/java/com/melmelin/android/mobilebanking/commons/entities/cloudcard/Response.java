/*
 * Type Gson fills for the "response" key of a transaction reply.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

public class Response {
    public String getPayload() {
        throw null;
    }
}
