/*
 * Public class with no fields or methods beyond a public no-argument constructor.
 */
package com.talbeza.android.lifescreenyahootw;

public final class EmptyHolder3 {
	public EmptyHolder3(){}
}
