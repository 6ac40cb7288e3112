/*
 * Gives each job test class one InsurerStandIn, started before the class's tests and stopped after
 * them. It also provides helpers to build URLs to it, to capture console output and to read files
 * in a given charset.
 */
package com.lorvono.imsp.util.ins;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.InsurerStandIn;

/**
 * Starts the insurers' stand-in (stubs/standin) on free ports for a job's tests.
 */
public abstract class StandInTestBase {

	/**
	 * Static so that all tests of a class share one server, set before any test runs.
	 */
	protected static InsurerStandIn standIn;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the system pick free ports, so runs don't clash; http() and httpsPort() read
		// them back.
		standIn = InsurerStandIn.start(0, 0);
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	protected static String http(String path) {
		return "http://127.0.0.1:" + standIn.httpPort() + path;
	}

	protected interface Action {
		void run() throws Exception;
	}

	/** What the action prints to System.out. */
	protected static String stdout(Action action) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured in UTF-8 and decoded with the same charset, so Chinese text in the
		// output is compared intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			action.run();
		} finally {
			// Restored in finally, so a failing action can't leave System.out redirected for later
			// tests.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	protected static String read(File file, String charset) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), charset);
	}

	protected static boolean isPdfShowing(File file, String policyNo) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the PDF bytes read without loss and the text
		// "(Policy No. ...)" in its content stream can be found.
		String pdf = read(file, StandardCharsets.ISO_8859_1.name());
		return pdf.startsWith("%PDF") && pdf.contains("(Policy No. " + policyNo + ")");
	}
}
