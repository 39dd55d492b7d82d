/*
 * Six pseudo-state kind strings, each identical to its constant's name: JUNCTION, CHOICE, JOIN,
 * FORK and the two history kinds.
 */
package com.borland.tg.mdlimport.impl.mdx.constants;

public interface IMdxPseudoStateKind {

	public static final String JUNCTION = "JUNCTION"; //NON-NLS-1$

	public static final String SHALLOW_HISTORY = "SHALLOW_HISTORY"; //NON-NLS-1$

	public static final String DEEP_HISTORY = "DEEP_HISTORY"; //NON-NLS-1$

	public static final String CHOICE = "CHOICE"; //NON-NLS-1$

	public static final String JOIN = "JOIN"; //NON-NLS-1$

	public static final String FORK = "FORK"; //NON-NLS-1$
}
