/*
 * Stand-in for the Facebook cache library's listener (not served by any registry): a request
 * listener told when a request that refreshes the cache has answered.
 */
package com.facebookcache.listener;

public abstract class CacheRefreshListener extends com.a.a.d {
    public abstract void onCacheRefreshed(String result);

    @Override
    public void a(String response) {
        onCacheRefreshed(response);
    }
}
