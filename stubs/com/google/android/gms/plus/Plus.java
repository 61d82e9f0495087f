package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;

/**
 * Stand-in for Google+ people and account calls (see GoogleApiClient): they answer from the
 * signed-in account while the client is connected.
 */
public class Plus {
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";

	public static class PeopleApi {
		public static Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? GoogleApiClient.getSignedInPerson() : null;
		}

		/**
		 * pageToken is ignored and all visible people come in one result, while Google+ pages them
		 * by that token.
		 */
		public static PendingResult<People.LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
			if (!client.isConnected()) {
				return new PendingResult<People.LoadPeopleResult>(new People.LoadPeopleResult(
						new Status(ConnectionResult.SIGN_IN_REQUIRED), new PersonBuffer(new ArrayList<Person>())));
			}
			return new PendingResult<People.LoadPeopleResult>(new People.LoadPeopleResult(new Status(0),
					new PersonBuffer(GoogleApiClient.getVisiblePeople())));
		}
	}

	public static class AccountApi {
		public static String getAccountName(GoogleApiClient client) {
			return client.isConnected() ? GoogleApiClient.getSignedInAccount() : null;
		}
	}
}
