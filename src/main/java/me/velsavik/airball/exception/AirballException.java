/*
 * Checked exception for library failures. DribbbleFetcher wraps HTTP connection errors in it with
 * the cause attached, and non-200 responses with the status code.
 */
package me.velsavik.airball.exception;

public class AirballException extends Exception {

    public AirballException() {
        super();
    }

    public AirballException(final String message) {
        super(message);
    }

    public AirballException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AirballException(final Throwable cause) {
        super(cause);
    }
    
}
