/*
 * Four visibility levels, PUBLIC, PROTECTED, PACKAGE and PRIVATE, each stored as its own uppercase
 * name.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxVisibility {

	public static final String PROTECTED = "PROTECTED"; //NON-NLS-1$

	public static final String PUBLIC = "PUBLIC"; //NON-NLS-1$

	public static final String PRIVATE = "PRIVATE"; //NON-NLS-1$

	public static final String PACKAGE = "PACKAGE"; //NON-NLS-1$
}
