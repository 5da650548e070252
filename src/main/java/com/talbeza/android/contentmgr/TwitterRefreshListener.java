/*
 * Receives asynchronous replies from twitter4j and uses only two of them. A home timeline result
 * rebuilds ContentMgrTwitter's shared tweets list and hands that list to its listener. A failure
 * from any request reports a generic connection error instead. Both paths call
 * ContentMgrTwitter.finishUpdate last, whatever the outcome. Every other TwitterListener callback
 * has the empty body the interface requires, so those results are discarded.
 */
package com.talbeza.android.contentmgr;

import java.util.List;

import twitter4j.AccountSettings;
import twitter4j.AccountTotals;
import twitter4j.DirectMessage;
import twitter4j.IDs;
import twitter4j.PagableResponseList;
import twitter4j.Place;
import twitter4j.ProfileImage;
import twitter4j.QueryResult;
import twitter4j.RateLimitStatus;
import twitter4j.RelatedResults;
import twitter4j.Relationship;
import twitter4j.ResponseList;
import twitter4j.SimilarPlaces;
import twitter4j.Trends;
import twitter4j.TwitterException;
import twitter4j.TwitterListener;
import twitter4j.TwitterMethod;
import twitter4j.User;
import twitter4j.UserList;

final class TwitterRefreshListener implements TwitterListener {
	private ContentMgrTwitter twitter;

	TwitterRefreshListener(ContentMgrTwitter twitter) {
		this.twitter = twitter;
	}
	
	@Override
	public void gotHomeTimeline(ResponseList statuses) {
		// timeline取得
		if (statuses != null) {
			// Cleared before refilling, so the list holds only this response in the order
			// received; the listener is passed this same list object.
			twitter.tweets.clear();
			// Each element is cast to twitter4j.Status because the ResponseList is used raw.
			for (Object status : statuses) {
				twitter4j.Status twitStatus = (twitter4j.Status) status;
				TweetItem item = new TweetItem();
				// The screen name, not the display name, is stored as the user name.
				item.setUserName(twitStatus.getUser().getScreenName());
				item.setId(Long.toString(twitStatus.getId()));
				item.setText(twitStatus.getText());
				item.setCreatedAt(twitStatus.getCreatedAt());
				item.setProfileImageUrl(twitStatus.getUser().getProfileImageURL().toString());
				twitter.tweets.add(item);
			}

			if (twitter.listener != null) {
				// A null error marks success.
				twitter.listener.onListLoaded(twitter.tweets, null);
				// Cleared after the listener returns, so updating is still true while onListLoaded
				// runs.
				twitter.updating = false;
			}
		}
		// Also reached when statuses is null; tweets is then left as it was and the listener is
		// not called.
		ContentMgrTwitter.finishUpdate(twitter);
	}

	@Override
	public void onException(TwitterException exception, TwitterMethod method) {
		if (twitter.listener != null) {
			// The TwitterException and the method are not passed on; the listener gets this fixed
			// message with a null list.
			ContentMgrException e = new ContentMgrException("Connection error");
			twitter.listener.onListLoaded(null, e);
			twitter.updating = false;
		}
		// Called whether or not a listener is set, as in gotHomeTimeline.
		ContentMgrTwitter.finishUpdate(twitter);
	}

	/**
	 * From here down every override is empty: list, block, favorite, friendship and place results
	 * are dropped without touching tweets, updating or finishUpdate.
	 */
	@Override
	public void addedUserListMember(UserList list) {
	}

	@Override
	public void addedUserListMembers(UserList list) {
	}

	@Override
	public void checkedUserListMembership(User user) {
	}

	@Override
	public void checkedUserListSubscription(User user) {
	}

	@Override
	public void createdBlock(User user) {
	}

	@Override
	public void createdFavorite(twitter4j.Status status) {
	}

	@Override
	public void createdFriendship(User user) {
	}

	@Override
	public void createdPlace(Place place) {
	}

	@Override
	public void createdUserList(UserList list) {
	}

	@Override
	public void deletedUserListMember(UserList list) {
	}

	@Override
	public void destroyedBlock(User user) {
	}

	@Override
	public void destroyedDirectMessage(DirectMessage message) {
	}

	@Override
	public void destroyedFavorite(twitter4j.Status status) {
	}

	@Override
	public void destroyedFriendship(User user) {
	}

	@Override
	public void destroyedStatus(twitter4j.Status status) {
	}

	@Override
	public void destroyedUserList(UserList list) {
	}

	@Override
	public void disabledNotification(User user) {
	}

	@Override
	public void enabledNotification(User user) {
	}

	/**
	 * Account, trend and direct-message replies are discarded as well.
	 */
	@Override
	public void gotAccountSettings(AccountSettings settings) {
	}

	@Override
	public void gotAccountTotals(AccountTotals totals) {
	}

	@Override
	public void gotAllUserLists(ResponseList list) {
	}

	@Override
	public void gotAvailableTrends(ResponseList list) {
	}

	@Override
	public void gotBlockingUsers(ResponseList list) {
	}

	@Override
	public void gotBlockingUsersIDs(IDs ids) {
	}

	@Override
	public void gotCurrentTrends(Trends trends) {
	}

	/**
	 * Daily and weekly trends arrive as plain lists and are dropped like the rest.
	 */
	@Override
	public void gotDailyTrends(List list) {
	}

	@Override
	public void gotDirectMessage(DirectMessage message) {
	}

	@Override
	public void gotDirectMessages(ResponseList list) {
	}

