/*
 * Holds the result of a user identification: credentials, names, the subscription period and three
 * status enums. The enums start at NO_ACCESS, UNKNOWN and NOTHING. Each enum has a valueAt that
 * turns an integer code into a constant, and any code it does not list becomes ERROR.
 */
package com.priveno.library.backend.model;

import java.util.Date;

public class Account {

	/**
	 * The name of the subcription
	 */
	public String subscriptionName;

	/**
	 * The url of the subscription
	 */
	public String url;

	/**
	 * The login of the user
	 */
	public String login;
	/**
	 * The password of the user
	 */
	public String password;

	public String token;

	public String firstName;
	public String lastName;

	/**
	 * The date of the beginning of the user subscription
	 */
	public Date startDate;

	/**
	 * The date of the end of the user subscription
	 */
	public Date endDate;

	/**
	 * The state of the access
	 * <ul>
	 * <li>NO_ACCESS</li>
	 * <li>ACCESS</li>
	 * <li>ERROR</li>
	 * </ul>
	 */
	public Access access = Access.NO_ACCESS;

	/**
	 * The result of the request
	 * <ul>
	 * <li>UNKNOWN</li>
	 * <li>PENDING</li>
	 * <li>VALIDATED</li>
	 * <li>ERROR</li>
	 * </ul>
	 */
	public Result result = Result.UNKNOWN;

	/**
	 * If there is an error with the authentication
	 */
	public String erreur;

	/**
	 * The message send by the authentication
	 */
	public String message;

	/**
	 * The type of the subcription
	 * <ul>
	 * <li>NOTHING</li>
	 * <li>PROMOTION_OFFRE</li>
	 * <li>SUBSCRIBED</li>
	 * <li>ERROR</li>
	 * </ul>
	 */
	public Subcription subcriptionType = Subcription.NOTHING;

	public Account() {
	}

	public enum Subcription {
		NOTHING, PROMOTION_OFFRE, SUBSCRIBED, ERROR;

		/**
		 * Codes 0, 1 and 2 map in declaration order; any other code, such as 3 or -1, gives ERROR
		 * instead of throwing.
		 */
		public static Subcription valueAt(int nb) {
			Subcription ret;
			switch (nb) {
			case 0:
				ret = NOTHING;
				break;
			case 1:
				ret = PROMOTION_OFFRE;
				break;
			case 2:
				ret = SUBSCRIBED;
				break;
			default:
				ret = ERROR;
			}
			return ret;
		}
	}

	public enum Result {
		UNKNOWN,
		PENDING,
		VALIDATED,
		ERROR;

		/**
		 * Uses the same mapping as Subcription.valueAt: 0 to 2 give UNKNOWN, PENDING and
		 * VALIDATED, and anything else gives ERROR.
		 */
		public static Result valueAt(int nb) {
			Result ret;
			switch (nb) {
			case 0:
				ret = UNKNOWN;
				break;
			case 1:
				ret = PENDING;
				break;
			case 2:
				ret = VALIDATED;
				break;
			default:
				ret = ERROR;
			}
			return ret;
		}
	}

	public enum Access {
		NO_ACCESS, ACCESS, ERROR;

		/**
		 * Only 0 and 1 are listed, so 2, 5 or -1 all give ERROR.
		 */
		public static Access valueAt(int nb) {
			Access ret;
			switch (nb) {
			case 0:
				ret = NO_ACCESS;
				break;
			case 1:
				ret = ACCESS;
				break;
			default:
				ret = ERROR;
			}
			return ret;
		}
	}

}
