/*
 * Checked exception that Importer's constructor throws for a null configuration or a validate()
 * message.
 */
package com.borland.tg.mdlimport;

public class InvalidConfigurationException extends Exception {

  public InvalidConfigurationException() {
    super();
  }

  public InvalidConfigurationException(String msg) {
    super(msg);
  }
}