	@Override
	public void gotExistsBlock(boolean exists) {
	}

	@Override
	public void gotExistsFriendship(boolean exists) {
	}

	@Override
	public void gotFavorites(ResponseList list) {
	}

	@Override
	public void gotFollowersIDs(IDs ids) {
	}

	@Override
	public void gotFollowersStatuses(PagableResponseList list) {
	}

	@Override
	public void gotFriendsIDs(IDs ids) {
	}

	@Override
	public void gotFriendsStatuses(PagableResponseList list) {
	}

	/**
	 * A friends timeline, unlike the home timeline, leaves tweets unchanged.
	 */
	@Override
	public void gotFriendsTimeline(ResponseList list) {
	}

	@Override
	public void gotGeoDetails(Place place) {
	}

	@Override
	public void gotIncomingFriendships(IDs ids) {
	}

	@Override
	public void gotLocationTrends(Trends trends) {
	}

	@Override
	public void gotMemberSuggestions(ResponseList list) {
	}

	/**
	 * Mentions are not merged into tweets either.
	 */
	@Override
	public void gotMentions(ResponseList list) {
	}

	@Override
	public void gotNearByPlaces(ResponseList list) {
	}

	@Override
	public void gotOutgoingFriendships(IDs ids) {
	}

	@Override
	public void gotPrivacyPolicy(String policy) {
	}

	@Override
	public void gotProfileImage(ProfileImage image) {
	}

	/**
	 * The public timeline is ignored too; only gotHomeTimeline fills the list.
	 */
	@Override
	public void gotPublicTimeline(ResponseList list) {
	}

	@Override
	public void gotRateLimitStatus(RateLimitStatus status) {
	}

	@Override
	public void gotRelatedResults(RelatedResults results) {
	}

	@Override
	public void gotRetweetedBy(ResponseList list) {
	}

	@Override
	public void gotRetweetedByIDs(IDs ids) {
	}

	@Override
	public void gotRetweetedByMe(ResponseList list) {
	}

	@Override
	public void gotRetweetedByUser(ResponseList list) {
	}

	@Override
	public void gotRetweetedToMe(ResponseList list) {
	}

	@Override
	public void gotRetweetedToUser(ResponseList list) {
	}

	@Override
	public void gotRetweets(ResponseList list) {
	}

	@Override
	public void gotRetweetsOfMe(ResponseList list) {
	}

	@Override
	public void gotReverseGeoCode(ResponseList list) {
	}

	/**
	 * Sent and received direct messages are not reported through this listener.
	 */
	@Override
	public void gotSentDirectMessages(ResponseList list) {
	}

	@Override
	public void gotShowFriendship(Relationship relationship) {
	}

	@Override
	public void gotShowStatus(twitter4j.Status status) {
	}

	@Override
	public void gotShowUserList(UserList list) {
	}

	@Override
	public void gotSimilarPlaces(SimilarPlaces places) {
	}

	@Override
	public void gotSuggestedUserCategories(ResponseList list) {
	}

	@Override
	public void gotTermsOfService(String terms) {
	}

	@Override
	public void gotTrends(Trends trends) {
	}

	@Override
	public void gotUserDetail(User user) {
	}

	@Override
	public void gotUserListMembers(PagableResponseList list) {
	}

	@Override
	public void gotUserListMemberships(PagableResponseList list) {
	}

	@Override
	public void gotUserListStatuses(ResponseList list) {
	}

	@Override
	public void gotUserListSubscribers(PagableResponseList list) {
	}

	@Override
	public void gotUserListSubscriptions(PagableResponseList list) {
	}

	@Override
	public void gotUserLists(PagableResponseList list) {
	}

	@Override
	public void gotUserSuggestions(ResponseList list) {
	}

	/**
	 * A user timeline result is dropped, and nothing here clears updating for it.
	 */
	@Override
	public void gotUserTimeline(ResponseList list) {
	}

	@Override
	public void gotWeeklyTrends(List list) {
	}

	@Override
	public void lookedUpFriendships(ResponseList list) {
	}

	@Override
	public void lookedupUsers(ResponseList list) {
	}

	@Override
	public void reportedSpam(User user) {
	}

	@Override
	public void retweetedStatus(twitter4j.Status status) {
	}

	/**
	 * Search results are discarded.
	 */
	@Override
	public void searched(QueryResult result) {
	}

	@Override
	public void searchedPlaces(ResponseList list) {
	}

	@Override
	public void searchedUser(ResponseList list) {
	}

	@Override
	public void sentDirectMessage(DirectMessage message) {
	}

	@Override
	public void subscribedUserList(UserList list) {
	}

	/**
	 * A connection test result is discarded as well.
	 */
	@Override
	public void tested(boolean result) {
	}

	@Override
	public void unsubscribedUserList(UserList list) {
	}

	@Override
	public void updatedFriendship(Relationship relationship) {
	}

	@Override
	public void updatedProfile(User user) {
	}

	@Override
	public void updatedProfileBackgroundImage(User user) {
	}

	@Override
	public void updatedProfileColors(User user) {
	}

	@Override
	public void updatedProfileImage(User user) {
	}

	/**
	 * A status posted through the same client is not added to tweets here.
	 */
	@Override
	public void updatedStatus(twitter4j.Status status) {
	}

	@Override
	public void updatedUserList(UserList list) {
	}

	/**
	 * Credential checks report nothing here on success; only a failure reaches the listener,
	 * through onException.
	 */
	@Override
	public void verifiedCredentials(User user) {
	}
}
