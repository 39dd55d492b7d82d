package com.borland.tg.mdlimport.codegen;

import java.util.HashMap;

/**
 * Maps language names to factory classes. Java is registered when this class initializes.
 */
public class CodeModelFactory {

  private static HashMap ourFactories = new HashMap();
  /**
   * Lazily filled Class caches, resolved through loadClass on first use.
   */
  static Class iCodeModelFactoryClass;
  static Class javaModelFactoryClass;
  
  static {
    registerFactory(ILanguage.JAVA, javaModelFactoryClass == null ? (javaModelFactoryClass = loadClass("com.borland.tg.mdlimport.codegen.java.JavaModelFactory")) : javaModelFactoryClass);
  }

  /**
   * Registering a language again replaces its earlier factory class.
   */
  public static void registerFactory(String language, Class factoryClass) {
    ourFactories.put(language, factoryClass);
  }

  /**
   * Returns a new factory on each call. Returns null if the language is unregistered, if the class
   * is not an ICodeModelFactory, or if the no-argument constructor fails.
   */
  public static ICodeModelFactory createFactory(String language) {
    Class factoryClass = ((Class)ourFactories.get(language));
    if (factoryClass == null)
      return null;
    else if ((iCodeModelFactoryClass == null ? (iCodeModelFactoryClass = loadClass("com.borland.tg.mdlimport.codegen.ICodeModelFactory")) : iCodeModelFactoryClass).isAssignableFrom(factoryClass)) {
      ICodeModelFactory f = null;
      try {
        f = (ICodeModelFactory)factoryClass.newInstance();
      } catch (Exception e) {
      }
      return f;
    } else
      return null;
  }
  /**
   * A missing class becomes an error, so a failed lookup in the static initializer aborts class
   * initialization.
   */
  static Class loadClass(String string) {
    try {
      return Class.forName(string);
    }catch(ClassNotFoundException ex) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
