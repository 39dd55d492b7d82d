/*
 * Builds compact text keys for methods: the method's short name followed by each parameter type in
 * compressed form, where array dimensions become leading brackets and simple types become
 * one-letter codes.
 */
package com.borland.tg.mdlimport.impl.codegen.java;

import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IParameter;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;

import java.util.HashMap;
import java.util.Map;

public class JavaUtil {
  
  /**
   * Keyed by the simple-type constants from JavaTypes, so lookups depend on the reference's equals
   * and hashCode matching those constants.
   */
  private static Map ourSimpleTypeCodes = new HashMap();
  
  static {
    ourSimpleTypeCodes.put(JavaTypes.VOID,    "V"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.BOOLEAN, "Z"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.BYTE,    "B"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.CHAR,    "C"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.SHORT,   "S"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.INT,     "I"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.LONG,    "J"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.FLOAT,   "F"); //$NON-NLS-1$
    ourSimpleTypeCodes.put(JavaTypes.DOUBLE,  "D"); //$NON-NLS-1$
  }

  /**
   * Returns the method runtime signature.
   */
  public static String getRuntimeSignature(IMethod method) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(method.getShortName());
    IParameter[] params = method.getParameters();
    for (int i = 0; i < params.length; i++) {
      // Each parameter is prefixed by a tilde, so a method without parameters yields just its
      // name; foo(String, int[]) gives foo~Qjava.lang.String;~[I.
      buffer.append("~"); //$NON-NLS-1$
      buffer.append(getCompressedName(params[i].getTypeReference()));
    }
    return buffer.toString();
  }
  
  /**
   * Returns the compressed name for the type reference.
   */
  public static String getCompressedName(ITypeReference ref) {
    StringBuffer buffer = new StringBuffer();
    if (ref.isArray()) {
      int dimension = ref.getArrayDimension();
      for (int i = 0; i < dimension; i++)
        buffer.append("[");  //$NON-NLS-1$
    }
    // For int[][] two brackets come first, then I, giving [[I.
    if (ref.isSimpleType()) {
      buffer.append((String) ourSimpleTypeCodes.get(ref));
    } else {
      // Other types become Q, the qualified name, then a semicolon.
      buffer.append("Q");   //$NON-NLS-1$
      buffer.append(ref.getQualifiedName());
      buffer.append(";");   //$NON-NLS-1$
    }
    return buffer.toString();
  }

} //JavaUtil
