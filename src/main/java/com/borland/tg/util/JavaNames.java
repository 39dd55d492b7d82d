package com.borland.tg.util;

import java.util.StringTokenizer;

/**
 * Translation helper services for Java packages, class names, ... It
 * manages Java keywords and invalid Java identifiers.
 */
public class JavaNames {
    /** List of Java Keywords */
    private static final String[] JAVA_KEYWORDS = {
    /* primitive types */
    "void", "int", "long", "short", "float", "double", "boolean", "byte", "char",
    /* member modifiers */
    "abstract", "const", "final", "native", "static", "synchronized", "transient", "volatile",
            /* access modifiers */
            "private", "protected", "public",
            /* other */
            "import", "class", "interface", "package", "extends", "implements", "throws", "try", "catch", "finally",
            "if", "else", "for", "while", "do", "break", "continue", "goto", "switch", "case", "default",
            "instanceof", "null", "return", "super", "this", "throw", "new", "true", "false", };

    /**
     * Test if a given name is a valid Java identifier, special cases
     * are:
     * <ul>
     * <li>null value - This is considered an invalid identifier
     * <li>Empty string - This is considered an invalid identifier
     * <li>Java keywords - Are not considered valid identifiers
     * </ul>
     * 
     * @param name
     *            to be tested
     * @return true if the name is a valid identifer
     */
    public static boolean isValidJavaIdentifier(String name)
    {
        if (name == null || name.length() == 0) {
            return false;
        }

		if (isJavaKeyword(name)) {
            return false;
        }

        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);

            if (!((c == '_') || (c == '$') || ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')))) // Java
                                                                                                         // letter?
            {
                if ((c >= '0') && (c <= '9')) // Java digit ?
                {
                    if (i == 0) // Java digit must not be first character in
                                // identifier
                    {
                        return false;
                    }
                } else {
                    return false; // Not a Java digit or letter
                }
            }
        }

        return true;
    }

    /**
     * Test if the given string is a Java keyword
     * 
     * @param name
     *            to be tested
     * @return true if the given name is a Java keyword
     */
    public static boolean isJavaKeyword(String name) {
        for (int i = 0; i < JAVA_KEYWORDS.length; i++) {
            if (JAVA_KEYWORDS[i].equals(name)) {
                return true;
            }
        }

		return false;
    }

    /**
     * convert a string to a valid java package/namespace name.
     * 
     * @param name
     *            to be converted
     * @return String valid Java package name
     */
    public static String toJavaPackageName(String name) {
        return toJavaName(name, false, true /* package */); 
    }

    /**
     * Returns the class name with the '.' separators replaced by '_'.
     * 
     * @param name
     *            the name to be converted.
     * @return the class name with the '.' separators replaced by '_'.
     */
    public static String toJavaClassShortName(String name) {
        return toJavaClassName(name).replace('.', '_');
    }

    /**
     * Return a translated Java class name from the passed in name, names can be
     * qualified by their enclosing element name using '.' as separator; each
     * '.' separated part is translated separately.
     * 
     * @param name
     *            to be converted, this can also be a qualified name that has
     *            imbedded '.' separators
     * @return String valid Java name or NULL if the input name is NULL
     */
    public static String toJavaClassName(String name) {
        if (name == null) {
            return null;
        }

        StringTokenizer aTokenizer = new StringTokenizer(name, "."); //$NON-NLS-1$
        StringBuffer aJavaName = new StringBuffer();
        boolean aFirstToken = true;

        while (aTokenizer.hasMoreTokens()) {
            if (!aFirstToken) {
                // Re-insert the separator between the translated parts
                aJavaName.append("."); //$NON-NLS-1$
            }
			
			String aNameFragment = aTokenizer.nextToken();
            
			aJavaName.append(toJavaName(aNameFragment, true, false /*not package */));
            aFirstToken = false;
        }

        return aJavaName.toString();
    }

    /**
     * Return a translated Java name from the passed in name.
     * 
     * @param name
     *            to be converted
     * @return String valid Java name
     */
    public static String toJavaMemberName(String name) {
        return toJavaName(name, false, false /* not package */);
    }

    /**
     * Called to translate a name into a set of Java language valid tokens.
     * Java letters are a-z,A-Z, '_' and '$'. This is not an exhaustive
     * list.
     * 
     * Only characters that are definitely not allowed are replaced by '_', e.g.
     * the Colon character, spaces are replaced by '_' as well:
     * <ul>
     * <li>A name starting with a digit is prepended with '_'
     * <li>All other characters are kept unchanged
     * </ul>
     * 
     * @param name
     *            to be converted, we assume this can be a qualified name
     *            already containing '.' but must use '.' not colon.
     * @param lowerCase
     *            not used by the translation
     * @param allLowerCase
     *            a flag indicating a package or namespace name is processed
     * @return String valid Java name
     */
    public static String toJavaName(String name, boolean lowerCase, boolean allLowerCase) {
        int aNameLength = name.length();
        char[] aName = name.toCharArray();
        int aNewNameIndex = 0;
        boolean aReplacedChar = false;
        boolean aHasLeadingInvalidCharacters = false;

        if ((aNameLength > 1) && allLowerCase && Character.isUpperCase(aName[0]) && Character.isUpperCase(aName[1])) {
            // No special handling for package names starting with two upper case letters
        }

        for (int i = 0; i < aNameLength; i++) {
            char aCharAtIndex = aName[i];

            if (i == 0) {
                // If we find a digit at the start of the identifier pre-pend an
                // underscore,
                // as the first character is not allowed to be a digit.
                if ((aCharAtIndex >= '0') && (aCharAtIndex <= '9')) {
                    aHasLeadingInvalidCharacters = true;
                }
            }

            switch (aCharAtIndex) {
            case '\u000b':
            case '\f':
            case '~':
            case '!':
            case '@':
            case '&':
            case '#':
            case '%':
            case '*':
            case '(':
            case ')':
            case '-':
            case '+':
            case '{':
            case '}':
            case '|':
            case '[':
            case ']':
            case ';':
            case '\'':
            case ':':
            case '\"':
            case '<':
            case '>':
            case ',':
            case '/':
            case '?':
            case '=':
            case '^':
            case '`':
            case '\u00a0':
            case '\u00a1':
            case '\u00a6':
            case '\u00a7':
            case '\u00a8':
            case '\u00a9':
            case '\u00ab':
            case '\u00ac':
            case '\u00ad':
            case '\u00ae':
            case '\u00af':
            case '\u00b0':
            case '\u00b1':
            case '\u00b2':
            case '\u00b3':
            case '\u00b4':
            case '\u00b6':
            case '\u00b7':
            case '\u00b8':
            case '\u00b9':
            case '\u00bb':
            case '\u00bc':
            case '\u00bd':
            case '\u00be':
            case '\u00bf':
            case '\u00d7':
            case '\u00f7':
                // set the flag indicating that we replaced one or more characters
                aReplacedChar = true;

                // Replace the invalid character with underscore
                aName[aNewNameIndex++] = '_';
                break;

            case ' ':
                aName[aNewNameIndex++] = '_';
                break;

            default:
                // Found a valid token add it to the return string

                aName[aNewNameIndex++] = aName[i];
                break;
            }
        }

        String aReturnName = new String(aName, 0, aNewNameIndex);

        if (aHasLeadingInvalidCharacters) {
            aReturnName = "_" + aReturnName; //$NON-NLS-1$
        }

        return aReturnName;
    }
}
