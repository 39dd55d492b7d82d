/*
 * Stores a free-text description and an ordered list of name/value tags. Each tag is an anonymous
 * ITag that captures its two strings, and the Vector is allocated on the first addTag.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IAnnotated;
import com.borland.tg.mdlimport.codegen.ITag;

import java.util.Vector;

public class AnnotatedImpl implements IAnnotated {
  private String myDescription;
  private Vector myTags;

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String text) {
    myDescription = text;
  }

  /**
   * Returns a new array on each call, and an empty array, never null, before any tag exists.
   */
  public ITag[] getTags() {
    if (myTags == null)
      return new ITag[0];

    return (ITag[])myTags.toArray(new ITag[myTags.size()]);
  }

  /**
   * Duplicates are allowed, so adding the same name twice gives two tags.
   */
  public ITag addTag(final String name, final String value) {
    if (myTags == null)
      myTags = new Vector();

    ITag tag = new ITag() {

      public String getName() {
        return name;
      }

      public String getValue() {
        return value;
      }
    };

    myTags.add(tag);

    return tag;
  }
}
