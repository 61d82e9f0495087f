package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient; Google sign-in is not rebuilt. It is signed
 * in to the account and visible people that a run sets with signIn; with none, connect reports a
 * failure whose resolution starts the sign-in screen.
 */
public class GoogleApiClient {
	private static String accountName;
	private static Person currentPerson;
	private static List<Person> visiblePeople = new ArrayList<Person>();

	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private ConnectionCallbacks connectionCallbacks;
		private OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			connectionFailedListener = listener;
			return this;
		}

		/**
		 * These two ignore their argument, while Play services connects with the APIs and scopes
		 * that were added.
		 */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(connectionCallbacks, connectionFailedListener);
		}
	}

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
		connectionCallbacks = callbacks;
		connectionFailedListener = listener;
	}

	/** Signs the device in; a null account signs it out. */
	public static void signIn(String account, Person me, List<Person> visible) {
		accountName = account;
		currentPerson = me;
		visiblePeople = visible;
	}

	public static String getSignedInAccount() {
		return accountName;
	}

	public static Person getSignedInPerson() {
		return currentPerson;
	}

	public static List<Person> getVisiblePeople() {
		return visiblePeople;
	}

	/**
	 * Calls back before returning, while Play services connects asynchronously and reports later.
	 */
	public void connect() {
		if (accountName == null) {
			connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		} else {
			connected = true;
			connectionCallbacks.onConnected(null);
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
