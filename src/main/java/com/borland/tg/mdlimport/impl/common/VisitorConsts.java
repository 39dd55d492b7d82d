package com.borland.tg.mdlimport.impl.common;

/**
 * This interface is used from all the visitors to define
 * some common constants used.
 */
public interface VisitorConsts {
    /**
     * Default java file extension.
     */
    String JAVA_FILE_EXTENSION = ".java";
    /**
     * Prefix for sequence diagrams.
     */
    String SEQ_ = "seq_";
    /**
     * Prefix for collaboration diagrams.
     */
    String COL_ = "col_";

    /**
     * Default background for views (Diagrams).
     */
    String DEFAULT_BACKGROUND_COLOR = "13434879";
    /**
     * Default foreground color for views.
     */
    String DEFAULT_FOREGROUND_COLOR = "3342489";
    /**
     * Default size of view.
     */
    String DEFAULT_WIDTH_AND_HEIGHT = "100,100";


    /**
     * True value for a boolean field
     */
    String TRUE = "true";

    /**
     * Empty true value for a boolean field
     */
    String EMPTY_TRUE = "";

    /**
     * Rose true value for a boolean field
     */
    String ROSE_TRUE = "TRUE";

    /**
     * Vertical orientation.
     */
    String VERTICAL = "vertical";

    /**
     * Horizontal orientation.
     */
    String HORIZONTAL = "horizontal";

    /**
     * View
     */
    String VIEW = "View";

    /**
     * Name of the "default" package diagram;
     */
    String PACKAGE_DIAGRAM_NAME = "default";
    /**
     * Prefix for hyperlink specification for a package.
     */
    String HYPERLINK_PREFIX = "element://model:project::{0}/";

    /**
     * Represents the extension of the package diagram
     */
    String FULL_PACKAGE_DIAGRAM_NAME = PACKAGE_DIAGRAM_NAME + ".txvpck";


    /**
     * File locator key for using the file location that was discovered during the parsing .
     */
    String USE_PARSED_FILE_LOCATION = "&";
}
