package com.talbeza.android.contentmgr;

/**
 * 中身を持たないクラス
 */
final class EmptyStubB {
}
