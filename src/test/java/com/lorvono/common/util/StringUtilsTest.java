/*
 * Checks the StringUtils helpers on edge inputs: blank and null strings, full-width spaces, HTML
 * blanks, LIKE patterns, ellipsis, generated passwords and birthdays read from ID numbers.
 */
package com.lorvono.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void validatesStringsAndIds() {
		// Only an all-blank or null string is invalid; surrounding spaces are allowed.
		assertTrue(StringUtils.validateString(" a "));
		assertFalse(StringUtils.validateString("  "));
		assertFalse(StringUtils.validateString(null));
		assertTrue(StringUtils.isValidId(BaseConstants.ID_SITE));
		assertFalse(StringUtils.isValidId("0123456789"));
	}

	@Test
	public void trimAllBlankRemovesAsciiAndFullWidthSpaces() {
		// \u3000 is the full-width (ideographic) space
		assertEquals("ab\tc", StringUtils.trimAllBlank(" a\u3000b \tc\u3000"));
		// A null input gives an empty string rather than null.
		assertEquals("", StringUtils.trimAllBlank(null));
	}

	@Test
	public void trimBlankFromHtmlStripsEachBlankOnceFromEachEnd() {
		assertEquals("a&nbsp;b", StringUtils.trimBlankFromHtml("&nbsp;a&nbsp;b&nbsp;"));
		// Only one &nbsp; is taken from the front, and the tab from the end, leaving "&nbsp;a".
		assertEquals("&nbsp;a", StringUtils.trimBlankFromHtml("&nbsp;&nbsp;a\t"));
		assertEquals("", StringUtils.trimBlankFromHtml("   "));
	}

	@Test
	public void likeAndEllipsisStrings() {
		// The value is trimmed and wrapped in %, while a blank value gives "" rather than "%%".
		assertEquals("%ab%", StringUtils.getLikeString(" ab "));
		assertEquals("", StringUtils.getLikeString(" "));
		assertEquals("abc...", StringUtils.ellipsisString("abcdef", 3));
		// A string no longer than the limit is returned unchanged, without "...".
		assertEquals("abc", StringUtils.ellipsisString("abc", 3));
	}

	@Test
	public void generatePasswordHasAtLeastSixDigits() {
		// A length below 6 is raised to 6.
		assertTrue(StringUtils.generatePassword(2).matches("\\d{6}"));
		assertTrue(StringUtils.generatePassword(8).matches("\\d{8}"));
	}

	@Test
	public void parsesBirthdayFrom15And18DigitIdNumbers() {
		// A 15-digit number holds a two-digit year: 85 gives 1985 and 05 gives 2005.
		assertEquals("1985-03-07", StringUtils.parseBirthdayFromIdCardCode("110101850307123"));
		assertEquals("2005-03-07", StringUtils.parseBirthdayFromIdCardCode("110101050307123"));
		assertEquals("1973-10-11", StringUtils.parseBirthdayFromIdCardCode("110101197310110000"));
		// A length that is neither 15 nor 18 gives "".
		assertEquals("", StringUtils.parseBirthdayFromIdCardCode("1234"));
	}
}
