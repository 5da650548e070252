/*
 * Empty final class with no members, visible only within this package.
 */
package com.talbeza.android.contentmgr;

final class ReservedHolderA {
}
