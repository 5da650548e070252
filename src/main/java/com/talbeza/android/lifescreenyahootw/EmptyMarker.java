/*
 * Package-private final class with no members, holding no state or behaviour.
 */
package com.talbeza.android.lifescreenyahootw;

final class EmptyMarker {
}
