package com.borland.tg.mdlimport.rosemodel;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.IParseListener;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

/**
 * Given a config file or model file parses the mdl model into an IRoseNode tree
 */
public interface IParser {
  /**
   * Add a listener to listen to parse events
   */
  void addParseListener(IParseListener aListener);

  /**
   * Remove a listener of parse events
   */
  void removeParseListener(IParseListener aListener);

  /**
   * Parse the model with the passed configuration
   */
  IRoseNode parse(Configuration aConfig) throws IOException, PropertyVetoException;

  /**
   * Parses the passed file and add the categories if any
   */
  IRoseNode parse(File aRoseFile, boolean isLookInRestUnits) throws IOException, PropertyVetoException;
}
