/*
 * Base for requests that arrive as wearable messages. Subclasses implement execute to build a
 * RequestResult, and the stored type tells RequestRunnable which part of that result to send back.
 */
package fr.solvanor.jokari;

import com.google.android.gms.wearable.MessageEvent;

public abstract class AbsWearRequest {

    protected MessageEvent event;
    private int requestType;

    public AbsWearRequest(int requestType, MessageEvent event) {
        this.requestType = requestType;
        this.event = event;
    }

    /**
     * Called on an executor thread by RequestRunnable, not on the thread that received the
     * message.
     */
    public abstract RequestResult execute();


    public MessageEvent getEvent() {
        return event;
    }

    public int getType() {
        return requestType;
    }
}
