/*
 * Plain data holder pairing an id with a name, both public and null until set.
 */
package com.priveno.library.backend.model;

public class Activity {

	public String id;
	public String name;

	public Activity() {
	}
}
