package com.ti.eps.content.dataModel.qti;

/**
 * An assessment document that is not readable QTI: not XML, not the expected elements, or a value
 * that does not parse.
 */
public class QTIParsingException extends Exception {

    public QTIParsingException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying exception, such as an XML parser's, as the cause so it shows in stack
     * traces.
     */
    public QTIParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
