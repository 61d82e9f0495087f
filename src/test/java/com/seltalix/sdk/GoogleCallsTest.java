/*
 * Checks the Google sign-in bridge against a scripted GoogleApiClient, where signIn sets the
 * account, profile and friends that the next connect sees. startConnect reports the account and
 * then the friend list through its two callbacks, which this test flattens into strings in posted.
 * Without an account it starts the sign-in activity instead, and a later onActivityResult with
 * that request code reconnects. Achievements, leaderboard scores and the leaderboard screen all go
 * through the connected client.
 */
package com.seltalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleCallsTest {
	/**
	 * Each callback appends one line, so the order and count show which callbacks fired.
	 */
	private final List<String> posted = new ArrayList<String>();
	private Activity activity;
	private GoogleCalls calls;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		calls = new GoogleCalls(activity);
	}

	/**
	 * Connects with callbacks that record the account's id, name and email, plus the friend count
	 * and the first friend's name.
	 */
	private void connect() {
		calls.startConnect(activity, new GoogleCalls.GoogleAccountCallback() {
			@Override
			public void postGoogleAccount(GoogleCalls.GoogleAccount g) {
				posted.add("account " + g.getId() + " " + g.getDisplayName() + " " + g.getEmail());
			}
		}, new GoogleCalls.FriendsCallback() {
			@Override
			public void postFriends(List<GoogleCalls.GoogleAccount> g) {
				posted.add("friends " + g.size() + " " + g.get(0).getDisplayName());
			}
		});
	}

	@Test
	public void connectPostsAccountAndFriendsAndSendsScores() {
		GoogleApiClient.signIn("ann@example.com", new Person("1", "Ann"), Arrays.asList(new Person("2", "Bob")));
		connect();
		// The account is posted before the friends.
		assertEquals(Arrays.asList("account 1 Ann ann@example.com", "friends 1 Bob"), posted);
		calls.achievements("first-win");
		calls.leaderboards("board", 42);
		assertEquals(true, Games.Achievements.unlocked.contains("first-win"));
		// The score 42 is submitted as a long under the board id.
		assertEquals(Long.valueOf(42), Games.Leaderboards.scores.get("board"));
		calls.leaderboardsShow(activity, "board");
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// The leaderboard screen is started for result with request code 2 and carries the board
		// id as an extra.
		assertEquals(2, screen.requestCode);
		assertEquals("board", screen.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void withoutAccountSignInStartsAndResultOkReconnects() {
		// A null account makes connect start the sign-in activity with request code 9001 and post
		// nothing.
		GoogleApiClient.signIn(null, null, new ArrayList<Person>());
		connect();
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		assertEquals(ConnectionResult.ACTION_SIGN_IN, signIn.intent.getAction());
		assertEquals(0, posted.size());
		// The account is scripted before the result arrives, so the reconnect finds one.
		GoogleApiClient.signIn("ann@example.com", new Person("1", "Ann"), Arrays.asList(new Person("2", "Bob")));
		calls.onActivityResult(9001, Activity.RESULT_OK, new Intent());
		assertEquals("account 1 Ann ann@example.com", posted.get(0));
	}

	@Test
	public void toGoogleAccountLeavesMissingKeysNull() {
		// Unknown keys such as x are ignored, and absent keys leave their fields null.
		GoogleCalls.GoogleAccount account = GoogleCalls.GoogleAccount.toGoogleAccount("{\"id\":\"7\",\"x\":1}");
		assertEquals("7", account.getId());
		assertNull(account.getDisplayName());
		assertNull(account.getEmail());
	}
}
