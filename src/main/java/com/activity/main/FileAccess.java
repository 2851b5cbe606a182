/*
 * Wraps a string's bytes, in the platform default charset, as an input stream.
 */
package com.activity.main;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FileAccess {
	
	
	public static InputStream String2InputStream(String str)
	{	   
	    return new ByteArrayInputStream(str.getBytes());
	} 
	
	
}
