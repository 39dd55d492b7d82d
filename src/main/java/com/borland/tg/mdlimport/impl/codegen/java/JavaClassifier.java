/*
 * Represents a Java class or interface within a code-generation model. Methods, fields and nested
 * classifiers are created through the model's factory in this classifier's file and then attached
 * as child elements. Finders scan those children and return the first match. A comparator
 * installed at construction ranks the children by kind and visibility. Visibility values are
 * narrowed to the ones Java allows for the classifier's nesting level. The inheritance model
 * rejects, with a logged warning, implementation on interfaces and a second superclass on classes.
 */
package com.borland.tg.mdlimport.impl.codegen.java;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IInheritanceElement;
import com.borland.tg.mdlimport.codegen.IInheritanceModel;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IParameter;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaInheritance;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.mdlimport.impl.codegen.ClassifierImpl;
import com.borland.tg.mdlimport.impl.codegen.InheritanceModelImpl;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class JavaClassifier extends ClassifierImpl implements IJavaClassifier {
  private boolean myIsInterface = false;
  
  /**
   * Ranks each child element by a fixed weight, where a lower weight sorts first: public classes,
   * then public fields, constructors, methods, non-public fields, other classes, and finally any
   * other element kind.
   */
  private static final Comparator ELEMENT_COMPARATOR = new Comparator () {
    private static final double PUBLIC_CLASSES = 0.1;
    private static final double PUBLIC_CONSTANTS = 0.2;
    // PUBLIC_CONSTRUCTORS and OTHER_CONSTRUCTORS share the value 0.31, so two constructors compare
    // as equal whatever their visibility.
    private static final double PUBLIC_CONSTRUCTORS = 0.31;
    private static final double OTHER_CONSTRUCTORS = 0.31;
    private static final double PUBLIC_METHODS = 0.41;
    private static final double PROTECTED_METHODS = 0.42;
    private static final double PACKAGE_METHODS = 0.43;
    private static final double PRIVATE_METHODS = 0.44;
    private static final double PROTECTED_FIELDS = 0.51;
    private static final double PACKAGE_FIELDS = 0.52;
    private static final double PRIVATE_FIELDS = 0.53;
    private static final double OTHER_CLASSES = 0.6;
    private static final double OTHER_ELEMENTS = 0.9;
    
    public int compare (Object o1, Object o2) {
      ICodeElement element1 = (ICodeElement) o1;
      ICodeElement element2 = (ICodeElement) o2;
      
      // The result is reduced to -1, 0 or 1 from the sign of the difference; for example 0.41 -
      // 0.53 is negative, so a public method sorts before a private field.
      double diff = getWeight (element1) - getWeight (element2);
      if (diff < 0)  return -1;
      if (diff > 0)  return 1;
      return 0;
    }
    
    // Package visibility is the empty string. A field or method whose visibility is any other
    // unmatched value, null included, falls into the private bucket.
    private double getWeight (ICodeElement element) {
      String visibility = element.getVisibility ();
      String type = element.getCodeElementType ();
      
      if (ICodeElementTypes.CLASSIFIER.equals (type)) {
        if ("public".equals (visibility)) return PUBLIC_CLASSES;
        else                             return OTHER_CLASSES;
      }
      if (ICodeElementTypes.FIELD.equals (type)) {
        if ("public".equals (visibility))         return PUBLIC_CONSTANTS;
        else if ("protected".equals (visibility)) return PROTECTED_FIELDS;
        else if ("".equals (visibility))          return PACKAGE_FIELDS;
        else                                      return PRIVATE_FIELDS;
      }
      if (ICodeElementTypes.METHOD.equals (type)) {
        // Constructor detection needs the method's getClassifier() to return its owner, because
        // the test compares the method's short name with that owner's short name.
        if (isConstructor ((IMethod) element)) {
          if ("public".equals (visibility))  return PUBLIC_CONSTRUCTORS;
          else                               return OTHER_CONSTRUCTORS;
        } else {
          if ("public".equals (visibility))         return PUBLIC_METHODS;
          else if ("protected".equals (visibility)) return PROTECTED_METHODS;
          else if ("".equals (visibility))          return PACKAGE_METHODS;
          else                                      return PRIVATE_METHODS;
        }
      }
      return OTHER_ELEMENTS;
    }
  };
  
  /**
   * The comparator is registered with the base class here, so every instance orders its children
   * with the same weights.
   */
  public JavaClassifier (IFile file, String shortName, String realShortName) {
    super (file, shortName, realShortName);
    setElementComparator (ELEMENT_COMPARATOR);
  }
  
  public ITypeReference createTypeReference () {
    return JavaTypes.createTypeReference (getQualifiedName ());
  }
  
  public IMethod addMethod (String shortName, String realShortName, List params) {
    return addMethod (shortName, realShortName, JavaTypes.VOID, params);
  }
  
  /**
   * Each IParameter in params is re-added to the new method by name, type and position, so params
   * must be non-null and must hold only IParameter objects. The method is returned cast from what
   * addCodeElement returns.
   */
  public IMethod addMethod (String shortName, String realShortName, ITypeReference returnType, List params) {
    IMethod method = (IMethod) getModel ().createCodeElement (getFile (), shortName, realShortName, ICodeElementTypes.METHOD);
    
    Iterator it = params.iterator ();
    while (it.hasNext ()) {
      IParameter param = (IParameter) it.next ();
      
      method.addParameter (param.getName (), param.getTypeReference (), param.getPosition ());
    }
    method.setTypeReference (returnType);
    
    return (IMethod) addCodeElement (method);
  }
  
  public Iterator methods () {
    return getCodeElements (ICodeElementTypes.METHOD);
  }
  
  /**
   * Matches on getShortSignature(true) by exact string equality. The first match in iteration
   * order wins, and null is returned when nothing matches.
   */
  public IMethod findMethod (String signature) {
    Iterator methods = methods ();
    while (methods.hasNext ()) {
      IMethod method = (IMethod) methods.next ();
      
      if (method.getShortSignature (true).equals (signature)) return method;
    }
    
    return null;
  }
  
  public IField addField (String shortName, String realShortName, ITypeReference type) {
    IField field = (IField) getModel ().createCodeElement (getFile (), shortName, realShortName, ICodeElementTypes.FIELD);
    field.setTypeReference (type);

    return (IField) addCodeElement (field);
  }
  
  public Iterator fields () {
    return getCodeElements (ICodeElementTypes.FIELD);
  }
  
  /**
   * Matches by exact short name and returns the first match, or null when no field has that name.
   */
  public IField findField (String name) {
    Iterator fields = fields ();
    while (fields.hasNext ()) {
      IField field = (IField) fields.next ();
      
      if (field.getShortName ().equals (name)) return field;
    }
    
    return null;
  }
  
  /**
   * With byShortName set, shortName is compared to each classifier's short name; otherwise
   * realShortName is compared to its real short name. A new classifier is created in this
   * classifier's file only when nothing matches and create is true.
   */
  public IJavaClassifier getInnerClassifier (String shortName, String realShortName, boolean byShortName, boolean create) {
    // The name used for the comparison must be non-null whenever at least one nested classifier
    // exists, since equals is called on it.
    Iterator classifiers = getCodeElements (ICodeElementTypes.CLASSIFIER);
    while (classifiers.hasNext ()) {
      IJavaClassifier classifier = (IJavaClassifier) classifiers.next ();
      if (byShortName) {
        if (shortName.equals (classifier.getShortName ())) return classifier;
      } else {
        if (realShortName.equals (classifier.getRealShortName ())) return classifier;
      }
    }
    if (!create) return null;
    
    IJavaClassifier cl = (IJavaClassifier) getModel ().createCodeElement (getFile (), shortName, realShortName, ICodeElementTypes.CLASSIFIER);
    addCodeElement (cl);
    
    return cl;
  }
  
  public Iterator innerClassifiers () {
    return getCodeElements (ICodeElementTypes.CLASSIFIER);
  }
  
  public boolean isInterface () {
    return myIsInterface;
  }
  
  public void setInterface (boolean isInterface) {
    myIsInterface = isInterface;
  }
  
  /**
   * Null, "public" and "" are stored unchanged. "private" and "protected" are kept only when
   * getParent() is non-null. Every other value becomes "", so a top-level classifier given
   * "private" ends up with package visibility.
   */
  public void setVisibility (String visibility) {
    if (visibility == null || "public".equals (visibility) || "".equals (visibility)) {
      super.setVisibility (visibility);
    } else {
      boolean top = (getParent () == null);
      if ((("private".equals (visibility) || "protected".equals (visibility)) && !top)) {
        super.setVisibility (visibility);
      } else {
        super.setVisibility ("");
      }
    }
  }
  
  protected IInheritanceModel createInheritanceModel () {
    return new InheritanceModelImpl (this) {
      // Interfaces reject IMPLEMENTS elements. Classes accept only one EXTENDS element. A
      // rejected element is logged and null is returned instead of an element.
      public IInheritanceElement addElement (ITypeReference type, int inheritanceType) {
        if (((IJavaClassifier) getClassifier ()).isInterface ()) {
          if (inheritanceType == IJavaInheritance.IMPLEMENTS) {
            String message = Resources.getString ("JavaClassifier.Implementation_type_of_inheritance_is_not_supported_for_java_interfaces._n_1") +
                             Resources.getString ("JavaClassifier._tElement__2") + type.getQualifiedName () +
                             Resources.getString ("JavaClassifier._will_be_ignored_for_interface__3") + getClassifier ().getQualifiedName ();
            
            Logger.getInstance ().log ("codegen", Logger.WARNING, message);
            
            return null;
          }
        } else if (inheritanceType == IJavaInheritance.EXTENDS && getElements (IJavaInheritance.EXTENDS).length > 0) {
          String message = Resources.getString ("JavaClassifier.Java_doesn__t_support_multiple_inheritance._n_5") +
                           Resources.getString ("JavaClassifier._tElement__6") + type.getQualifiedName () +
                           Resources.getString ("JavaClassifier._will_be_ignored_for_class__7") + getClassifier ().getQualifiedName ();
          
          Logger.getInstance ().log ("codegen", Logger.WARNING, message);
          
          return null;
        }
        
        return super.addElement (type, inheritanceType);
      }
    };
  }
  
  /**
   * Compares short names only, so a method whose name equals its classifier's short name counts as
   * a constructor.
   */
  private static boolean isConstructor (IMethod method) {
    return method.getShortName ().equals (method.getClassifier ().getShortName ());
  }
}
