package com.borland.tg.mdlimport.codegen;

/**
 * Creates one language's model, packages, files, elements and serializer. Instances are obtained
 * through CodeModelFactory.createFactory.
 */
public interface ICodeModelFactory {

  ICodeModel createModel();

  IPackage createPackage(IPackage parentPackage, String name, String fullName);

  IFile createFile(IPackage parentPackage, String name, String fullName);

  ICodeElement createCodeElement(IFile parentFile, String name, String fullName, String visibility);

  ICodeSerializer createSerializer();

}
