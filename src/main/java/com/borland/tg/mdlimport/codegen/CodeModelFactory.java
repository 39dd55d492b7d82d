/*
 * Maps language names to factory classes, registering the Java factory when the class loads, and
 * builds a new ICodeModelFactory by reflection on each createFactory call.
 */
package com.borland.tg.mdlimport.codegen;

import com.borland.tg.mdlimport.codegen.java.JavaModelFactory;

import java.util.HashMap;

public class CodeModelFactory {

  private static HashMap ourFactories = new HashMap();
  
  static {
    registerFactory(ILanguage.JAVA, JavaModelFactory.class);
  }

  public static void registerFactory(String language, Class factoryClass) {
    ourFactories.put(language, factoryClass);
  }

  /**
   * Returns null when the language is unregistered, the class is not an ICodeModelFactory, or
   * instantiation throws.
   */
  public static ICodeModelFactory createFactory(String language) {
    Class factoryClass = ((Class)ourFactories.get(language));
    if (factoryClass == null)
      return null;
    else if (ICodeModelFactory.class.isAssignableFrom(factoryClass)) {
      ICodeModelFactory f = null;
      try {
        f = (ICodeModelFactory)factoryClass.newInstance();
      } catch (Exception e) {
      }
      return f;
    } else
      return null;
  }
}
