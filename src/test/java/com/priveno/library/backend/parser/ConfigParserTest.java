/*
 * Parses a small XML configuration string and checks that known keys fill the matching Config
 * fields, while an unknown key is ignored and an absent one leaves its field untouched.
 */
package com.priveno.library.backend.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.priveno.library.backend.model.Config;



@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

	@Test
	public void litLesUrlsDeLaConfiguration() {
		Config config = new ConfigParser("<config>"
				+ "<elem key=\"activation_url\" value=\"http://127.0.0.1/activation\"/>"
				+ "<elem key=\"contact_email\" value=\"contact@exemple.fr\"/>"
				+ "<elem key=\"inconnue\" value=\"x\"/>"
				+ "</config>").parseXml();
		assertEquals("http://127.0.0.1/activation", config.activationUrl);
		assertEquals("contact@exemple.fr", config.contactEmail);
		// The XML has no abonnement entry, so this field keeps its null default.
		assertNull(config.abonnementUrl);
	}
}
