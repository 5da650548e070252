/*
 * Package-private class that declares no members or constants.
 */
package com.talbeza.android.contentmgr;

final class ContentConstants {
}
