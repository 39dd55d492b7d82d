/*
 * Unchecked exception for the XML layer that can wrap another exception and adds that exception's
 * class name to printed stack traces.
 */
package com.borland.tg.mdlimport.impl.xml;

import com.borland.tg.util.Resources;

import java.io.PrintStream;
import java.io.PrintWriter;

public class XMLException extends RuntimeException {

    private Exception myInnerException;

    public XMLException(String msg) {
        super(msg);
    }

    public XMLException(Exception innerException) {
        // The inner exception is stored in a field rather than passed to super as the cause, so
        // the standard trace has no caused-by section; the overrides below print it instead.
        super(innerException.getMessage());
        myInnerException = innerException;
    }

    public Exception getInnerException() {
        return myInnerException;
    }

    public void printStackTrace() {
        // Routes to the PrintStream overload so that the no-argument form also reports the inner
        // exception.
        printStackTrace(System.err);
    }

    public void printStackTrace(PrintWriter writer) {
        super.printStackTrace(writer);
        if (myInnerException != null) {
            writer.println(Resources.getString("XMLException.Inner_exception_1"));
            writer.println(myInnerException.getClass().getName() + Resources.getString("XMLException.___2") + myInnerException.getMessage());
        }
    }

    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);
        if (myInnerException != null) {
            ps.println(Resources.getString("XMLException.Inner_exception___3") + myInnerException.getClass().getName());
        }
    }
}
