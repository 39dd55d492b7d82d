/*
 * Two persistence values, PERSISTENT and TRANSIENT, as uppercase strings.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxPersistence {

	public static final String PERSISTENT = "PERSISTENT"; //NON-NLS-1$

	public static final String TRANSIENT = "TRANSIENT"; //NON-NLS-1$
}
