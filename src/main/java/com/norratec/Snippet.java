/*
 * Declares one package-private verName field that starts as an empty string.
 */
package com.norratec;

public class Snippet {

	String verName = "";
	
}
