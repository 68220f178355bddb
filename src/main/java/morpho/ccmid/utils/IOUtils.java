/*
 * Reads an input stream to its end into a byte array, or decodes it as UTF-8 text. The stream is
 * closed afterwards, even when reading fails.
 */
package morpho.ccmid.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
	
	public static byte[] getDataFromStream(InputStream inStream) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = null ;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream() ;
			// Reads in chunks of 524288 bytes, and each write copies only the count that read
			// returned.
			byte[] buffer = new byte[ 1024 // 1 ko
			   				* 512 // 512 ko
			    			] ;
			int nNbByte = 0 ;
			while ( (nNbByte = inStream.read(buffer)) != -1 )
			{
				byteArrayOutputStream.write(buffer, 0, nNbByte) ;
			}
			byteArrayOutputStream.toByteArray() ;
			return byteArrayOutputStream.toByteArray() ;
		}finally {
			try {
				// Close errors are ignored so that they cannot replace the result or an earlier
				// read exception.
				inStream.close();
			} catch (IOException ex){
				//ignore
			}
			try {
				if (byteArrayOutputStream!=null)
					byteArrayOutputStream.close() ;
			} catch (IOException ex){
				//ignore
			}
		}
	}
	
	public static String getStringFromStream(InputStream inStream) throws IOException{
		// Invalid UTF-8 sequences become replacement characters instead of errors.
		return new String(getDataFromStream(inStream), "UTF-8");
	}

}
