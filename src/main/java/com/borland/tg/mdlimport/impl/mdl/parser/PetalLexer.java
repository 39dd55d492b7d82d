/*
 * Splits the lines supplied by a PetalLoader into PetalToken objects, buffering the tokens for up
 * to BLOCK_SIZE non-empty lines at a time. getNext and peekNext refill the buffer through
 * getNextBlock once the cursor passes its end, and they return null when the loader yields no more
 * lines. readLines sorts each line into opening, key, value, text or closing tokens.
 * processToTheEnd and processValueToTheEnd split trailing ")" characters off a value into separate
 * closing tokens. The myIsList flag persists across lines, so the line after a "(list" opening is
 * taken whole as a value, and a veto from the loader's progress listeners surfaces here as
 * PropertyVetoException.
 */
package com.borland.tg.mdlimport.impl.mdl.parser;

import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PetalLexer {
  /**
   * Counts non-empty lines per refill; a line holding only a "#" comment still counts, but an
   * empty line does not.
   */
  private static final int BLOCK_SIZE = 10000;

  private PetalLoader myPetalLoader;
  private List myTokens = new ArrayList();
  /**
   * Index of the next token to hand out; it is reset to 0 on each refill.
   */
  private int myCurrentElement = 0;
  /**
   * Set by "(list" and cleared by almost every other token, so only the first line after a list
   * opening is read as a whole-line value.
   */
  private boolean myIsList = false;
  /**
   * Running count of every line taken from the loader, including empty and continuation lines; it
   * is stamped on each token as lineNum.
   */
  private int myLineCounter = 0;

  public PetalLexer(PetalLoader petalLoader) {
    this.myPetalLoader = petalLoader;
  }

  public PetalLoader getLoader() {
    return myPetalLoader;
  }

  /**
   * Returns null at end of input, when a refill adds no tokens.
   */
  public PetalToken getNext() throws PropertyVetoException {
    if (myCurrentElement >= myTokens.size()) {
      getNextBlock();
    }
    if (myCurrentElement < myTokens.size()) {
      PetalToken res = (PetalToken)myTokens.get(myCurrentElement);
      myCurrentElement++;
      return res;
    }
    return null;
  }

  /**
   * Same refill rule as getNext, but the cursor does not move, so repeated calls return the same
   * token.
   */
  public PetalToken peekNext() throws PropertyVetoException {
    if (myCurrentElement >= myTokens.size()) {
      getNextBlock();
    }
    if (myCurrentElement < myTokens.size()) {
      return (PetalToken)myTokens.get(myCurrentElement);
    }
    return null;
  }

  /**
   * Logs up to 100 tokens before the cursor plus the token at it, but only from the current block,
   * since a refill discards older tokens.
   */
  public void printNeighbors() {
    int maxBefore = 100;
    if (myCurrentElement < maxBefore) {
      maxBefore = myCurrentElement;
    }

    for (int i = myCurrentElement - maxBefore; i <= myCurrentElement && i < myTokens.size(); i++) {
      PetalToken cur = (PetalToken)myTokens.get(i);
      Logger.getInstance().log(Resources.getString("PetalLexer.0"),
                               cur.getToken());
    }
  }

  public void readLines() throws PropertyVetoException {
    int i;

    for (i = 0; i < BLOCK_SIZE; i++) {
      String line = myPetalLoader.readLine();
      if (line == null) { //--- end of file ---//
        return;
      }
      myLineCounter++;

      if (line.length() == 0) { //--- empty line ---//
        // Undoing the increment keeps empty lines from using up the block quota.
        i--;
        continue;
      }
      // A line starting with "|" yields a kind 4 token and then a kind 6 value holding the rest of
      // the line untrimmed, so "|abc" gives the value "abc".
      if (line.charAt(0) == '|') { //--- the line is a text line ---//
        PetalToken tok = new PetalToken(4, "");
        tok.lineNum = myLineCounter;
        myTokens.add(tok);
        String value = line.substring(1);
        tok = new PetalToken(6, value);
        tok.lineNum = myLineCounter;
        myTokens.add(tok);
        continue;
      }

      String token = null;
      StringTokenizer st = new StringTokenizer(line);
      boolean isKey = true;
      while (st.hasMoreTokens()) {
        token = st.nextToken();
        // The comment marker is recognized only when it stands as a separate whitespace-delimited
        // token.
        if (token.equals("#")) { //--- the rest of line is comment ---//
          break;
        }
        // Cutting the line so it starts at the current token lets the branches below take "the
        // rest of the line" by substring.
        line = line.substring(line.indexOf(token));
        // For example, the line (object Class "Foo" gives kind 2 and kind 0 tokens, followed by
        // the single value Class "Foo".
        if (token.equals("(object")) {
          myIsList = false;
          PetalToken tok = new PetalToken(2, "");
          tok.lineNum = myLineCounter;
          myTokens.add(tok);
          tok = new PetalToken(0, "");
          tok.lineNum = myLineCounter;
          myTokens.add(tok);
          String value = line.substring("(object".length()).trim();
          processToTheEnd(value);
          break;
        }
        if (token.equals("(list")) {
          myIsList = true;
          PetalToken tok = new PetalToken(2, "");
          tok.lineNum = myLineCounter;
          myTokens.add(tok);
          tok = new PetalToken(1, "");
          tok.lineNum = myLineCounter;
          myTokens.add(tok);
          String value = line.substring("(list".length()).trim();
          processToTheEnd(value);
          break;
        }
        // Unlike the object and list cases, the remainder is split into a key value and a separate
        // value by processValueToTheEnd.
        if (token.equals("(value")) {
          myIsList = false;
          PetalToken tok = new PetalToken(2, "");
          tok.lineNum = myLineCounter;
          myTokens.add(tok);
          tok = new PetalToken(7, "");
          tok.lineNum = myLineCounter;
          myTokens.add(tok);
          String value = line.substring("(value".length()).trim();
          processValueToTheEnd(value, myLineCounter);
          break;
        }

        //--- the string starts with ')' ---//
        if (isKey && (token.charAt(0) == ')')) {
          // Counts only the trailing ")" characters of this first token, and the rest of the line
          // is ignored; "))" yields two kind 3 tokens.
          int cnt = 0;
          while ((token.length() > 0) && (token.charAt(token.length() - 1) == ')')) {
            cnt++;
            token = token.substring(0, token.length() - 1);
          }

          for (int k = 0; k < cnt; k++) {
            myIsList = false;
            PetalToken tok = new PetalToken(3, "");
            tok.lineNum = myLineCounter;
            myTokens.add(tok);
          }
          break;
        }

        // After a key on the same line, the whole remainder becomes one value: name "x") gives key
        // name, value "x" and one closing token.
        if (!isKey) { //--- the rest of string is value ---//
          myIsList = false;
          processToTheEnd(line.trim());
          break;
        }
        else {
          if (myIsList) { //--- for getting list values ---//
            int cnt = 0;
            String value = line.trim();
            while (value.charAt(value.length() - 1) == ')') {
              cnt++;
              value = value.substring(0, value.length() - 1);
            }

            // A value that opens with "(" gets one ")" back: "(1 2))" strips to "(1 2" with a
            // count of 2, then becomes "(1 2)" with one closing token.
            if (line.charAt(0) == '(') {
              cnt--;
              value = value + ")";
            }

            PetalToken tok = new PetalToken(6, value);
            tok.lineNum = myLineCounter;
            myTokens.add(tok);

            for (int k = 0; k < cnt; k++) {
              myIsList = false;
              tok = new PetalToken(3, "");
              tok.lineNum = myLineCounter;
              myTokens.add(tok);
            }
            break;
          }
        }

        // Any other first token is a key (kind 5); clearing isKey sends the next token on the line
        // to processToTheEnd.
        isKey = false;
        myIsList = false;
        PetalToken tok = new PetalToken(5, token);
        tok.lineNum = myLineCounter;
        myTokens.add(tok);
      }
    }
  }

  /**
   * Only the single token at the cursor is carried over, and it then sits at index 0 ahead of the
   * newly read lines.
   */
  protected void getNextBlock() throws PropertyVetoException {
    PetalToken tok = null;
    //--- keep a token that has not been read yet ---//
    if (myTokens.size() > myCurrentElement) {
      tok = (PetalToken)myTokens.get(myCurrentElement);
    }
    myTokens.clear();
    if (tok != null) {
      myTokens.add(tok);
    }
    myCurrentElement = 0;
    System.gc();
    readLines();
  }

  /**
   * Emits the value as one kind 6 token followed by one closing token for each trailing ")",
   * except one that balances a leading "("; an empty value still yields an empty value token.
   */
  protected void processToTheEnd(String value) throws PropertyVetoException {

    if (value.length() == 0) {
      PetalToken tok = new PetalToken(6, value);
      tok.lineNum = myLineCounter;
      myTokens.add(tok);
    }
    else {
      int cnt = 0;

      // An odd number of unescaped quotes means the string continues. Following lines are appended
      // without a separator until a line holding an unescaped quote or the end of file, and the
      // token gets the last line's number.
      if (getQuoteCount(value) % 2 == 1) {
        String nextLine = myPetalLoader.readLine();
        myLineCounter++;

        value += nextLine;

        while (nextLine != null && getQuoteCount(nextLine) == 0) {
          nextLine = myPetalLoader.readLine();
          myLineCounter++;

          value += nextLine;
        }
      }

      // For example, "name")) leaves "name" with a count of 2, which gives two closing tokens.
      while (value.charAt(value.length() - 1) == ')') {
        cnt++;
        value = value.substring(0, value.length() - 1);
      }

      if (value.charAt(0) == '(') {
        cnt--;
        value = value + ")";
      }
      PetalToken tok = new PetalToken(6, value);
      tok.lineNum = myLineCounter;
      myTokens.add(tok);

      for (int k = 0; k < cnt; k++) {
        myIsList = false;
        tok = new PetalToken(3, "");
        tok.lineNum = myLineCounter;
        myTokens.add(tok);
      }
    }

  }

  /**
   * Handles a value on one line only, with no quote continuation, and uses the given line number
   * instead of the counter.
   */
  protected void processValueToTheEnd(String value, int lineNo) {

    if (value.length() == 0) {
      PetalToken tok = new PetalToken(6, value);
      tok.lineNum = lineNo;
      myTokens.add(tok);
    }
    else {
      int cnt = 0;

      // For example, Text "abc") becomes a count of 1 and Text "abc", which then splits into the
      // key Text and the value "abc".
      while (value.charAt(value.length() - 1) == ')') {
        cnt++;
        value = value.substring(0, value.length() - 1);
      }

      if (value.charAt(0) == '(') {
        cnt--;
        value = value + ")";
      }
      String key = value;
      String val = "";
      int ind = value.indexOf(" ");

      if (ind == -1) {
        // A tab is looked for only when the value holds no space at all.
        ind = value.indexOf("\t");
      }

      if (ind != -1) {
        key = value.substring(0, ind);
        val = value.substring(ind).trim();
      }
      PetalToken tok = new PetalToken(6, key);
      tok.lineNum = lineNo;
      myTokens.add(tok);

      if (val.length() > 0) {
        tok = new PetalToken(6, val);
        tok.lineNum = lineNo;
        myTokens.add(tok);
      }

      for (int k = 0; k < cnt; k++) {
        myIsList = false;
        tok = new PetalToken(3, "");
        tok.lineNum = lineNo;
        myTokens.add(tok);
      }
    }

  }

  /**
   * Counts double quotes not immediately preceded by a backslash; a\"b" counts 1.
   */
  private int getQuoteCount(String s) {
    int position = 0;
    int quoteCount = 0;

    while (position < s.length()) {
      int quoteIndex = s.indexOf("\"", position);

      if (quoteIndex == -1) {
        break;
      }

      position = quoteIndex + 1;

      if ((quoteIndex > 0) && (s.charAt(quoteIndex - 1) == '\\')) {
        continue;
      }
      else {
        quoteCount++;
      }
    }
    return quoteCount;
  }
}
