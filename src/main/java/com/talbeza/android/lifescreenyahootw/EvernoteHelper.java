package com.talbeza.android.lifescreenyahootw;

import com.talbeza.android.contentmgr.ContentMgrEvernote;
import com.evernote.edam.notestore.NoteStore;

/**
 * Handles getter methods specific to Evernote.
 */
public final class EvernoteHelper {
    @SuppressWarnings("unused")
    private EvernoteAuthDialog manager;

    public EvernoteHelper(EvernoteAuthDialog manager) {
        this.manager = manager;
    }

    /**
     * Obtains Evernote auth token.
     * 入力 clazz 値が ContentMgrEvernote class の場合のみ、 EvernoteAuthService.authToken 値を返す。
     * null の場合には、 null を返す。
     */
    public static String getAccountKey(Class clazz) {
        // A null class gives null; any class other than ContentMgrEvernote throws, via
        // isEvernoteClass.
        return isEvernoteClass(clazz) ? EvernoteAuthDialog.authSession.authToken : null;
    }

    /**
     * Returns the note store of the current Evernote session.
     * 入力 clazz 値が ContentMgrEvernote class の場合のみ、
     * EvernoteAuthService.noteStore 値を返す。後は getAccountKey メソッドに準じる。
     */
    public static NoteStore.Client getNoteStoreClient(Class clazz) {
        return isEvernoteClass(clazz) ? EvernoteAuthDialog.authSession.noteStore : null;
    }

    /**
     * Returns the thumbnail base URL.
     * 入力 clazz 値が ContentMgrEvernote class の場合のみ、
     * EvernoteAuthService.shardUrl 等の文字列を組み合わせたものを返す。
     * 後は getAccountKey メソッドに準じる。
     */
    public static String getThumbnailUrl(Class clazz) {
        String thumbnailUrl = null;

        if (isEvernoteClass(clazz)) {
            EvernoteAuthService session = EvernoteAuthDialog.authSession;
            // There is no separator between shardUrl and shardId. For example, "U" and "s1" give
            // "Us1/thumb/".
            thumbnailUrl = String.format("%s%s/%s/",
                    session.shardUrl, session.shardId, "thumb");
        }
        return thumbnailUrl;
    }

    /**
     * ContentMgrEvernoteのClass判定処理
     * @param clazz evernoteのクラス
     * @return true:ContentMgrEvernote false:null
     * @throws RuntimeException ContentMgrEvernote以外のクラスの場合
     */
    private static boolean isEvernoteClass(Class clazz) {
        // Three outcomes: null gives false, exactly ContentMgrEvernote gives true, and any other
        // class, including a subclass, throws.
        boolean result = false;

        if (clazz == null) {
            result = false;
        } else {
            if (!ContentMgrEvernote.class.equals(clazz)) {
                throw new RuntimeException("This method can access only from \"ContentMgrEvernote class\"");
            } else {
                result = true;
            }
        }
        return result;
    }
}
