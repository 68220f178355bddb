/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behaviour.
 */
package com.melmelin.android.mobilebanking.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
