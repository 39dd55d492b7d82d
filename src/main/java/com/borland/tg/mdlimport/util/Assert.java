package com.borland.tg.mdlimport.util;

import com.borland.tg.util.Resources;

/**
 * The <code>Assert</code> class can be used to perform assert-based runtime
 * validations.
 */
public final class Assert {
    /** Non-instantiatable */
    private Assert() {}

    /**
     * Ensures the passed value is not <code>null</code>
     * @param param the value to be verified not <code>null</code>
     */
    public static void isNotNull(Object param) {
        // An empty name means the logged message is only the localized prefix.
        isNotNull(param, ""); //$NON-NLS-1$
    }

    /**
     * Ensures the passed value is not <code>null</code>
     * @param param the value to be verified not <code>null</code>
     * @param name the argument name (used in the error message)
     */
    public static void isNotNull(Object param, String name) {
        if (param == null) {
            // A failed check is only logged through the shared Logger, never thrown. The caller
            // carries on after a null argument. The exception exists so that its stack trace shows
            // where the check failed.
            Logger.getInstance().log("assert", Logger.ERROR, new AssertionFailedException(Resources.getString("Assert.null_argument__3") + name)); //$NON-NLS-1$
        }
    }

    /**
     * Ensures that the given boolean is <code>true</code>
     * @param expression the boolean value to be verified <code>true</code>
     */
    public static boolean isTrue(boolean expression) {
        return isTrue(expression, ""); //$NON-NLS-1$
    }

    /**
     * Ensures that the given boolean is <code>true</code>
     * @param expression the boolean value to be verified <code>true</code>
     * @param message the message (used in the error message)
     * @return expression
     */
    public static boolean isTrue(boolean expression, String message) {
        if (!expression) {
            // The logger prints the stack trace of this exception and does not throw it.
            Logger.getInstance().log("assert", Logger.ERROR, new AssertionFailedException(Resources.getString("Assert.assertion_failed___6") + message)); //$NON-NLS-1$
        }
        // Because nothing is thrown, callers must branch on this result to react to a failed
        // check.
        return expression;
    }
}
