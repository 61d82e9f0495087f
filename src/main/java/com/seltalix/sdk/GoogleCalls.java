/*
 * Wraps one GoogleApiClient set up for Plus profile and login scopes plus the Games API, and
 * reports the signed-in account and visible people through two caller-supplied callbacks.
 * startConnect stores the activity and callbacks, then either connects or, if already connected,
 * runs onConnected directly. onConnected builds the account from the current person, posts it, and
 * starts the visible-people load whose result arrives in onResult as a friends list. Connection
 * failures with a resolution open a sign-in UI on the stored activity, so the host must forward
 * onActivityResult to reconnect and call onStop to disconnect.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoogleCalls implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {
	/**
	 * Request code for the sign-in resolution; onActivityResult acts only on this value.
	 */
	private static final int RC_SIGN_IN = 9001;
	private GoogleAccountCallback googleAccountCallback;
	private FriendsCallback friendsCallback;
	/**
	 * Set only in onConnected when a current person exists; null means not signed in, which both
	 * isLogin and loadMe expose.
	 */
	private GoogleAccount googleAccount;
	private GoogleApiClient googleApiClient;
	/**
	 * True while a resolution activity is pending, so repeated failures are ignored until
	 * onActivityResult clears it.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Taken from the latest startConnect; onConnectionFailed shows the resolution UI on it, so
	 * startConnect must run before a failure can be resolved.
	 */
	private Activity activity;

	public GoogleCalls(Context context) {
		// Registering this object as both listeners routes the connection lifecycle into
		// onConnected, onConnectionSuspended and onConnectionFailed below.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_PROFILE).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES);
		googleApiClient = builder.build();
	}

	public boolean isLogin() {
		return googleAccount != null;
	}

	public void startConnect(final Activity activity,
			GoogleAccountCallback googleAccountCallback,
			FriendsCallback friendsCallback) {
		this.activity = activity;
		this.googleAccountCallback = googleAccountCallback;
		this.friendsCallback = friendsCallback;
		try {
			Log.d(GoogleCalls.class.getSimpleName(),"========start startConnect");
			// An already connected client produces no new onConnected event, so it is called here
			// to still deliver the account and friends.
			if(googleApiClient.isConnected()){
				Log.d(GoogleCalls.class.getSimpleName(),"========start startConnect");
				onConnected(null);
			}else {
				googleApiClient.connect();
				Log.d(GoogleCalls.class.getSimpleName(),"========start startConnected");
			}
		} catch (Exception e) {
		}
	}

	public void achievementsShow(Activity activity) {
		// Request code 1 falls outside RC_SIGN_IN, so onActivityResult ignores the result of this
		// screen.
		activity.startActivityForResult(
				Games.Achievements.getAchievementsIntent(googleApiClient),
				1);
	}

	public void leaderboardsShow(Activity activity, String lb_id) {
		// Request code 2 is likewise ignored by onActivityResult.
		activity.startActivityForResult(Games.Leaderboards
				.getLeaderboardIntent(googleApiClient, lb_id),
				2);
	}

	public void leaderboards(String lb_id, int value) {
		// The returned pending result is not observed, so a failed submission goes unreported.
		Games.Leaderboards.submitScore(googleApiClient, lb_id, value);
	}

	public void achievements(String achievementId) {
		Games.Achievements.unlock(googleApiClient, achievementId);
	}

	public interface FriendsCallback {
		public void postFriends(List<GoogleAccount> g);
	}

	public interface GoogleAccountCallback {
		public void postGoogleAccount(GoogleAccount g);
	}

	public void onResult(People.LoadPeopleResult peopleData) {
		List<GoogleAccount> list = new ArrayList<GoogleAccount>();
		// Status code 0 is success; any other status still posts an empty list to the callback.
		if (peopleData.getStatus().getStatusCode() == 0) {
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			try {
				int count = personBuffer.getCount();
				for (int i = 0; i < count; i++) {
					list.add(new GoogleAccount(personBuffer.get(i)));
				}
			} finally {
				// Closed in finally so the buffer is released even if building an account throws;
				// each account has already copied its id and name out of its Person.
				personBuffer.close();
			}
		}
		if (friendsCallback != null) {
			friendsCallback.postFriends(list);
		}
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Example: a first failure with a resolution launches the UI and sets the flag; a second
		// failure before the user returns does nothing, and failures without a resolution are
		// dropped.
		if (!mResolvingConnectionFailure) {
			if (connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(activity,
							RC_SIGN_IN);
					mResolvingConnectionFailure = true;
				} catch (IntentSender.SendIntentException e) {
					googleApiClient.connect();
					mResolvingConnectionFailure = false;
				}
			}
		}
	}

	/**
	 * The serialized names match the keys toGoogleAccount reads, so Gson output of this class
	 * parses back the same way.
	 */
	public static class GoogleAccount {
		@SerializedName(value = "id") private String id;
		@SerializedName(value = "displayName") private String displayName;
		@SerializedName(value = "email") private String email;

		/**
		 * The email comes from the account name lookup, not from the Person.
		 */
		public GoogleAccount(Person person, String email) {
			this.id = person.getId();
			this.displayName = person.getDisplayName();
			this.email = email;
		}

		public GoogleAccount(Person person) {
			this(person, null);
		}

		public String getEmail() {
			return email;
		}

		public String getId() {
			return id;
		}

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Leaves every field null; toGoogleAccount fills only the keys present.
		 */
		public GoogleAccount() {
			
		}

		@Override
		public String toString() {
			return "GoogleAccount [id=" + id + ", displayName=" + displayName
					+ ", email=" + email + "]";
		}
		
		public static GoogleAccount toGoogleAccount(String data){
			// Absent keys leave their fields null, e.g. {"id":"7"} gives id "7" with displayName
			// and email null.
			JsonObject jObject = new Gson().fromJson(data, JsonObject.class);
			GoogleAccount account = new GoogleAccount();
			if(jObject.has("id")){
				account.id = jObject.get("id").getAsString();
			}
			if(jObject.has("displayName")){
				account.displayName = jObject.get("displayName").getAsString();
			}
			if(jObject.has("email")){
				account.email = jObject.get("email").getAsString();
			}
			return account;
		}
		
		
	}

	public GoogleAccount loadMe() {
		return googleAccount;
	}
	
	public void onConnected(Bundle connectionHint) {
		// Without a current person, googleAccount keeps its earlier value and no account callback
		// fires, yet the people load below still runs.
		if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
			Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(googleApiClient);
			googleAccount = new GoogleAccount(currentPerson,
					Plus.AccountApi.getAccountName(googleApiClient));
			if (googleAccountCallback != null) {
				googleAccountCallback.postGoogleAccount(googleAccount);
			}
		}
		// A null page token asks for the first page; the result is delivered to onResult on this
		// object.
		Plus.PeopleApi.loadVisible(googleApiClient, null).setResultCallback(
				GoogleCalls.this);

	}

	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		switch (requestCode) {
		// The flag is cleared whatever the outcome so later failures can be resolved again; only
		// RESULT_OK reconnects, so a cancel leaves the client disconnected.
		case RC_SIGN_IN:
			mResolvingConnectionFailure = false;
			if (responseCode == Activity.RESULT_OK) {
				googleApiClient.connect();
			}
			break;
		}
	}

	public void onStop() {
		if (googleApiClient != null && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	public void onConnectionSuspended(int cause) {
		// Reconnects on any suspension cause; onConnected then runs again and reposts the account
		// and friends.
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}
}
