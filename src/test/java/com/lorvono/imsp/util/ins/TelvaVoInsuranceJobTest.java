/*
 * Runs TelvaVoInsurance against the SOAP service of InsurerStandIn. It checks the reply, the saved
 * copy and the log, decodes the returned e-policy, maps bad addresses to error flags and runs
 * TestZhangBei in a child JVM behind proxy settings.
 */
package com.lorvono.imsp.util.ins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TelvaVoInsuranceJobTest extends StandInTestBase {

	private static final String PATH = "/ui/services/ThirdRequest";
	private static final String REQUEST = "<TransData><BaseInfo><TradeSeq>T0001</TradeSeq></BaseInfo>"
			+ "<InputData><OrderNo>O0001</OrderNo><ContInfo><AppntName>李四</AppntName></ContInfo></InputData></TransData>";

	private final TelvaVoInsurance insurance = new TelvaVoInsurance();

	@Test
	public void underWritingReturnsSavesAndLogsTheReply() throws Exception {
		File resp = new File(temp.getRoot(), "resp.xml");
		File log = new File(temp.getRoot(), "telvavo.log");
		// This five-argument form also saves the reply and writes a log; the four-argument form
		// below passes null and "N".
		String reply = insurance.underWriting(http(PATH), REQUEST, resp.getPath(), log.getPath(), "Y");
		assertTrue(reply.contains("<TradeSeq>T0001</TradeSeq>"));
		assertEquals(reply, read(resp, "GB2312"));
		// The log, read as UTF-8, must record that the call returned.
		assertTrue(read(log, "UTF-8").contains("remote method has return"));
		File pdf = new File(temp.getRoot(), "policy.pdf");
		// Adding 9, the length of "<EPolicy>", keeps just the Base64 text between the tags.
		insurance.savePDF2File(reply.substring(reply.indexOf("<EPolicy>") + 9, reply.indexOf("</EPolicy>")), pdf.getPath());
		// The service makes ContNo "TV" plus OrderNo, so "TV" + "O0001" gives TVO0001.
		assertTrue(isPdfShowing(pdf, "TVO0001"));
	}

	@Test
	public void badAddressesGiveErrorFlags() throws Exception {
		// An unparsable address gives Flag 102.
		assertTrue(insurance.underWriting("not a url", REQUEST, null, "N").contains("<Flag>102</Flag>"));
		int closedPort;
		// Opening and closing a socket on port 0 yields a port with no listener, so the connection
		// is refused and Flag 103 is expected.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String reply = insurance.underWriting("http://127.0.0.1:" + closedPort + PATH, REQUEST, null, "N");
		assertTrue(reply.contains("<Flag>103</Flag>"));
	}

	/** A child JVM, since Axis keeps the proxy settings for the life of a JVM. */
	@Test
	public void testZhangBeiReachesTheServiceThroughTheProxySettings() throws Exception {
		// The child JVM uses the same java and classpath, and its proxy properties point at the
		// HTTP port of InsurerStandIn.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"),
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + standIn.httpPort(),
				"com.telvavo.test.TestZhangBei").redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe can't stall the child; stderr is
		// merged into it.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// waitFor returns false if the child runs past 60 seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// Passing out as the message shows the child's output when the check fails.
		assertTrue(out, out.contains("<TradeSeq>ebcc9a17ea0d49ed81620cc43a045658</TradeSeq>"));
		assertTrue(out.contains("<OrderNo>12141345205251</OrderNo>"));
	}
}
