/*
 * Appends timestamped messages and stack traces to log.txt in the parent of the images directory.
 * The static block chooses the file once, and writes a device-info header only when it creates the
 * file. If no images directory is returned, sLogFile stays null and both writers do nothing. Each
 * call opens, appends to and closes the file on its own.
 */
package com.quamelix.simplerssreader.util;

import android.os.Build;

import com.quamelix.simplerssreader.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Simple logger
 */
public final class Logger {
	private static File sLogFile;
	private final static String LOG_FILE = "log.txt";
	private static final String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
	private static final SimpleDateFormat DATE_FORMATTER =
			new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
	private static final String UNHANDLED_MSG = ": Unhandled Exception:\n";

	static {
		final File filesDir = CacheManager.getImagesDirectory(App.getAppContext());
		if (filesDir != null) {
			BufferedWriter writer = null;
			try {
				sLogFile = new File(filesDir.getParentFile(), LOG_FILE);
				if (!sLogFile.exists()) {
					// Only a newly created file gets the header, so an existing log keeps growing
					// without a second one.
					if (sLogFile.createNewFile()) {
						String deviceInfo = "Manufacturer: " + Build.MANUFACTURER + "\n" +
								"Model: " + Build.MODEL + "\n" +
								"Device: " + Build.DEVICE + "\n" +
								"Brand: " + Build.BRAND + "\n" +
								"Android version: " + Build.VERSION.RELEASE + "\n";
						writer = new BufferedWriter(new FileWriter(sLogFile));
						writer.write(deviceInfo);
					}
				}
			} catch (IOException | RuntimeException e) {
				// I/O and runtime failures are only printed, so loading the class does not fail;
				// sLogFile may be set even when the header was not written.
				e.printStackTrace();
			} finally {
				Utility.close(writer);
			}
		}
	}

	/**
	 * Write message in log file
	 * @param text message
	 */
	public static void writeMessage(String text) {
		if (sLogFile != null) {
			BufferedWriter writer = null;
			try {
				// A log deleted since start-up is recreated here, without the device header.
				if (!sLogFile.exists()) {
					sLogFile.createNewFile();
				}
				writer = new BufferedWriter(new FileWriter(sLogFile, true));
				writer.append(
						String.format("[%s]: %s\n", DATE_FORMATTER.format(new Date()), text));
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Utility.close(writer);
			}
		}
	}

	/**
	 * Write thrown exception in log file
	 * @param throwable thrown exception
	 */
	public static void writeThrowable(Throwable throwable) {
		if (sLogFile != null) {
			PrintStream printer = null;
			try {
				// Appends the date followed by ": Unhandled Exception:", then the full stack
				// trace.
				printer = new PrintStream(new FileOutputStream(sLogFile, true));
				printer.print(DATE_FORMATTER.format(new Date()) + UNHANDLED_MSG);
				throwable.printStackTrace(printer);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Utility.close(printer);
			}
		}
	}

}
