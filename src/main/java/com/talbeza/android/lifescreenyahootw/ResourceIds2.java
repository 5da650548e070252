/*
 * Holds one private static integer field initialized to a fixed resource identifier value.
 */
package com.talbeza.android.lifescreenyahootw;

//リソースID
public final class ResourceIds2
{
	private static int resourceId = 0x7f090000;
}
