/*
 * Runs the Sinosafe runner and SinosafePolicyFecher against the Sinosafe service that
 * InsurerStandIn serves at the root path.
 */
package com.lorvono.imsp.util.ins;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SinosafePolicyFecherJobTest extends StandInTestBase {

	/** Runs after the stand-in has started and before SinosafePolicyFecher is loaded. */
	@BeforeClass
	public static void pointSinosafeAtTheStandIn() {
		System.setProperty("sinosafe.url", http("/"));
	}

	@Test
	public void runnerPrintsTheReplyToTheStoredQuery() throws Exception {
		String out = stdout(() -> SinosafePolicyFetcherTest.main(new String[0]));
		// The service echoes CERT_NO and APP_NME from the runner's stored query.
		assertTrue(out.contains("<CERT_NO>110101197310110000</CERT_NO><APP_NME>张三</APP_NME>"));
	}

	@Test
	public void emptyMessageGetsNull() {
		// An empty message must give null.
		assertNull(new SinosafePolicyFecher().applyPolicy("", null));
	}
}
