/*
 * Creates the parts of a code model: the model itself, packages and files under a parent package,
 * typed elements in a file, and a serializer.
 */
package com.borland.tg.mdlimport.codegen;

public interface ICodeModelFactory {

  ICodeModel createModel();

  IPackage createPackage(IPackage parentPackage, String name, String realName);

  IFile createFile(IPackage parentPackage, String name, String realName);

  ICodeElement createCodeElement(IFile parentFile, String name, String realName, String type);

  ICodeSerializer createSerializer();

}
