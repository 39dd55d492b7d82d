/*
 * Common state of code elements: file, parent container, short and real names, type code,
 * visibility, modifier bit flags and comment state. Description and tags are passed on to an
 * AnnotatedImpl. The package and the model are reached through the file, so those lookups need a
 * non-null file. The parent is set only by the container that adds the element.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IAnnotated;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementContainer;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.IComment;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IModifiers;
import com.borland.tg.mdlimport.codegen.IPackage;
import com.borland.tg.mdlimport.codegen.ITag;

public abstract class CodeElementImpl implements ICodeElement {

  /**
   * Set through the package-private setParent by CodeElementContainerImpl when the element is
   * added; null before that.
   */
  private ICodeElementContainer myParent;
  private IFile myFile;
  /**
   * The container can change the short name to keep siblings unique, while the real name is left
   * as given.
   */
  protected String myShortName;
  protected String myRealName;
  private String myType;
  private String myVisibility;
  private IModifiers myModifiers;
  private boolean myIsCommented = false;
  private IComment myComment;
  private IAnnotated myAnnotated = new AnnotatedImpl();

  public CodeElementImpl(IFile file, String name, String realName, String type) {
    myFile = file;
    myShortName = name;
    myType = type;
    myRealName = realName;
  }

  public ICodeElementContainer getParent() {
    return myParent;
  }

  void setParent(ICodeElementContainer parent) {
    myParent = parent;
  }

  /**
   * Follows file, then package, then model; this fails when the file or its package is null.
   */
  public ICodeModel getModel() {
    return getPackage().getModel();
  }

  public IFile getFile() {
    return myFile;
  }

  public String getShortName() {
    return myShortName;
  }

  public void setShortName(String name) {
    myShortName = name;
  }

  /**
   * Relies on getQualifiedName from the concrete subclass; the container's error messages print
   * elements this way.
   */
  public String toString() {
    return getQualifiedName();
  }

  public String getCodeElementType() {
    return myType;
  }

  public IPackage getPackage() {
    return getFile().getPackage();
  }

  /**
   * Flags form a bitmask created on first use. For example, setFlag(1) then setFlag(4) gives 5,
   * clearFlag(1) then gives 4, and hasFlag(6) is true when either bit of 6 is set.
   */
  public IModifiers getModifiers() {
    if (myModifiers == null) {
      myModifiers = new IModifiers() {
        private int myFlags = 0;

        public int getFlags() {
          return myFlags;
        }

        public int setFlag(int flag) {
          myFlags = myFlags | flag;
          return myFlags;
        }

        public boolean hasFlag(int flag) {
          return (myFlags & flag) != 0;
        }

        public int clearFlag(int flag) {
          myFlags = myFlags & (~flag);
          return myFlags;
        }
      };
    }
    return myModifiers;
  }

  public String getVisibility() {
    return myVisibility;
  }

  public void setVisibility(String visibility) {
    myVisibility = visibility;
  }

  public boolean isCommented() {
    return myIsCommented;
  }

  public IComment getComment() {
    return myComment;
  }

  /**
   * The flag and the comment object are always replaced together.
   */
  public void setCommented(boolean commented, IComment comment) {
    myIsCommented = commented;
    myComment = comment;
  }

  //-- annotations --------------------------------------

  public String getDescription() {
    return myAnnotated.getDescription();
  }
  public void setDescription(String text) {
    myAnnotated.setDescription(text);
  }

  public ITag[] getTags() {
    return myAnnotated.getTags();
  }
  public ITag addTag(String name, String value) {
    return myAnnotated.addTag(name, value);
  }
  public void setRealName(String name) {
    myRealName = name;
  }

  /**
   * Returns the same field that setRealName writes.
   */
  public String getRealShortName() {
    return myRealName;
  }

}
