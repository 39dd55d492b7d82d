package com.borland.tg.util;

/**
 * <p/>
 * <code>File</code> is a facade class that encapsulates certain constants and
 * common operations for files. In addition to simple wrapping of java.io it is
 * also used to hide VM dependencies between Linux/Windows such as File
 * Separator.
 */
public class File {
    /** File separator that is used by the System */
    public static char separatorChar = java.io.File.separatorChar;
}
