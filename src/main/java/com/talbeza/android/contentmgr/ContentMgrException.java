/*
 * Checked exception whose kind is told by the prefix of its message. Connection, rate-limit and
 * authentication errors are each recognised by a startsWith test against a fixed English string.
 */
package com.talbeza.android.contentmgr;

public final class ContentMgrException extends Exception {
	private static final long serialVersionUID = 4552360152976203999L;
	private static String connectionErrorMessage     = "Connection error";
	private static String rateLimitErrorMessage      = "Exceeded rate limit";
	private static String authenticationErrorMessage = "Authentication error";

	public ContentMgrException(String message) {
		super(message);
	}
	private ContentMgrException(String message, Throwable cause) {
		super(message, cause);
	}
	/**
	 * Prefix test: for example, "Exceeded rate limit: retry" matches. It needs a non-null message.
	 */
	private boolean isRateLimitError() {
		return getMessage().startsWith(rateLimitErrorMessage);
	}
	private boolean isConnectionError() {
		return getMessage().startsWith(connectionErrorMessage);
	}
	private boolean isAuthenticationError() {
		return getMessage().startsWith(authenticationErrorMessage);
	}
}
