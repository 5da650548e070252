/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.talbeza.android.lifescreenyahootw;

final class Placeholder {
}
