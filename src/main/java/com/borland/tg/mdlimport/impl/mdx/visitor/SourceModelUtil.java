/*
 * Static helpers for building source-model code elements from imported Rose model nodes. They copy
 * mapped property values and association-link property maps onto elements as tags or a
 * description, look up fields, methods and tag values by name, and reshape names and signatures.
 * The class holds no state apart from one constant. Only the two adding methods change anything,
 * and they write only to the element passed to them.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IParameter;
import com.borland.tg.mdlimport.codegen.ITag;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.impl.codegen.java.JavaUtil;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.mapping.IProviderEnumeration;
import com.borland.tg.mdlimport.mapping.PropertyMapping;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SourceModelUtil {

  public static final String ASS_LINK_FIELD_PREFIX = "lnk";


  // *****************************
  // ****** Public methods *******
  // *****************************

  static public String convertVisibility(String visibility) {
    // The visibility is lowercased as given, so "Public" becomes "public"; a null visibility
    // throws a NullPointerException.
    return visibility.toLowerCase();
  }


  public static void addProperties(ICodeElement codeElement, String elemType, IRoseNode modelElement) {
    // Each provider that PropertyMapping lists for elemType is asked to evaluate all of its
    // supported properties against the Rose node, and the results are copied onto codeElement.
    IProviderEnumeration providerEnum = PropertyMapping.getApplicableProviders(elemType);
    while (providerEnum.hasMoreElements()) {
      IPropertyProvider provider = providerEnum.next();
      String[] props = provider.getSupportedProperties();
      IProperty[] mdkProps = provider.evaluatePropertyValues(elemType, props, modelElement);
      // A null result array or a null entry is skipped, so one provider without values does not
      // stop the remaining providers.
      if (mdkProps == null) {
        continue;
      }
      for (int i = 0; i < mdkProps.length; i++) {
        if (mdkProps[i] == null) {
          continue;
        }
        // The "$description" property sets the element description instead of adding a tag, so a
        // later description overwrites an earlier one.
        if ("$description".equals(mdkProps[i].getName())) {
          codeElement.setDescription(mdkProps[i].getValue());
        }
        else if (mdkProps[i].isMultiple()) {
          // A multi-valued property adds one tag per value under the same name, so values {"a",
          // "b"} give two tags.
          String[] values = mdkProps[i].getValues();
          if (values == null) {
            continue;
          }
          for (int x = 0; x < values.length; x++) {
            codeElement.addTag(mdkProps[i].getName(), values[x]);
          }
        }
        else {
          String value = mdkProps[i].getValue();
          if (value != null) {
            codeElement.addTag(mdkProps[i].getName(), value);
          }
        }
      }
    }
  }


  /**
   *  Gets the signature of the operation: parameter types in parentheses
   *  followed by the result type.
   *
   *@param  m  The operation
   */
  public static String getOperationSignatureProp(IMethod m) {
    // Each type is compressed by JavaUtil.getCompressedName, and the parameter forms are joined
    // with no separator between them.
    String resultType = JavaUtil.getCompressedName(m.getTypeReference());
    IParameter[] parameters = m.getParameters();
    StringBuffer parmTypes = new StringBuffer("(");
    for (int i = 0; i < parameters.length; ++i) {
      parmTypes.append(JavaUtil.getCompressedName(parameters[i].getTypeReference()));
    }
    parmTypes.append(")").append(resultType);
    return parmTypes.toString();
  }

  public static String getTagByName(ICodeElement ce, String name) {
    // The value of the first tag whose name equals name is returned, or null if none matches; a
    // null name throws.
    ITag[] tags = ce.getTags();
    for (int i = 0; i < tags.length; i++) {
      if (name.equals(tags[i].getName())) {
        return tags[i].getValue();
      }
    }
    return null;
  }

  public static void setPropertiesForAssLink(IField sourceField, Map properties) {
    // Each key becomes a tag name through string concatenation. A List value adds one tag per
    // element, with a null element written as "null"; any other non-null value adds one tag with
    // its string form, and a null value adds nothing.
    Iterator iter = properties.keySet().iterator();
    while (iter.hasNext()) {
      Object keyObject = iter.next();
      String key = keyObject + "";
      Object value = properties.get(keyObject);
      if (value != null) {
        if (value instanceof List) {
          Iterator iter2 = ((List)value).iterator();
          while (iter2.hasNext()) {
            sourceField.addTag(key, iter2.next() + "");
          }
        }
        else {
          sourceField.addTag(key, value + "");
        }
      }
    }
  }

  public static String getShortName(String name) {
    if (name == null) {
      return null;
    }
    // For example, "java.util.List" gives "List", a name with no dot comes back unchanged, and a
    // trailing dot gives an empty string.
    int lastDot = name.lastIndexOf('.');
    if (lastDot == -1) {
      return name;
    }
    return name.substring(lastDot + 1);
  }

  public static IField findCommentedField(IJavaClassifier parentClass, ITypeReference tr, String commentStart) {
    Iterator iter = parentClass.fields();
    while (iter.hasNext()) {
      IField nextField = (IField)iter.next();
      // A field matches only if its type equals tr, it is commented, and its comment starts with
      // commentStart. The first match is returned, or null if none matches.
      if (nextField.getTypeReference().equals(tr) && nextField.isCommented() &&
          nextField.getComment().getCommentStart().equals(commentStart)) {
        return nextField;
      }
    }
    return null;
  }

  public static IField findField(IJavaClassifier parentClass, String name) {
    Iterator iter = parentClass.fields();
    while (iter.hasNext()) {
      IField nextField = (IField)iter.next();
      // The first field in iteration order whose short name equals name wins; null is returned if
      // none does.
      if (name.equals(nextField.getShortName())) {
        return nextField;
      }
    }
    return null;
  }

  public static IMethod findMethod(IJavaClassifier parentClass, String name) {
    Iterator iter = parentClass.methods();
    while (iter.hasNext()) {
      IMethod nextMethod = (IMethod)iter.next();
      // With overloaded methods, only the first one whose short name matches is returned.
      if (name.equals(nextMethod.getShortName())) {
        return nextMethod;
      }
    }
    return null;
  }

  public static String getDefaultVisibility(String metaClass) {
    String defaultVisibility;
    // Every metaclass, including an unknown or null one, yields "public".
    if ("field".equals(metaClass)) {
      defaultVisibility = "public";
    }
    else {
      defaultVisibility = "public";
    }
    return defaultVisibility;
  }

  public static String removeParameters(String parentMethodSignature) {
    // Everything from the first "(" onward is dropped, so "foo(int)" gives "foo".
    int parMarkPosition = parentMethodSignature.indexOf("(");
    if (parMarkPosition == -1) {
      return parentMethodSignature;
    }
    return parentMethodSignature.substring(0, parMarkPosition);
  }

  public static String convertRoseFqn(String fqn) {
    if (fqn == null) {
      return null;
    }
    int semiDot = fqn.indexOf(":");
    if (semiDot == -1) {
      return fqn;
    }
    // The two characters starting at the first colon are skipped, then each "::" becomes ".", so
    // "Root::pkg::Cls" gives "pkg.Cls".
    return fqn.substring(semiDot + 2).replaceAll("::", ".");
  }

}
