/*
 * Four parameter kinds, RETURN, IN, OUT and INOUT, each stored as its own uppercase name.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxParameterKinds {

	public static final String RETURN = "RETURN"; //NON-NLS-1$

	public static final String IN = "IN"; //NON-NLS-1$

	public static final String OUT = "OUT"; //NON-NLS-1$

	public static final String INOUT = "INOUT"; //NON-NLS-1$
}
