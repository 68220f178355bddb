/*
 * Converts an object to Java serialization bytes and back, entirely in memory. Failures are logged
 * only when debugging is on and reach callers as a null result, which looks the same as a
 * serialized null.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import android.util.Log;

import com.melmelin.android.mobilebanking.utils.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class SerializerUtils {
	
	public static byte[] serializeObject(Object object) {
		byte[] retour = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			// A non-Serializable object throws NotSerializableException, an IOException, so the
			// result stays null.
			out.writeObject(object);
			out.close();
			// Read only after close, which flushes the object stream's buffered bytes into bos.
			retour = bos.toByteArray();
		} catch (IOException ioe) {
			if (Constants.DEBUGENABLED) Log.e(Constants.DEBUG_TAG,"error",ioe);
		}	
		return retour;
	}
	
	public static Object deserializeObject(byte[] bytes) {
		Object retour = null;
		try {
			// A null array throws NullPointerException here, which neither catch handles.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			retour = in.readObject();
			in.close();
		} catch (ClassNotFoundException cnfe) {
			if (Constants.DEBUGENABLED) Log.e(Constants.DEBUG_TAG,"class not found error",cnfe);
		} catch (IOException ioe) {
			if (Constants.DEBUGENABLED) Log.e(Constants.DEBUG_TAG,"io error",ioe);
		} 
		return retour;
	}
}
