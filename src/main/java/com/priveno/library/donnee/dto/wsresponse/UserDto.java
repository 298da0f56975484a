/*
 * Holds the user and subscription data returned by the service: names, token, dates, status text,
 * subscription name and message as strings, and four numeric codes for access, account,
 * subscription status and offer. Every element is optional, so a partial response leaves strings
 * null and numbers at zero; unknown elements are ignored.
 */
package com.priveno.library.donnee.dto.wsresponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UserDto {

	@Element(name = "first_name", required = false)
	private String firstName;

	@Element(name = "last_name", required = false)
	private String lastName;

	@Element(name = "token", required = false)
	private String token;

	/**
	 * Dates are kept as the raw text of the response; no format is checked here.
	 */
	@Element(name = "start_date", required = false)
	private String startDate;

	@Element(name = "end_date", required = false)
	private String endDate;

	/**
	 * Status here is text, unlike the numeric subscriptionStatus element.
	 */
	@Element(name = "user_status", required = false)
	private String userStatus;

	@Element(name = "subscription_name", required = false)
	private String subscriptionName;

	@Element(name = "message", required = false)
	private String message;

	/**
	 * The explicit zero matches the int default and is what remains when the element is missing;
	 * text that is not an integer makes parsing fail.
	 */
	@Element(name = "user_acces", required = false)
	private int userAcces = 0;

	@Element(name = "user_account", required = false)
	private int userAccount = 0;

	/**
	 * An int field never holds null, so callers cannot tell an absent element from a sent zero.
	 */
	@Element(name = "subscription_status", required = false)
	private int subscriptionStatus = 0;

	@Element(name = "user_offer", required = false)
	private int userOffer = 0;

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getfirstName() {
		return firstName;
	}

	public void setfirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getUserAcces() {
		return userAcces;
	}

	public void setUserAcces(int userAcces) {
		this.userAcces = userAcces;
	}

	public int getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(int userAccount) {
		this.userAccount = userAccount;
	}

	public int getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public void setSubscriptionStatus(int subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	public int getUserOffer() {
		return userOffer;
	}

	public void setUserOffer(int userOffer) {
		this.userOffer = userOffer;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getSubscriptionName() {
		return subscriptionName;
	}

	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
