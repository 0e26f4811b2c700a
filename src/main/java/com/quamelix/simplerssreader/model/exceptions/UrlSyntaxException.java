/*
 * Checked exception whose message is the given text with "Incorrect url, " in front, e.g.
 * "Incorrect url, empty".
 */
package com.quamelix.simplerssreader.model.exceptions;

public class UrlSyntaxException extends Exception {

    private final static String ERROR_MESSAGE_FMT = "Incorrect url, %s";

    public UrlSyntaxException(String message) {
        super(String.format(ERROR_MESSAGE_FMT, message));
    }
}
