/*
 * Gives the text that opens and closes a comment, and whether a new line is inserted.
 */
package com.borland.tg.mdlimport.codegen;

public interface IComment {

  String getCommentStart();

  String getCommentFinish();

  boolean insertNewLine();

}
