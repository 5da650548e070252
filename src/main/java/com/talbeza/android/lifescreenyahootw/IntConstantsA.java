/*
 * Holds seven private static int fields with consecutive values from 0x7F040000 to 0x7F040006.
 */
package com.talbeza.android.lifescreenyahootw;

public final class IntConstantsA {

	
	private static int intConstA = 0x7F040000;
	
	private static int intConstB = 0x7F040001;
	
	private static int intConstC = 0x7F040002;
	
	private static int intConstD = 0x7F040003;
	
	private static int intConstE = 0x7F040004;
	
	private static int intConstF = 0x7F040005;
	
	private static int intConstG = 0x7F040006;
}
