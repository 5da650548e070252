/*
 * Stand-in for Twitter's API server (http://api.twitter.com, as twitter4j 2.1 calls it): OAuth
 * request and access tokens, and the home timeline of the signed-in user from the statuses a run
 * gives it. A token is only accepted once issued, and the timeline only with the access token.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TwitterServer {
    static final String API = "http://api.twitter.com";
    static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

    private final String userId;
    private final String accessToken;
    private String requestToken = null;
    private String verifier = null;
    private volatile String timeline = "[]";

    /** Serves Twitter for the user of the given id. */
    public TwitterServer(String userId) {
        this.userId = userId;
        this.accessToken = userId + "-" + Long.toHexString(System.nanoTime());
        Servers.handle(API + "/oauth/request_token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (!CONSUMER_KEY.equals(param(auth, "oauth_consumer_key"))) {
                    Servers.reply(exchange, 401, "text/plain", "bad consumer");
                    return;
                }
                requestToken = "req" + Long.toHexString(System.nanoTime());
                Servers.reply(exchange, 200, "text/plain", "oauth_token=" + requestToken
                        + "&oauth_token_secret=reqsecret&oauth_callback_confirmed=true");
            }
        });
        Servers.handle(API + "/oauth/access_token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String body = Servers.body(exchange);
                String given = param(auth, "oauth_verifier");
                if (given == null && body.startsWith("oauth_verifier=")) given = body.substring(15);
                if (requestToken == null || !requestToken.equals(param(auth, "oauth_token"))
                        || verifier == null || !verifier.equals(given)) {
                    Servers.reply(exchange, 401, "text/plain", "bad request token");
                    return;
                }
                requestToken = null;
                Servers.reply(exchange, 200, "text/plain", "oauth_token=" + accessToken
                        + "&oauth_token_secret=secret&user_id=" + TwitterServer.this.userId + "&screen_name=me");
            }
        });
        Servers.handle(API + "/1/statuses/home_timeline.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (!accessToken.equals(param(auth, "oauth_token"))) {
                    Servers.reply(exchange, 401, "application/json", "{\"error\":\"Could not authenticate you.\"}");
                    return;
                }
                Servers.reply(exchange, 200, "application/json", timeline);
            }
        });
    }

    /** The address the sign-in page redirects to once the user allows the app. */
    public String signInCallback() {
        verifier = "v" + Long.toHexString(System.nanoTime());
        return "nfls://twitterauthcallback?oauth_token=" + requestToken + "&oauth_verifier=" + verifier;
    }

    public String accessToken() {
        return accessToken;
    }

    /** The home timeline: each status as id, screen name, profile image URL, date, text. */
    public void timeline(String[][] statuses) {
        StringBuilder json = new StringBuilder("[");
        for (String[] s : statuses) {
            if (json.length() > 1) json.append(',');
            json.append("{\"id\":").append(s[0]).append(",\"text\":\"").append(s[4]).append('"');
            if (s[3] != null) json.append(",\"created_at\":\"").append(s[3]).append('"');
            json.append(",\"user\":{\"id\":1,\"name\":\"").append(s[1]).append("\",\"screen_name\":\"")
                    .append(s[1]).append("\",\"profile_image_url\":\"").append(s[2]).append("\"}}");
        }
        timeline = json.append(']').toString();
    }

    private static String param(String header, String name) {
        if (header == null) return null;
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? java.net.URLDecoder.decode(m.group(1)) : null;
    }
}
