/*
 * String keys for view options as compile-time constants; only the three font keys start with "@",
 * the rest are bare words.
 */
package com.borland.tg.mdlimport.mapping;

public interface IViewOption {
  String BOUNDS = "bounds";
  String BENDPOINTS = "bendpoints";
  String BOUNDS_SET_BY_USER = "bounds_setted_by_user";
  String FOREGROUND_COLOR = "foreground_color";
  String BACKGROUND_COLOR = "background_color";
  String DLOOK = "3Dlook";
  String ONLY_TEXT = "text_only";
  String SOURCE_ANCHOR = "sourceAnchor";
  String TARGET_ANCHOR = "targetAnchor";
  String FONTNAME = "@fontName";
  String FONTSIZE = "@fontSize";
  String FONTSTYLE = "@fontStyle";
}
