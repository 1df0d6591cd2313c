package com.ca.intertest.tools;

import java.util.logging.Level;

/**
 * Logging helper: writes to the java.util.logging logger of the plug-in. Levels are the
 * IStatusMessage status codes: 0 is INFO, 4 WARNING, 8 and above SEVERE.
 */
public class Logger {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	private static final java.util.logging.Logger log = java.util.logging.Logger.getLogger(XMLConstants.PLUGIN_ID);

	/**
	 * Log a throwable at level 8
	 * @param e the throwable
	 */
	public static void loggit(Throwable e) {
		loggit(IStatusMessage.STA_NO, e.toString(), e);
	}

	/**
	 * Log a message
	 * @param level status code
	 * @param message text
	 */
	public static void loggit(int level, String message) {
		loggit(level, message, null);
	}

	/**
	 * Log a message with a throwable
	 * @param level status code
	 * @param message text
	 * @param e the throwable, may be null
	 */
	public static void loggit(int level, String message, Throwable e) {
		log.log(level >= IStatusMessage.STA_NO ? Level.SEVERE : level >= IStatusMessage.STA_MAYBE ? Level.WARNING : Level.INFO, message, e);
	}
}
