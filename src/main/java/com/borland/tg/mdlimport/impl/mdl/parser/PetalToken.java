/*
 * Value object for one lexer token: an int type, its text and a public line number that is set
 * after construction and printed by getToken for logging.
 */
package com.borland.tg.mdlimport.impl.mdl.parser;

/**
 * One token of a Petal file, as PetalLexer makes it. Types: 0 "(object", 1 "(list", 2 an opening
 * parenthesis, 3 a closing parenthesis, 4 a '|' text line, 5 a key, 6 a value, 7 "(value".
 */
public class PetalToken {
  /**
   * Indexed by the type code, so the order must match the types listed above; a type outside 0 to
   * 7 makes getToken throw ArrayIndexOutOfBoundsException.
   */
  private static final String[] TYPE_NAMES = {
      "object", "list", "(", ")", "|", "key", "value", "(value"};

  public int lineNum;

  private int myType;
  private String myValue;

  public PetalToken(int type, String value) {
    myType = type;
    myValue = value;
  }

  public int getType() {
    return myType;
  }

  public String getValue() {
    return myValue;
  }

  /**
   * The token as one line of the log: its line number, type and text.
   */
  public String getToken() {
    return lineNum + ": " + TYPE_NAMES[myType] + " " + myValue;
  }
}
