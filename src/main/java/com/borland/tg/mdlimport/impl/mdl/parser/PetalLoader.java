/*
 * Reads a Petal file one line at a time and reports progress as a whole number from 0 to
 * TOTAL_WORK to registered vetoable listeners. Progress is estimated by comparing the characters
 * of lines read so far with the file's length in bytes, and an event is fired only when the
 * estimate rises by at least PROGRESS_INCREMENT. A listener that throws PropertyVetoException
 * aborts readLine, so the caller stops reading.
 */
package com.borland.tg.mdlimport.impl.mdl.parser;

import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This Class reads lines from Petal file
 */

public class PetalLoader {
  public static final String PROGRESS_PROPERTY = "loaderProgressProperty";
  public static final int TOTAL_WORK = 100;
  /**
   * Smallest rise in the estimate that triggers an event.
   */
  private static final int PROGRESS_INCREMENT = 1;

  private BufferedReader bufferedReader;
  private String myFileName;
  /**
   * Size in bytes, while currentOffset adds line lengths in characters without line terminators,
   * so the estimate tends to lag and the end-of-file event supplies the final step to 100.
   */
  private long fileLength = 0;
  private long currentOffset = 0;
  private int currentWork = 0;
  private List myListeners;

  /**
   * This is constructor of the class
   *
   * @param file is Petal file
   * @throws IOException if the file is not found or cannot be opened
   */
  public PetalLoader(File file) throws IOException {
    if (!file.isFile()) {
      throw new IOException(Resources.getString("PetalLoader.Cannot_load_file__2") + file + Resources.getString("PetalLoader.._File_not_found_3"));
    }
    bufferedReader = new BufferedReader(new FileReader(file));
    fileLength = file.length();
    myFileName = file.getName();
    currentOffset = 0;
    currentWork = 0;
  }

  public void addPropertyChangeListener(VetoableChangeListener listener) {
    if (myListeners == null) {
      myListeners = new ArrayList();
    }
    // A listener that is already registered is not added twice; events go to listeners in
    // registration order.
    if (!myListeners.contains(listener)) {
      myListeners.add(listener);
    }
  }

  public void removePropertyChangeListener(VetoableChangeListener listener) {
    if ((myListeners != null) && myListeners.contains(listener)) {
      myListeners.remove(listener);
    }
  }

  /**
   * The first listener that vetoes ends the loop, so later listeners do not receive the event.
   */
  public void firePropertyChange(int oldValue, int newValue) throws PropertyVetoException {
    if (myListeners != null) {
      PropertyChangeEvent event = new PropertyChangeEvent(this, PROGRESS_PROPERTY, Integer.valueOf(oldValue), Integer.valueOf(newValue));
      for (int i = 0; i < myListeners.size(); i++) {
        VetoableChangeListener listener = (VetoableChangeListener)myListeners.get(i);
        listener.vetoableChange(event);
      }
    }
  }

  /**
   *
   * @return parsed file name
   */
  public String getParsedFileName() {
    return myFileName;
  }

  /**
   * @return a String containing the line of Petal file
   * @throws PropertyVetoException if a progress listener vetoes the change
   */
  public String readLine() throws PropertyVetoException {
    // An empty file gives null at once, with no progress event.
    if (fileLength == 0) {
      return null;
    }
    try {
      String line = bufferedReader.readLine();
      if (line == null) {
        // Each call made after end of file fires this final event again.
        firePropertyChange(currentWork, TOTAL_WORK);
        return null;
      }

      currentOffset += line.length();
      // For example, with a 2000-byte file and 45 characters read, 45 * 100 / 2000 = 2; if
      // currentWork is 1, the event (1, 2) is fired. The long arithmetic prevents int overflow.
      int newWork = (int)((currentOffset * TOTAL_WORK) / fileLength);
      if (newWork >= (currentWork + PROGRESS_INCREMENT)) {
        if (newWork > TOTAL_WORK) {
          newWork = TOTAL_WORK;
        }
        firePropertyChange(currentWork, newWork);
        currentWork = newWork;
      }
      return line;
    }
    catch (IOException e) {
      // A read error is logged and null is returned, which PetalLexer treats as end of file.
      Logger.getInstance().log("parser", e);
    }

    return null;
  }

  /**
   * The constructor opens the reader, so the caller must call close when finished.
   */
  public void close() throws IOException {
    if (bufferedReader != null) {
      bufferedReader.close();
    }
  }
}
