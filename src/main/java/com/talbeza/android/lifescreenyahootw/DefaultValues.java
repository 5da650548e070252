/*
 * Exposes one mutable package-visible static string initialized to the text "unknown".
 */
package com.talbeza.android.lifescreenyahootw;

public final class DefaultValues
{
	static String defaultValue = "unknown";
}
