/*
 * Declares ContactManager, a class with no declared fields or methods.
 */
package com.melmelin.android.mobilebanking.activities.agence;

public class ContactManager {
}
