package com.borland.tg.mdlimport.codegen.java;

import com.borland.tg.mdlimport.codegen.IComment;

/**
 * Constants defining the types of Java comments.
 */
public class JavaComments {

    /**
     * End of line single comment. i.e. '//'
     */
    public static final IComment END_OF_LINE = new IComment() {

        /**
         * Returns '//'
         */
        public String getCommentStart() {
            // Start marker only; the line break closes the comment.
            return "//";
        }

        /**
         * Returns '' (empty string).
         */
        public String getCommentFinish() {
            // No closing marker is needed, because an end-of-line comment stops at the line break.
            return "";
        }

        /**
         * Returns false
         */
        public boolean insertNewLine() {
            return false;
        }
    };

    /**
     * Standard multi line comment. i.e. '/* * /'
     */
    public static final IComment STANDARD = new IComment() {

        /**
         * Returns '/*'
         */
        public String getCommentStart() {
            return "/*";
        }

        /**
         * Returns '*\/'
         */
        public String getCommentFinish() {
            return "*/";
        }

        /**
         * Returns false
         */
        public boolean insertNewLine() {
            // Comment text starts on the same line as the opening marker.
            return false;
        }
    };

    /**
     * Standard multi line comment starting at next new line. i.e. '/* * /'
     */
    public static final IComment STANDARD_WITH_NEW_LINE = new IComment() {

        /**
         * Returns '/*'
         */
        public String getCommentStart() {
            return "/*";
        }

        /**
         * Returns '*\/'
         */
        public String getCommentFinish() {
            return "*/";
        }

        /**
         * Returns true
         */
        public boolean insertNewLine() {
            // Only this variant asks for a line break after the opening marker, so the text starts
            // on the next line.
            return true;
        }
    };
}
