/*
 * Checks that Querypar.query and WchatQueryDetail.query both answer "true" for a seeded member
 * found by smart card or by ID number. They must answer "false" for numbers that no member has.
 */
package com.norratec;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Does a member with this number exist: Querypar and WchatQueryDetail ask searchPpmin. */
@RunWith(RobolectricTestRunner.class)
public class QueryparTest {

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}

	@Test
	public void memberIdOrCardNumberIsFound() {
		// seed: 李四, ID number 330106198502022345, smart card 20002
		assertEquals("true", Querypar.query("", "330106198502022345"));
		assertEquals("true", Querypar.query("20002", ""));
		// The card goes in the first argument and the ID number in the second, with the other left
		// empty; each form is tried on both classes.
		assertEquals("true", WchatQueryDetail.query("20002", ""));
		assertEquals("true", WchatQueryDetail.query("", "330106198502022345"));
	}

	@Test
	public void unknownNumberIsNotFound() {
		assertEquals("false", Querypar.query("", "110101190001010000"));
		assertEquals("false", WchatQueryDetail.query("99999", ""));
	}
}
