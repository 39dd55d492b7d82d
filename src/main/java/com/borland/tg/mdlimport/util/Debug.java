package com.borland.tg.mdlimport.util;

import com.borland.tg.util.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * <code>Debug</code> is an utility class to handle debug traces. It allows the
 * developer to set/unset debug categories and show those traces that belong to
 * their categories.
 */
public class Debug {
    /** List of the current enabled traces. */
    private static List categories = null;

    /**
     * Add Category
     * 
     * @param category
     */
    public static void addTraceCategory(String category) {
        // A null category is ignored. The list is created only on the first add, so until then
        // hasCategory is false for every category.
        if (category != null) {
            if (categories == null) {
                categories = new ArrayList();
            }
            // Duplicates are kept, and removeTraceCategory drops only one occurrence. A category
            // added twice stays enabled after a single removal.
            categories.add(category);
        }
    }

    /**
     * <code>hasCategory</code> determines if the given <code>category</code>
     * @param category the debug category to be checked
     * @return <code>true</code> if the given <code>category</code> should be displayed
     */
    public static boolean hasCategory(String category) {
        if (categories == null) {
            return false;
        } else {
            // Enabling "all" turns on every category, whether or not that category was added
            // itself.
            return categories.contains("all") || categories.contains(category); //$NON-NLS-1$
        }
    }

    /**
     * Remove Category
     * 
     * @param category
     */
    public static void removeTraceCategory(String category) {
        if (categories != null && category != null && categories.contains(category)) {
            categories.remove(category);
        }
    }

    /**
     * trace
     * 
     * @param category
     * @param msg
     */
    public static void trace(String category, String msg) {
        // Plain traces go to System.out, while exception and error traces go to System.err.
        if (hasCategory(category)) {
            System.out.println(Resources.getString("Debug.[DEBUG__2") + category + Resources.getString("Debug.]__3") + msg); //$NON-NLS-1$
        }
    }

    /**
     * trace
     * 
     * @param category
     * @param e
     */
    public static void trace(String category, Throwable e) {
        // An enabled "errors" category shows exception traces from every category.
        if (hasCategory(category) || hasCategory("errors")) //$NON-NLS-1$ 
        {
            System.err.println(Resources.getString("Debug.[DEBUG_EXCEPTION__5") + category + Resources.getString("Debug.]_6")); //$NON-NLS-1$
            // The stack trace goes to System.err, after the header line above.
            e.printStackTrace();
        }
    }

    /**
     * traceErr
     * 
     * @param category
     * @param msg
     */
    public static void traceErr(String category, String msg) {
        if (hasCategory(category) || hasCategory("errors")) //$NON-NLS-1$
        {
            System.err.println(Resources.getString("Debug.[DEBUG__8") + category + Resources.getString("Debug.]__9") + msg); //$NON-NLS-1$
        }
    }
}
