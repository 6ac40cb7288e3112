/*
 * Provides string checks and builders: validateString decides blankness for the other methods, and
 * because its trim only removes characters up to U+0020, a full-width space counts as content. The
 * other methods build SQL LIKE patterns, shorten text, strip blanks, generate numeric passwords
 * and read a birth date from an ID number.
 */
package com.lorvono.common.util;

import java.security.SecureRandom;

public class StringUtils {
	/**
	 * "" and " \t" give false; a lone full-width space gives true.
	 */
	public static boolean validateString(String stringValue) {
		boolean result = false;
		if (stringValue != null && stringValue.trim().length() > 0) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Checks only that the untrimmed length is exactly 32, not which characters are used.
	 */
	public static boolean isValidId(String id) {
		boolean result = false;
		if (validateString(id)) {
			if (id.length() == BaseConstants.UUID_LENGTH) {
				result = true;
			}
		}
		return result;
	}
	
	public static String trimAllBlank(String stringValue) {
		String trimmedValue = BaseConstants.BLANK_STRING;
		if (validateString(stringValue)) {
			for (int i = 0; i < stringValue.length(); i++) {
				String aString =stringValue.substring(i, i + 1);
				if (!BaseConstants.BLANK_SEPARATOR_STRING.equalsIgnoreCase(aString)
						&& !BaseConstants.BLANK_SEPARATOR_CHINESE_STRING.equalsIgnoreCase(aString)) {
					trimmedValue += aString;
				}
			}
		} else {
			return trimmedValue;
		}
		return trimmedValue;
	}
	
	/**
	 * Strips each of \r, \n, \t and &nbsp; at most once from each end, in that order, then trims.
	 * Null input throws.
	 */
	public static String trimBlankFromHtml(String stringValue) {
		String trimmedValue = stringValue.trim();
		String[] blanks = new String[] { "\r", "\n", "\t", "&nbsp;" };
		
		if (validateString(trimmedValue)) {
			for (String blank : blanks) {
				// Example: "\n&nbsp;x&nbsp;" is trimmed to "&nbsp;x&nbsp;", and the &nbsp; pass
				// removes one from each end, leaving "x".
				if (trimmedValue.indexOf(blank) == 0) {
					trimmedValue = trimmedValue.substring(blank.length());
				}
				if (trimmedValue.contains(blank) &&
						trimmedValue.lastIndexOf(blank) == (trimmedValue.length() - blank.length())) {
					trimmedValue = trimmedValue.substring(0, trimmedValue.length() - blank.length());
				}
			}
			if (validateString(trimmedValue)) {
				trimmedValue = trimmedValue.trim();
			}
			return trimmedValue;
		} else {
			return trimmedValue;
		}
	}

	
	/**
	 * Blank input gives "" rather than "%%".
	 */
	public static String getLikeString(String value){
		String likeString = BaseConstants.BLANK_STRING;
		if(validateString(value)){
			likeString = BaseConstants.SYMBOLE_SQL_LIKE + value.trim() + BaseConstants.SYMBOLE_SQL_LIKE;
		}
		return likeString;
	}
	/**
	 * Null input throws NullPointerException here and in getSuffixLikeString.
	 */
	public static String getPrefixLikeString(String prefix){
		return prefix.trim() + BaseConstants.SYMBOLE_SQL_LIKE;
	}	
	
	public static String getSuffixLikeString(String suffix){
		return BaseConstants.SYMBOLE_SQL_LIKE + suffix.trim();
	}		
	
	/**
	 * "abcdef" with length 4 gives "abcd..."; null content throws.
	 */
	public static String ellipsisString(String content,int length){
		String ellipsisString = content;
		if(ellipsisString.length() > length){
			ellipsisString = ellipsisString.substring(0, length);
			ellipsisString += BaseConstants.SYMBOLE_ELLIPSIS;
		}
		return ellipsisString;
	}
	
	// Numeric password of at least six digits.
	public static String generatePassword(Integer precision){
		Integer truePrecision = precision < 6 ? 6 : precision;
		
		StringBuilder password = new StringBuilder();
		SecureRandom random = new SecureRandom();
		for(int i = 0; i < truePrecision; i++){
			password.append(random.nextInt(10));
		}
		
		return password.toString();
	}
	
	// 15-digit ID numbers carry a two-digit year; 18-digit ones a four-digit year.
	public static String parseBirthdayFromIdCardCode(String idCardCode){
		String birthdayText = BaseConstants.BLANK_STRING;
		if(validateString(idCardCode)){
			// Year digits "85" read as 1985 and "05" as 2005; codes of other lengths below 15 give
			// "", and digits are never checked.
			if(idCardCode.length() == 15){
				String yearText = idCardCode.substring(6, 8);
				if(yearText.compareTo("30") >= 0){
					yearText = "19" + yearText;
				}else{
					yearText = "20" + yearText;
				}
				birthdayText = yearText + "-" + idCardCode.substring(8, 10) + "-" + idCardCode.substring(10, 12);
			}else if(idCardCode.length() > 15){
				birthdayText = idCardCode.substring(6, 10) + "-" + idCardCode.substring(10, 12) + "-" + idCardCode.substring(12, 14);
			}
		}

		return birthdayText;
	}	
	

}
