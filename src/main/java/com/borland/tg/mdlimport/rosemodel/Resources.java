/*
 * Looks up localized text by key in one resource bundle, which is loaded once when the class is
 * initialized.
 */
package com.borland.tg.mdlimport.rosemodel;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Resources {
	private static final String BUNDLE_NAME = "resources.exe-locales";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Resources() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A key missing from the bundle comes back wrapped in exclamation marks, so "title"
			// returns "!title!" instead of throwing.
			return '!' + key + '!';
		}
	}
}
