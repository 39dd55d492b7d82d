/*
 * Language names as strings; Java is the one defined here.
 */
package com.borland.tg.mdlimport.codegen;

public interface ILanguage {

  String JAVA = "Java";

}
