/*
 * Writes log text to a file as UTF-8, either adding one line per call or replacing the file with a
 * whole buffer. A null or blank path sends the text to the console instead, and a failed write
 * prints its stack trace rather than throwing.
 */
package com.lorvono.common.tools.log;

import com.lorvono.common.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * 日志工具: 把日志写入日志文件(UTF-8)，日志文件为空时输出到控制台。写入失败只打印，不抛出。
 */
public class LogTools {

	/**
	 * 在日志文件末尾追加一行信息；logFile为空时输出到System.out
	 */
	public static void info2LogFile(String message, String logFile) {
		appendLine(message, logFile, System.out);
	}

	/**
	 * 在日志文件末尾追加一行错误信息；logFile为空时输出到System.err
	 */
	public static void error2LogFile(String message, String logFile) {
		appendLine(message, logFile, System.err);
	}

	/**
	 * 以整个日志内容覆盖日志文件，同一内容多次写入后文件中只有一份；logFile为空时输出到System.out
	 */
	public static void write2LogFile(String logFile, StringBuffer logs) {
		if (!StringUtils.validateString(logFile)) {
			System.out.println(logs);
		} else {
			write(logFile, logs.toString(), false);
		}
	}

	/**
	 * Shared by the info and error calls, which differ only in the console stream used when the
	 * path is blank.
	 */
	private static void appendLine(String message, String logFile, PrintStream console) {
		if (!StringUtils.validateString(logFile)) {
			console.println(message);
		} else {
			// The line separator is added here, so each call ends exactly one line in the file.
			write(logFile, message + System.lineSeparator(), true);
		}
	}

	private static void write(String logFile, String text, boolean append) {
		// With append false the file is truncated on open, which is why write2LogFile leaves one
		// copy of the buffer however often it runs.
		try (OutputStream out = new FileOutputStream(logFile, append)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
