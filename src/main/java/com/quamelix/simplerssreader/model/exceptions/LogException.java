/*
 * Unchecked exception carrying only a detail message, passed straight to RuntimeException.
 */
package com.quamelix.simplerssreader.model.exceptions;

public class LogException extends RuntimeException {

    public LogException(String detailMessage) {
        super(detailMessage);
    }
}
