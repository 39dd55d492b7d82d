package com.borland.tg.mdlimport.util;

/**
 * An AssertionFailedException is a runtime exception thrown by the
 * <code>Assert</code> class. It indicates a serious programming error.
 * 
 * @see Assert
 */
class AssertionFailedException extends RuntimeException {

    /**
     * Constructor for AssertionFailedException.
     */
    public AssertionFailedException() {
        super();
    }

    /**
     * Constructor for AssertionFailedException.
     */
    public AssertionFailedException(String message) {
        // Assert passes the full text here: a localized prefix followed by the argument name or
        // the check message.
        super(message);
    }

}
