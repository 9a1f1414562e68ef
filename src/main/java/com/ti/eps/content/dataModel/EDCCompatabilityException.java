package com.ti.eps.content.dataModel;

/**
 * An assessment document written for a newer document format than this program reads.
 */
public class EDCCompatabilityException extends Exception {

    /**
     * A checked exception, so every caller that reads a document must handle or declare it.
     */
    public EDCCompatabilityException(String message) {
        super(message);
    }
}
