/*
 * Declares a package-private final class with no fields or methods.
 */
package com.talbeza.android.lifescreenyahootw;

final class EmptyStub {
}
