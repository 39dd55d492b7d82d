package com.borland.tg.mdlimport.codegen;

/**
 * Base interface of code element model, used to create and navigate code elements.
 * Concrete implementations represent model for concrete language and represented
 * in com.borland.tg.mdlimport.codegen.<language> subpackage.
 */
public interface ICodeModel extends IPackage {

  /**
   * The language this model represents, for example ILanguage.JAVA, which is also the key used
   * with CodeModelFactory.
   */
  String getLanguage();

  /**
   * Looks up a package by its qualified name. With create set, a missing package may be made
   * rather than null returned.
   */
  IPackage getPackage(String qualifiedName, boolean create);

  /**
   * Factory method. Creates code element of specified type in file
   * <code>file</code> with specified name <code>shortName</code>
   * and real name <code>realName</code>.
   * <code>type</code> parameter must be one of constants defined in {@link ICodeElementTypes ICodeElementTypes}.
   * Implementation must specify available set of possible visibility
   * values as public constants and use only them.
   * Whether this method will create new element or return existing one depends on what
   * element is specified in <code>file</code> argument. If <code>file</code> represents
   * concrete file then implementation may create and return new element if specified one does
   * not exist in file.
   * @param file file, containing specified element. If it's null then element will be placed in
   * the top <a href="IPackage.html#getParentPackage()">parent package</a> of model
   * @param type a code element type. One of predefined types in {@link ICodeElementTypes ICodeElementTypes}
   * @param shortName element name
   * @param realName real name of element to create
   * @return newly created code element with specified parameters
   * @throws IllegalArgumentException if one of parameters is invalid. For example, if one tries to add class
   * to file of different language
   */
  ICodeElement createCodeElement(IFile file, String shortName, String realName, String type);

  /**
   * Returns classifier with specified qualified name.
   * Qualified classifier name is fully qualified class name per JLS 6.7.
   * If <code>compatible</code> parameter is <code>true</code>,
   * then the name is matched against short names, otherwise against real names.
   * @param qualifiedName classifier name
   * @param compatible indicates whether the name is made of short names rather than real names
   * @return classifier with specified qualified name or null if does not exist
   * @throws IllegalArgumentException if <code>qualifiedName</code> is not well formed classifier
   * name.
   */
  IClassifier findClassifier(String qualifiedName, boolean compatible);

  /**
   * Registers listener to notify it when new code element is created in this model.
   * Implementations should store listeners as strong references and must call
   * {@link com.borland.tg.mdlimport.codegen.ICodeElementListener#codeElementCreated ICodeElementListener.codeElementCreated}
   * method from appropriate factory methods.
   * @param listener new listener to add
   */
  void addCodeElementListener(ICodeElementListener listener);

  /**
   * Removes specified listener. Does nothing if does not exist.
   * @param listener listener to remove
   */
  void removeCodeElementListener(ICodeElementListener listener);

}
