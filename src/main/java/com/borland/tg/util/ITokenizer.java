package com.borland.tg.util;

/**
 * An ITokenizer is a helper interface that allows you to create a strategy to
 * break String into tokens.
 */
public interface ITokenizer {
    /**
     * tokens
     * @param name 
     * @return tokens
     */
    public String[] tokens(String name);

    /**
     * This strategy returns an array of 2 values. [0] (the name) will contain
     * the last part of the passed string (after a ':'), or the whole string if
     * no ':' was found [1] (the quid) will contain an extracted quid (from a
     * pair of [] or null.
     */
    public static final ITokenizer NAME_AND_QUID = new ITokenizer() {
        public String[] tokens(String fullname) {
			String name;
            String quid;
            
            // Only the text after the last ':' is kept as the name. All three indexes are taken on
            // the whole string.
            int colonIndex = fullname.lastIndexOf(":"); //$NON-NLS-1$
            int openIndex = fullname.indexOf("["); //$NON-NLS-1$
            int closeIndex = fullname.indexOf("]"); //$NON-NLS-1$

            // Example: "a:b:Cls[42]" gives name "Cls". "Cls" alone gives name "Cls" with a null
            // quid.
            name = (openIndex < 0) ? (colonIndex < 0) ? fullname : fullname
                    .substring(colonIndex + 1) : (colonIndex < 0) ? fullname
					.substring(0, openIndex) : fullname.substring(
                    colonIndex + 1, openIndex);
            // Expects a ']' after the '[' and any ':' before the '['. Otherwise substring throws
            // StringIndexOutOfBoundsException.
            quid = (openIndex < 0) ? null : fullname.substring(openIndex + 1,
                    closeIndex);

            return new String[] { name, quid };
        }
    };
}
