/*
 * Holds seven private static ints covering 0x7F060000 to 0x7F060006, assigned to fields in a
 * different order from their values.
 */
package com.talbeza.android.lifescreenyahootw;

public final class ResourceIntsB {
	
	
	private static int intConstA = 0x7F060005;
	
	private static int intConstB = 0x7F060004;
	
	private static int intConstC = 0x7F060002;
	
	private static int intConstD = 0x7F060003;
	
	private static int intConstE = 0x7F060006;
	
	private static int intConstF = 0x7F060001;
	
	private static int intConstG = 0x7F060000;
}
