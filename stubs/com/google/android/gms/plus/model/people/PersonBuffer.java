package com.google.android.gms.plus.model.people;

import java.util.List;

/**
 * Stand-in for a Google+ person buffer (see Plus).
 */
public class PersonBuffer {
	private final List<Person> people;

	public PersonBuffer(List<Person> people) {
		this.people = people;
	}

	public int getCount() {
		return people.size();
	}

	public Person get(int position) {
		return people.get(position);
	}

	/**
	 * Frees nothing, while the Play services buffer releases its data here.
	 */
	public void close() {
	}
}
