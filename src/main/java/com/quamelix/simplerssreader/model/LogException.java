/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package com.quamelix.simplerssreader.model;

public class LogException extends RuntimeException {

	public LogException(String detailMessage) {
		super(detailMessage);
	}
}
