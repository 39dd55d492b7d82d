/*
 * Diagram kind names as uppercase strings, eight in all, each equal to its constant's own name,
 * such as CLASS or SEQUENCE.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxDiagramTypes {

    public static final String FREE_FORM = "FREE_FORM";
    public static final String CLASS = "CLASS";
    public static final String USE_CASE = "USE_CASE";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String STATECHART = "STATECHART";
    public static final String ACTIVITY = "ACTIVITY";
    public static final String COMPONENT = "COMPONENT";
    public static final String DEPLOYMENT = "DEPLOYMENT";
}
