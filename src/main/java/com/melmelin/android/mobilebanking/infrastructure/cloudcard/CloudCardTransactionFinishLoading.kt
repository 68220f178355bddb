/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.melmelin.android.mobilebanking.infrastructure.cloudcard

class CloudCardTransactionFinishLoading
