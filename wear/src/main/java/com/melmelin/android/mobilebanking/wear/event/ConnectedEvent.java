/*
 * Empty marker event posted on the EventBus to ask subscribers to request user data again.
 */
package com.melmelin.android.mobilebanking.wear.event;

public class ConnectedEvent {

}
