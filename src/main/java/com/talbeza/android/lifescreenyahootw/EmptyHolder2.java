/*
 * Declares an empty package-private final class with no members.
 */
package com.talbeza.android.lifescreenyahootw;

final class EmptyHolder2{
}
