/*
 * Maps seven constants to fixed strings returned by getName, where PUSH_U_NEWSLETTER and
 * PUSH_U_ARTICLE give the bare words "newsletter" and "article".
 */
package com.priveno.library.constante;

public enum EnumPushReceived {

	PUSH_MESSAGE_CONTENT("push_message_content"), PUSH_STANDART(
			"push_standart"), PUSH_ARTICLE_ID("push_article_id"), PUSH_U_NEWSLETTER(
			"newsletter"), PUSH_U_ARTICLE("article"), COME_FROM_PUSH(
			"come_from_push"), PUSH_NEWSLETTER_DATE("push_newsletter_date");

	private String value;

	private EnumPushReceived(String valeur) {
		value = valeur;
	}

	public String getName() {
		return value;
	}
}
