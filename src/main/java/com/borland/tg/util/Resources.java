/*
 * Looks up strings in a resource bundle loaded once, when the class is initialized.
 */
package com.borland.tg.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Resources {

  private static final String BUNDLE_NAME = "resources.exe-locales";

  private static final ResourceBundle RESOURCE_BUNDLE =
    ResourceBundle.getBundle(BUNDLE_NAME);

  private Resources() {
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key comes back marked, so "title" becomes "!title!".
      return '!' + key + '!';
    }
  }
}
