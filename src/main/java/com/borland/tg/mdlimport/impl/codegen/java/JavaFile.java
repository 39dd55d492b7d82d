/*
 * Models a Java source file that holds top-level classifiers and collects import statements for
 * the types it references. Classifiers are found by short or real short name and are created on
 * request. Each import candidate passes a series of filters before it is stored, and imports()
 * returns the stored names in sorted order.
 */
package com.borland.tg.mdlimport.impl.codegen.java;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.IPackage;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaFile;
import com.borland.tg.mdlimport.impl.codegen.FileImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class JavaFile extends FileImpl implements IJavaFile {
  private List myImports;
  
  public JavaFile (IPackage parent,String shortName,String realShortName) {
    super (parent,shortName,realShortName);
  }
  
  /**
   * Uses the same lookup-then-create rule as the nested classifier lookup, but the new classifier
   * is created with this file as its file.
   */
  public IJavaClassifier getClassifier (String shortName,String realShortName, boolean byShortName, boolean create) {
    Iterator classifiers = getCodeElements (ICodeElementTypes.CLASSIFIER);
    while (classifiers.hasNext ()) {
      ICodeElement cl = (ICodeElement) classifiers.next ();
      if (byShortName) {
        if (shortName.equals (cl.getShortName ())) return (IJavaClassifier) cl;
      } else {
        if (realShortName.equals (cl.getRealShortName ())) return (IJavaClassifier) cl;
      }
    }
    
    if (!create) return null;
    
    IJavaClassifier cl = (IJavaClassifier) getModel ().createCodeElement (this,shortName,realShortName,ICodeElementTypes.CLASSIFIER);
    addCodeElement (cl);
    
    return cl;
  }
  
  public Iterator classifiers () {
    return getCodeElements (ICodeElementTypes.CLASSIFIER);
  }
  
  /**
   * Only classifiers may be placed directly in a file.
   */
  public boolean isTypeAvailable (String type) {
    return ICodeElementTypes.CLASSIFIER.equals (type);
  }
  
  public void addImport (ITypeReference ref) {
    if (ref == null || ref.isSimpleType ()) return;
    
    String full = ref.getQualifiedName ();
    if (full == null) return;
    
    String location = ref.getLocation ();
    if (location == null) return;
    if ("java.lang".equals (location)) return;
    
    String pkg = getPackage ().getQualifiedName ();
    if (pkg.equals (location)) return;
    
    // With package "a.b" and a short name of "Foo.java", fullName is "a.b.Foo.java"; cutExtension
    // turns it into "a.b.Foo", so a type named "a.b.Foo.Inner" declared in this file is not
    // imported.
    String fullName = (pkg.length () > 0) ? pkg + "." + getShortName () : getShortName ();
    if (full.startsWith (cutExtension (fullName) + ".")) return;
    
    if (myImports != null && myImports.contains (full)) return;         // guaranty that imports aren't duplicated
    // A name without a dot is kept only when the model can find a classifier with that full name.
    if (full.indexOf (".") == -1 && getModel ().findClassifier (full,true) == null) return;
                                                                        // ignore classes without package
    if (myImports == null) myImports = new Vector ();
    myImports.add (full);
  }
  
  public Iterator imports () {
    if (myImports == null) {
      return new ArrayList ().iterator ();
    }
    
    // Sorts the stored list in place into natural string order, so the stored list itself stays
    // sorted after the call.
    Collections.sort (myImports);
    
    return myImports.iterator ();
  }
  
  /**
   * Removes everything from the last dot onward; a name with no dot is returned unchanged.
   */
  private String cutExtension (String name) {
    int pos = name.lastIndexOf (".");
    return (pos == -1) ? name : name.substring (0,pos);
  }
}
