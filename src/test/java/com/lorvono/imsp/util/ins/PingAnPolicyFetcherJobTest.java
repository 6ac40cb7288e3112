/*
 * Runs the Ping An e-policy download and the HTTPS message sending against InsurerStandIn. The
 * download form must be signed with the key in stubs/pingan-epolicy.pfx, while messages need the
 * client certificate in stubs/pingan-message.pfx. Missing keys and bad input come back as an error
 * page, a reason or null.
 */
package com.lorvono.imsp.util.ins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PingAnPolicyFetcherJobTest extends StandInTestBase {

	private static final String EPOLICY_PATH = "/epcis.ptp.partner.getAhsEPolicyPDFWithCert.do";
	private static final String EPOLICY_KEY = "stubs/pingan-epolicy.pfx";
	private static final String MESSAGE_KEY = "stubs/pingan-message.pfx";
	private static final String TEMPLATE = "res/xml/pingan/diubuliao_single/diubuliao_single_newbiz_req2.xml";

	private String download(String validateCode, String keyFile, File pdf) {
		// The log is kept in pingan.log in the temp folder.
		return new PingAnPolicyFetcher().applyElectricPolicyBill(http(EPOLICY_PATH), "P2024001", validateCode,
				"P2024001_1", "team", null, keyFile, pdf.getPath(), new File(temp.getRoot(), "pingan.log").getPath(), "Y");
	}

	@Test
	public void signedDownloadSavesTheEPolicy() throws Exception {
		File pdf = new File(temp.getRoot(), "policy.pdf");
		// On success the saved PDF's path is returned.
		assertEquals(pdf.getPath(), download("VC123", EPOLICY_KEY, pdf));
		assertTrue(isPdfShowing(pdf, "P2024001"));
	}

	@Test
	public void downloadErrorsComeBackAsPageOrReason() throws Exception {
		File pdf = new File(temp.getRoot(), "policy.pdf");
		// A blank validateCode makes the service answer an HTML page naming the missing field; the
		// test expects it saved as GBK at P2024001_1_er.html, with no PDF written.
		String page = download(" ", EPOLICY_KEY, pdf);
		assertEquals(new File(temp.getRoot(), "P2024001_1_er.html").getPath(), page);
		assertTrue(read(new File(page), "GBK").contains("validateCode"));
		assertFalse(pdf.exists());
		// A missing key file gives back a message naming the file instead of a path.
		assertTrue(download("VC123", "stubs/missing.pfx", pdf).contains("missing.pfx"));
	}

	@Test
	public void messageRunnerSavesTheReplyToItsNewSerial() throws Exception {
		File resp = new File(temp.getRoot(), "resp.xml");
		// The runner takes the HTTPS port both inside its URL and as a separate argument.
		String port = String.valueOf(standIn.httpsPort());
		String out = stdout(() -> PingAnPolicyFetcherTest2.main(
				new String[] { "https://127.0.0.1:" + port, port, TEMPLATE, resp.getPath(), MESSAGE_KEY }));
		// The runner prints the request with its new 32-character BK_SERIAL.
		Matcher serial = Pattern.compile("<BK_SERIAL>(\\w{32})</BK_SERIAL>").matcher(out);
		assertTrue(serial.find());
		String reply = read(resp, "GB2312");
		// The service echoes the serial and makes policyNo "PA" plus the serial, and the runner
		// saves the reply so that it reads back as GB2312.
		assertTrue(reply.contains("<policyNo>PA" + serial.group(1) + "</policyNo>"));
		assertTrue(reply.contains("<resultMessage>承保成功</resultMessage>"));
	}

	@Test
	public void messageWithAMissingKeyFileGivesNull() throws Exception {
		String port = String.valueOf(standIn.httpsPort());
		// With no key file there is no client certificate, and sendMessage gives null rather than
		// throwing.
		assertNull(new PingAnPolicyFetcher().sendMessage("https://127.0.0.1:" + port, port, "<a/>", "stubs/missing.pfx"));
	}
}
