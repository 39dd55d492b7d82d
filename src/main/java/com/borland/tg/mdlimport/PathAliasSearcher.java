/*
 * Follows file references from a starting file through every file they name, and collects the
 * $-prefixed aliases in those paths that the configuration cannot resolve yet. Each file is read
 * whole and split at whitespace-bounded file_name or external_doc_path keys. The quoted path after
 * each key is either visited at once, after alias substitution, or parked in myPlan under its
 * alias. advance works in rounds: the first call walks from the configuration's petal file, and
 * each later call retries the parked paths, visits those that now resolve, and returns the aliases
 * first met in that round. myVisited keeps a file from being read twice across rounds.
 */
package com.borland.tg.mdlimport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class PathAliasSearcher {

  /**
   * Every alias met unresolved so far, in order found and without duplicates; null until the first
   * advance, so getAliases needs that call first.
   */
  private ArrayList myAliases;

  /**
   * Maps an alias name to the AliasEntry paths waiting for it; null before the first advance,
   * which canAdvance reads as work still to do.
   */
  private HashMap myPlan;

  /**
   * Normalized absolute paths of files already read, kept across all rounds.
   */
  private HashSet myVisited = new HashSet();

  private ArrayList myListeners = new ArrayList();

  private Configuration myConfiguration;

  /**
   * Keys whose quoted value is a path to follow, written as an alternation for the split in
   * visitNode.
   */
  private static final String REFERENCE = "(file_name|external_doc_path)";

  private PathAliasSearcher(Configuration conf) {
    myConfiguration = conf;
    myListeners = new ArrayList();
  }

  public static PathAliasSearcher getInstance(Configuration conf) {
    return new PathAliasSearcher(conf);
  }

  /**
   * True before the first advance, and afterwards while any parked path still waits for its alias.
   */
  public boolean canAdvance() {
    return myPlan == null || !myPlan.isEmpty();
  }

  public String[] advance() {
    Configuration config = getConfiguration();
    if (myAliases == null)
      myAliases = new ArrayList();
    // Snapshot taken so the difference can be returned; myAliases only grows, so the difference is
    // exactly the new aliases, e.g. [A] before and [A, B] after returns [B].
    ArrayList oldAliases = new ArrayList();
    oldAliases.addAll(myAliases);
    if (myPlan == null) {
      myPlan = new HashMap();
      visitNode(config.petalFile);
    } else {
      // Paths are visited only after the loop because visitNode puts into myPlan, and changing the
      // map while its key iterator runs would break the iteration.
      ArrayList toLoad = new ArrayList();
      String newPath;
      for (Iterator i = myPlan.keySet().iterator(); i.hasNext();) { // iterate through planned alias index
        String alias = (String)i.next();
        ArrayList planned = (ArrayList)myPlan.get(alias);
        for (Iterator j = planned.iterator(); j.hasNext();) { // iterate through planned paths
          AliasEntry e = (AliasEntry)j.next();
          newPath = replaceAlias(e, alias);
          // An entry whose path is still unchanged stays planned for the next round. Each new path
          // is loaded only once per round.
          if (!newPath.equals(e.getName())) {
            j.remove();
            if (!toLoad.contains(newPath))
              toLoad.add(newPath);
          }
        }
        if (planned.isEmpty())
          i.remove();
      }
      // Resolved entries were taken out above; visitNode adds those of the files loaded in this
      // round.
      for (Iterator i = toLoad.iterator(); i.hasNext();) { // visit newly added paths
        visitNode(new File((String)i.next()));
      }
    }
    ArrayList newAliases = new ArrayList();
    newAliases.addAll(myAliases);
    newAliases.removeAll(oldAliases);

    return (String[])newAliases.toArray(new String[newAliases.size()]);
  }

  private void visitNode(File file) {
    // A file already visited, for example one that a referenced file refers back to, is skipped.
    if (!myVisited.add(file.getAbsoluteFile().toPath().normalize()))
      return;
    // A missing or unreadable file yields an empty string, so nothing is followed, though the file
    // still counts as visited.
    String body = loadFile(file);
    String splitPattern = "(\\s){1,}";
    // pieces[0] is the text before the first key, hence the loop from 1; each later piece starts
    // just after a key and its whitespace.
    String[] pieces = body.split(splitPattern + REFERENCE + splitPattern);
    for (int i = 1; i < pieces.length; i++) {
      String path = pieces[i];
      // The piece must open with a quote at index 0; a piece with no closing quote is skipped
      // without a progress event.
      int quoteEnd = path.indexOf("\"", 1);
      if (quoteEnd > -1) {
        path = path.substring(1, quoteEnd); // extract path into quotes
        int alStart = path.indexOf("$"); // find alias start
        if (alStart > -1) {
          // The alias runs from after '$' to the next backslash and needs at least one character,
          // e.g. "$LIB\a.cat" gives alStart 0, alEnd 4, alias LIB; without such a backslash the
          // path is followed as written.
          int alEnd = path.indexOf('\\', alStart + 1);
          if (alEnd > alStart + 1) {
            String alias = path.substring(alStart + 1, alEnd); // get alias name
            String newPath = replaceAlias(new AliasEntry(path, file), alias); // get path after alias substitution
            if (newPath.equals(path)) { // alias is not defined, remember it
              if (!myAliases.contains(alias))
                myAliases.add(alias);
              if (!myPlan.containsKey(alias)) {
                myPlan.put(alias, new ArrayList());
              }
              ((ArrayList)myPlan.get(alias)).add(new AliasEntry(path, file));
              // Progress counts references within this file: step i of pieces.length - 1.
              fireProgressChange(i, pieces.length - 1, file.getName());
              continue;
            }
            path = newPath;
          }
        }
        fireProgressChange(i, pieces.length - 1, file.getName());
        visitNode(new File(path));
      }
    }
  }

  /**
   * Returns the path unchanged when the alias has no value, the value is not an existing
   * directory, or the path has no '$'; callers read an unchanged result as unresolved. Otherwise
   * the rest after "$" plus the alias moves under the alias directory, e.g. "$LIB\pkg\a.cat" with
   * LIB set to /models/lib leaves \pkg\a.cat, becomes /pkg/a.cat on a '/' platform, then
   * /models/lib/pkg/a.cat.
   */
  private String replaceAlias(AliasEntry e, String alias) {
    String option = getConfiguration().getMdlOption(e.getSourceFile(), alias);
    String path = e.getName();
    if (option == null) {
      return path;
    } else {
      File aliasDir = new File(option);
      if (aliasDir.exists() && aliasDir.isDirectory()) {
        int start = path.indexOf('$');
        if (start == -1) {
          return path;
        } else {
          String newPath = path.substring(start + alias.length() + 1);
          newPath = convertPathToPlatformDependent(newPath);
          return new File(option, newPath).getAbsolutePath();
        }
      } else
        return path;
    }
  }

  /**
   * Converts path to platform dependent format
   * with respect to '/' and '\'
   * @param path path string to convert
   * @return converted path string
   */
  private static String convertPathToPlatformDependent(String path) {
    // Each replacement runs only when that character is not the separator, so on any other
    // separator both kinds are replaced.
    if (com.borland.tg.util.File.separatorChar != '/')
      path = path.replace('/', com.borland.tg.util.File.separatorChar);
    if (com.borland.tg.util.File.separatorChar != '\\')
      path = path.replace('\\', com.borland.tg.util.File.separatorChar);
    return path;
  }

  private String loadFile(File f) {
    StringBuffer buf = new StringBuffer();
    BufferedReader reader;
    try {
      reader = new BufferedReader(new FileReader(f));
      try {
        String line;
        while ((line = reader.readLine()) != null) {
          // Lines are trimmed and joined by one space, so a key and its path on different lines
          // still match the whitespace pattern.
          buf.append(line.trim()).append(" ");
        }
      } catch (IOException e) {
      }
      reader.close();
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }
    return buf.toString();
  }

  public String[] getAliases() {
    return (String[])myAliases.toArray(new String[myAliases.size()]);
  }

  public void fireProgressChange(int step, int maxStep, String file) {
    // Listeners are copied first, so one that adds or removes listeners in its callback does not
    // disturb this loop.
    ProgressListener[] cl = (ProgressListener[])myListeners.toArray(new ProgressListener[myListeners.size()]);
    for (int i = 0; i < cl.length; i++) {
      cl[i].parseProgressChanged(file, step, maxStep);
    }
  }

  public void addProgressListener(ProgressListener listener) {
    if (!myListeners.contains(listener))
      myListeners.add(listener);
  }

  public void removeProgressListener(ProgressListener listener) {
    myListeners.remove(listener);
  }

  private Configuration getConfiguration() {
    return myConfiguration;
  }

  /**
   * A parked path as written, with the file it came from; that file goes to getMdlOption along
   * with the alias.
   */
  private static class AliasEntry {

    private String myName;

    private File mySourceFile;

    AliasEntry(String name, File f) {
      myName = name;
      mySourceFile = f;
    }

    public String getName() {
      return myName;
    }

    public File getSourceFile() {
      return mySourceFile;
    }

  }

  public static interface ProgressListener {

    public void parseProgressChanged(String fileName, int step, int maxProgress);

  }

}
