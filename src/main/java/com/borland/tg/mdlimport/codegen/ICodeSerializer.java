/*
 * Turns an IFile into text, using a settable CodeFormatter for layout.
 */
package com.borland.tg.mdlimport.codegen;

public interface ICodeSerializer {

  void setCodeFormatter(CodeFormatter formatter);

  CodeFormatter getCodeFormatter();

  String serialize(IFile file);

}
