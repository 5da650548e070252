/*
 * Base for loaders that GET one fixed URL with an "OAuth <token>" Authorization header built from
 * the mixi manager's access token, and return the body as text. The request is built once in the
 * constructor. fetchContent executes it, and on a 401 asks the manager for a new token, rebuilds
 * the request and retries once. Every failure along the way yields an empty string rather than an
 * exception, so subclasses treat empty content as a fetch error.
 */
package com.talbeza.android.contentmgr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * mixi の API に OAuth 認証付きの GET でアクセスし、
 * コンテントを取得するローダーの抽象基底クラスです。
 */
abstract class HttpFetchBase {

    /** Mixi コンテントマネージャ */
    private ContentMgrMixi mixi;

    /** リクエスト URL */
    private String url;

    /** HTTP クライアント */
    private HttpClient httpClient;

    /** GET リクエスト */
    private HttpGet request;

    /** 取得コンテント保持 */
    protected String content;

    /**
     * コンストラクタ
     */
    public HttpFetchBase(ContentMgrMixi parent, String queryURL) {
        mixi = parent;
        url  = queryURL;

        /* http 接続 */
        httpClient = new DefaultHttpClient();

        /* GET メソッドでリクエスト情報を作成 */
        request = new HttpGet(url);

        /* 認証設定 */
        request.addHeader("Authorization", "OAuth " + mixi.accessToken);
    }

    /**
     * コンテントを取得する
     * @return 取得したウェブコンテント
     */
    protected final String fetchContent() {
        HttpResponse   httpResponse;
        String ret = "";
        /* HTTP リクエスト実行 */
        try {
            httpResponse = httpClient.execute(request);
        } catch (Exception ex) {
            /* 失敗時 */
            return ret;
        }
        // Only 401 gets special handling. Any other status, including error codes, falls through,
        // and its body is read and returned just like a success.
        switch (httpResponse.getStatusLine().getStatusCode()) {
            case 401:
                /* 認証エラーが出た場合、アクセストークンを取得し直す */
                try {
                    // If the refresh fails, the first response is abandoned and an empty string is
                    // returned.
                    mixi.refreshAccessToken();
                } catch (ContentMgrException e) {
                    return ret;
                }

                /* 新しいアクセストークンでリクエストを作り直す */
                request = new HttpGet(url);
                request.addHeader("Authorization", "OAuth " + mixi.accessToken);

                /* リクエスト再実行 */
                try {
                    // The first response's entity is consumed so the client's connection is
                    // released before it is reused for the retry.
                    EntityUtils.consume(httpResponse.getEntity());
                    httpResponse = httpClient.execute(request);
                } catch (Exception ex) {
                    /* 失敗時 */
                    return ret;
                }
                break;
        }

        /* レスポンスの読み取り */
        try {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream ist = httpResponse.getEntity().getContent();
            for (;;) {
                // Reads up to 1024 bytes per call, until read returns -1 at end of stream.
                int flen = ist.read(buffer, 0, 1024);
                if (flen == -1) {
                    break;
                }
                bytes.write(buffer, 0, flen);
            }
            ist.close();
            /* 全バイトを読んでから UTF-8 で文字列にする(チャンク境界で文字が割れないように) */
            ret = bytes.toString("UTF-8");
        } catch (Exception ex) {
            /* 失敗時 */
        }
        return ret;
    }
}
