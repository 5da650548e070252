/*
 * An empty final class with no fields or methods.
 */
package com.talbeza.android.lifescreenyahootw;

final class NoOpHolder {
}
