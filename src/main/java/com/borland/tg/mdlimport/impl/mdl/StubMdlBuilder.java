/*
 * Turns a text file that lists one model-unit path per line into a small Petal-format file whose
 * logical view refers to each listed path as a unit that is not yet loaded. The constructor reads
 * the list through getFileNames, and write then emits the fixed Petal header, the root "Logical
 * View" design, one Class_Category entry per path that names an existing regular file, and the
 * closing parentheses. createPseudoMdlFile is a separate helper that creates an empty file with an
 * unused "pseudo" name in a given folder.
 */
package com.borland.tg.mdlimport.impl.mdl;

import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class StubMdlBuilder {
  /**
   * Path strings in input order, one per line of the list file; the constructor replaces this
   * initial list.
   */
  private List mySubUnits = new ArrayList();
  private static final String PETAL_HEADER = "(object Petal\n\tversion\t47\n\t_written \"Rose 8.0.0303.1400\"\n\tcharSet\t207)\n\n";
  private static final String ROOT_PACKAGE_HEADER = "(object Design \"Logical View\"\n\tlogical_models (list unit_reference_list\n";
  private static final String TAB = "        ";

  private static final String PACKAGE_NAME = "NewPackage";

  private static final String PSEUDO_FILE_NAME = "pseudo";
  private static final String PSEUDO_FILE_EXTENSION = ".mdl";

  /**
   * Returns every line of the file as its own element, in order; blank lines are kept as empty
   * strings rather than skipped.
   */
  public static List getFileNames(File file) throws IOException {
    List res = new ArrayList();
    BufferedReader reader = new BufferedReader(new FileReader(file));
    String currentLine = null;

    while ((currentLine = reader.readLine()) != null) {
      res.add(currentLine);
    }
    reader.close();
    return res;
  }

  public static File createPseudoMdlFile(File parent) throws IOException {
    // Only the name is a format pattern, so quotes or braces in the folder path stay plain.
    StringBuffer buff = new StringBuffer(PSEUDO_FILE_NAME);
    buff.append("{0}").append(PSEUDO_FILE_EXTENSION);
    // The first try passes an empty argument, giving "pseudo.mdl"; later tries give "pseudo1.mdl",
    // "pseudo2.mdl" and so on, and from 1000 on the number is formatted with the default locale's
    // grouping separator.
    String fileName = MessageFormat.format(buff.toString(), new String[] {""});
    File file = new File(parent.getAbsoluteFile(), fileName);
    int i = 0;
    while (file.exists()) {
      i++;
      fileName = MessageFormat.format(buff.toString(),
                                      Integer.valueOf(i));
      file = new File(parent.getAbsoluteFile(), fileName);
    }
    // The file is created empty, so a later call in the same folder sees it and picks the next
    // number.
    file.createNewFile();
    return file;
  }

  public StubMdlBuilder(File logicalDataFile) throws IOException {
    mySubUnits = getFileNames(logicalDataFile);
  }

  public void write(File destination) throws IOException {
    // If the list is null nothing is written and the destination file is not created.
    if (mySubUnits != null) {
      // open new file stream
      FileWriter writer = new FileWriter(destination);
      try {
        writeHeader(writer);
        writeRootPackage(writer);
        writer.flush();
      }
      finally {
        writer.close();
      }
    }
  }

  private void writeHeader(FileWriter writer) throws IOException {
    writer.write(PETAL_HEADER);
  }

  private void writeRootPackage(FileWriter writer) throws IOException {
    writer.write(ROOT_PACKAGE_HEADER);
    writePackages(writer);
    // The two parentheses close the unit_reference_list and the Design object that
    // ROOT_PACKAGE_HEADER opens.
    writer.write("))\n");
  }

  private void writePackages(FileWriter writer) throws IOException {
    // The package name uses the list position i + 1 even when earlier paths were skipped, so names
    // can have gaps: if only the first and third paths exist, the entries are NewPackage1 and
    // NewPackage3.
    for (int i = 0; i < mySubUnits.size(); i++) {
      if (!subUnitExist(mySubUnits.get(i).toString())) {
        // A missing path is only logged as an error, and no entry is written for it.
        Logger.getInstance().log(Resources.getString("StubMdlBuilder.14"),
                                 Logger.ERROR,
                                 Resources.getString("StubMdlBuilder.15") + mySubUnits.get(i).toString()
                                 + Resources.getString("StubMdlBuilder.16"));
      }
      else {
        // The object line is indented by two TABs and its attributes by three; the final ")" on
        // the file_name line closes the Class_Category.
        StringBuffer packageEntry = new StringBuffer(TAB);
        packageEntry.append(TAB).append("(object Class_Category \"");
        packageEntry.append(PACKAGE_NAME).append(i + 1).append("\"\n");
        packageEntry.append(TAB).append(TAB).append(TAB).append("is_unit").append(TAB).append("TRUE").append("\n");
        packageEntry.append(TAB).append(TAB).append(TAB).append("is_loaded").append(TAB).append("FALSE").append("\n");
        packageEntry.append(TAB).append(TAB).append(TAB).append("file_name").append(TAB).append("\"").append(mySubUnits.get(i)).append("\")\n");
        writer.write(packageEntry.toString());
      }
    }
  }

  /**
   * A relative path is resolved against the working directory, and a directory does not count as
   * an existing sub-unit.
   */
  private boolean subUnitExist(String subUnitPath) {
    File f = new File(subUnitPath);
    return (f.exists() && f.isFile());
  }

}
