package com.talbeza.android.contentmgr;

import java.util.ArrayList;

public interface ResultCallback {
	/**
	 * 取得したデータを返す。
	 *
	 * @param result 取得したデータを保持するjava.util.ArrayList。
	 * @param exception 発生した例外。null値の場合もある。
	 */
	public void onResult(ArrayList result, ContentMgrException exception);
}
