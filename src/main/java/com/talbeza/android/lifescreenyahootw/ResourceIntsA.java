/*
 * Holds four private static ints with consecutive values from 0x7F080000 to 0x7F080003.
 */
package com.talbeza.android.lifescreenyahootw;

public final class ResourceIntsA {

	
	private static int intConstA = 0x7F080000;
	
	private static int intConstB = 0x7F080001;
	
	private static int intConstC = 0x7F080002;
	
	private static int intConstD = 0x7F080003;
}
