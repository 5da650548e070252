/*
 * Declares an empty public final class with no members.
 */
package com.talbeza.android.lifescreenyahootw;

public final class EmptyMarkerC {
}
