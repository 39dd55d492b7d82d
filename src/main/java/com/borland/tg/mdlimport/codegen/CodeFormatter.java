package com.borland.tg.mdlimport.codegen;

/**
 * Formatting settings for an ICodeSerializer. The defaults are tabs, tab width 4 and line width
 * 120.
 */
public class CodeFormatter {

  /**
   * Default tab width.
   */
  public static final int DEFAULT_TAB_WIDTH = 4;

  /**
   * Default value of useTab property.
   */
  public static final boolean DEFAULT_USE_TAB = true;

  /**
   * Default max line width.
   */
  public static final int DEFAULT_MAX_LINE_WIDTH = 120;

  /**
   * Property signalling what character to be used for formatting: tab or spaces.
   */
  private boolean myUseTab = DEFAULT_USE_TAB;

  /**
   * Property, specifying tab width.
   */
  private int myTabWidth = DEFAULT_TAB_WIDTH;

  /**
   * No setter checks its value, so zero or negative widths are stored as given.
   */
  private int myMaxLineWidth = DEFAULT_MAX_LINE_WIDTH;

  public void setUseTab(boolean useTab) {
    myUseTab = useTab;
  }

  public boolean getUseTab() {
    return myUseTab;
  }

  public void setTabWidth(int width) {
    myTabWidth = width;
  }

  public int getTabWidth() {
    return myTabWidth;
  }

  public void setMaxLineWidth(int width) {
    myMaxLineWidth = width;
  }

  public int getMaxLineWidth() {
    return myMaxLineWidth;
  }

}
