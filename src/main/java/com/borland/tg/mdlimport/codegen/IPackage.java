/*
 * A node in the package tree with names, path, parent, child packages and files; children and
 * files are looked up by name, matched on compatible names or not and created on request, and
 * classifiers can be searched by full name, optionally through subpackages.
 */
package com.borland.tg.mdlimport.codegen;

public interface IPackage {

  String getQualifiedName();

  String getQualifiedName(boolean compatible);

  String getPath();

  String getShortName();

  String getRealName();

  IPackage getParentPackage();

  ICodeModel getModel();

  IPackage[] getChildPackages();

  IPackage getChildPackage(String name, boolean compatible, boolean create);

  IFile[] getFiles();

  IFile getFile(String name, String realName, boolean compatible, boolean create);

  IClassifier findChildClassifier(String fullName, boolean recursive);

}
