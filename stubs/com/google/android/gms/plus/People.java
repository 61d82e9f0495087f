package com.google.android.gms.plus;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Stand-in for Google+ People results (see Plus).
 */
public class People {

	/**
	 * Play services declares LoadPeopleResult as an interface; here it is a concrete class.
	 */
	public static class LoadPeopleResult {
		private final Status status;
		private final PersonBuffer personBuffer;

		public LoadPeopleResult(Status status, PersonBuffer personBuffer) {
			this.status = status;
			this.personBuffer = personBuffer;
		}

		public Status getStatus() {
			return status;
		}

		public PersonBuffer getPersonBuffer() {
			return personBuffer;
		}
	}
}
