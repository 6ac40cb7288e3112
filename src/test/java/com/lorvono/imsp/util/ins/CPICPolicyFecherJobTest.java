/*
 * Runs the CPIC runner and CPICPolicyFecher against the CPIC service of InsurerStandIn. That
 * service copies messageId, applySequenceNo and tradingPartner into its reply and returns a PDF
 * showing "CPIC" plus the serial.
 */
package com.lorvono.imsp.util.ins;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class CPICPolicyFecherJobTest extends StandInTestBase {

	private static final String PATH = "/pcitx/itxsvc/param";
	private static final String TEMPLATE = "res/xml/cpic/ywx/driver_accident_downloader_req.xml";

	private void runRunner(String xmlFile, File result, File pdf) throws Exception {
		CPICPolicyFecherTest.main(new String[] { http(PATH), xmlFile, result.getPath(), pdf.getPath(), "U9Y" });
	}

	@Test
	public void runnerSavesTheReplyAndTheEPolicy() throws Exception {
		File result = new File(temp.getRoot(), "result.xml");
		File pdf = new File(temp.getRoot(), "policy.pdf");
		String out = stdout(() -> runRunner(TEMPLATE, result, pdf));
		// The runner prints the request it sent, and the test takes the 32-character
		// applySequenceNo from that output.
		Matcher serial = Pattern.compile("<applySequenceNo>(\\w{32})</applySequenceNo>").matcher(out);
		assertTrue(serial.find());
		// The saved reply must carry that same value as messageId, so the runner sets both fields
		// to one serial.
		assertTrue(read(result, "UTF-8").contains("<messageId>" + serial.group(1) + "</messageId>"));
		// The PDF is decoded from the reply's Base64 and must show "CPIC" plus the serial.
		assertTrue(isPdfShowing(pdf, "CPIC" + serial.group(1)));
	}

	@Test
	public void secondRequestSendsItsOwnPartnerAndMessage() throws Exception {
		CPICPolicyFecher fecher = new CPICPolicyFecher();
		fecher.applyPolicy(http(PATH), "<r><messageId>first</messageId></r>", "AAA");
		// Reusing one fecher, the second reply must carry only the second call's message and
		// partner, so nothing from the first call is kept.
		String reply = fecher.applyPolicy(http(PATH), "<r><messageId>second</messageId></r>", "BBB");
		assertTrue(reply.contains("<messageId>second</messageId>"));
		assertTrue(reply.contains("<tradingPartner>BBB</tradingPartner>"));
	}

	@Test
	public void blankRequestGetsTheErrorReplyAndNoPdf() throws Exception {
		File result = new File(temp.getRoot(), "result.xml");
		File pdf = new File(temp.getRoot(), "policy.pdf");
		// The empty file makes requestMessage non-XML, so the reply holds errorCode and no PDF may
		// be written.
		runRunner(temp.newFile("blank.xml").getPath(), result, pdf);
		assertTrue(read(result, "UTF-8").contains("<errorCode>"));
		assertFalse(pdf.exists());
	}
}
