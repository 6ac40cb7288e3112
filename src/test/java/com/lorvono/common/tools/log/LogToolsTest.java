/*
 * Checks both LogTools write modes against a file in a JUnit temporary folder, reading the file
 * back as UTF-8.
 */
package com.lorvono.common.tools.log;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogToolsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void info2LogFileAppendsALinePerCall() throws Exception {
		File log = new File(temp.getRoot(), "log.txt");
		LogTools.info2LogFile("第一行", log.getPath());
		// error2LogFile appends to the same file, and the Chinese first line must survive the
		// UTF-8 round trip.
		LogTools.error2LogFile("second", log.getPath());
		assertEquals(Arrays.asList("第一行", "second"), Files.readAllLines(log.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void write2LogFileLeavesTheBufferOnce() throws Exception {
		File log = new File(temp.getRoot(), "log.txt");
		StringBuffer logs = new StringBuffer("a\r\n");
		LogTools.write2LogFile(log.getPath(), logs);
		logs.append("b\r\n");
		// The buffer now holds both lines; appending would give a, a, b, while overwriting gives
		// a\r\nb\r\n, each line once.
		LogTools.write2LogFile(log.getPath(), logs);
		assertEquals("a\r\nb\r\n", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
	}
}
