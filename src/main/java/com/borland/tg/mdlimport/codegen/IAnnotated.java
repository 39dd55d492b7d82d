/*
 * An element carrying a description string and name and value tags.
 */
package com.borland.tg.mdlimport.codegen;

public interface IAnnotated {

  String getDescription();

  void setDescription(String description);

  ITag[] getTags();

  ITag addTag(String name, String value);

}
