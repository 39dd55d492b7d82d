/*
 * A field member whose qualified name is the owning classifier's qualified name, a dot and the
 * field's name. It also holds an optional initial value as text.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.ITypeReference;

public class FieldImpl extends MemberImpl implements IField {

  private String myInitialValue;

  public FieldImpl(IFile file, String shortName, String realName, ITypeReference type) {
    super(file, shortName, realName, ICodeElementTypes.FIELD, type);
  }

  public String getQualifiedName() {
    return getQualifiedName(true);
  }

  /**
   * Needs getClassifier to return non-null. For example, field "count" in "a.b.Outer" gives
   * "a.b.Outer.count", and useShortName is passed on to the classifier.
   */
  public String getQualifiedName(boolean useShortName) {
    IClassifier clazz = getClassifier();
    StringBuffer buf = new StringBuffer();
    buf.append(clazz.getQualifiedName(useShortName)).append(".");
    if (useShortName)
      buf.append(getShortName());
    else
      buf.append(getRealShortName());
    return buf.toString();
  }

  public String getInitialValue() {
    return myInitialValue;
  }

  public void setInitialValue(String initialValue) {
    myInitialValue = initialValue;
  }
}
