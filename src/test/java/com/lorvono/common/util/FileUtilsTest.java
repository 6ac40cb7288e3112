/*
 * Checks the FileUtils path helpers and its file writers against a JUnit temporary folder. The
 * writers are checked for their charsets (GB2312 out, UTF-8 in), for Base64 decoding, for creating
 * missing folders and for the error codes they return.
 */
package com.lorvono.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final String sep = File.separator;

	@Test
	public void buildsAbsoluteAndRelativePaths() {
		String absolute = FileUtils.retrieveAbsolutePath("a/b.txt", "upload", sep + "root");
		assertEquals(sep + "root" + sep + "upload" + sep + "a" + sep + "b.txt", absolute);
		// A leading slash on the relative part yields the same path, with no doubled separator.
		assertEquals(absolute, FileUtils.retrieveAbsolutePath("/a/b.txt", "upload", sep + "root"));
		// The expected relative path keeps forward slashes even though the absolute one uses the
		// platform separator.
		assertEquals("/a/b.txt", FileUtils.retrieveRelativePath(absolute, "upload"));
		// formatPath adds a trailing separator only when one is missing, so "x" and "x" + sep give
		// the same result.
		assertEquals("x" + sep, FileUtils.formatPath("x"));
		assertEquals("x" + sep, FileUtils.formatPath("x" + sep));
		assertEquals("b.txt", FileUtils.retrieveFileNameOnly("a/b.txt"));
		assertEquals("b.txt", FileUtils.retrieveFileNameOnly("b.txt"));
	}

	@Test
	public void getUploadOutputFileCreatesBothFolderLevels() throws Exception {
		String root = temp.getRoot().getPath();
		// Neither output nor 2024 exists yet, and the result is root/output/2024/f.pdf with both
		// folders made.
		String file = FileUtils.getUploadOutputFile("f.pdf", "output", root, "2024");
		assertEquals(root + sep + "output" + sep + "2024" + sep + "f.pdf", file);
		assertTrue(new File(root, "output" + sep + "2024").isDirectory());
	}

	@Test
	public void writeContentWritesGb2312() throws Exception {
		File file = new File(temp.getRoot(), "resp.xml");
		FileUtils.writeContent("<a>张三</a>", file.getPath());
		// The expected bytes are the GB2312 encoding of the text, not the platform default.
		assertArrayEquals("<a>张三</a>".getBytes("GB2312"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void saveContent2PdfDecodesBase64AndReportsFailures() throws Exception {
		byte[] pdf = "%PDF-1.4 a page".getBytes(StandardCharsets.US_ASCII);
		// The MIME encoder breaks the Base64 into 8-character lines joined by CRLF, so
		// saveContent2Pdf must decode text that contains line breaks.
		String base64 = Base64.getMimeEncoder(8, "\r\n".getBytes()).encodeToString(pdf);
		File file = new File(temp.getRoot(), "e.pdf");
		assertEquals(0, FileUtils.saveContent2Pdf(base64, file.getPath()));
		assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
		// The target is an existing folder, and the expected code is -1.
		assertEquals(-1, FileUtils.saveContent2Pdf(base64, temp.getRoot().getPath()));
		// The parent folder none does not exist, and the expected code is -2.
		assertEquals(-2, FileUtils.saveContent2Pdf(base64, new File(temp.getRoot(), "none/e.pdf").getPath()));
	}

	@Test
	public void writePDFContent2FileCreatesItsFolder() throws Exception {
		// The pdf folder does not exist yet; the call must create it and return the path it wrote.
		String path = new File(temp.getRoot(), "pdf" + sep + "p.pdf").getPath();
		assertEquals(path, FileUtils.writePDFContent2File(path, new byte[] { 1, 2 }));
		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void loadsXmlAsUtf8() throws Exception {
		File file = temp.newFile("req.xml");
		Files.write(file.toPath(), "<name>张三</name>".getBytes(StandardCharsets.UTF_8));
		assertEquals("<name>张三</name>", FileUtils.loadXMLContentAsString(file.getPath()));
	}
}
