package com.borland.tg.mdlimport;

import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.impl.mdl.parser.PetalParser;
import com.borland.tg.mdlimport.impl.mdl.visitor.PetalVisitor;
import com.borland.tg.mdlimport.impl.mdx.parser.MdxParser;
import com.borland.tg.mdlimport.impl.mdx.visitor.MdxVisitor;
import com.borland.tg.mdlimport.impl.txv.NodeSet;
import com.borland.tg.mdlimport.impl.txv.TXVAccessImpl;
import com.borland.tg.mdlimport.mapping.mdl.DefaultMapping;
import com.borland.tg.mdlimport.mapping.mdx.MdxMapping;
import com.borland.tg.mdlimport.rosemodel.IParser;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.IRoseNodeVisitor;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
* <p>Imports a MDL or MDX file.</p>
*
*/
public class Importer {

  /**
   * The same literal is used by Configuration.getMdlOption for its log entries.
   */
  public static final String LOG_CATEGORY = "importer";

  private Configuration myConfiguration;
  private IParser myParser;
  private IRoseNodeVisitor myVisitor;
  private List myListeners;
  private PrintStream myLogStream;

  /**
  * <p>Constructs the instance of Importer.</p>
  *
  * @param conf An instance of {@link Configuration Configuration} with its properties set
  * @exception                  InvalidConfigurationException invalid properties were set
  */
  public Importer(Configuration conf) throws InvalidConfigurationException {
    if (conf == null) {
      throw new InvalidConfigurationException(Resources.getString("Importer.Importer_configuration_not_defined_2")); // "Importer configuration not defined."
    }

    myConfiguration = conf;
    // Validation runs before the log stream is opened, so the logFile default it sets is the file
    // that gets opened. Its result is checked only after the stream is installed, so the error
    // reaches the log.
    String msg = myConfiguration.validate();

    PrintStream ps = createLogStream();
    // createLogStream returns null on any failure, and that null is passed to the Logger as is.
    Logger.getInstance().setStream(ps, ps);

    // check if the configuration is valid.
    if (msg != null) {
      Logger.getInstance().log(LOG_CATEGORY, Logger.ERROR, msg);
      // Closes the log and removes any generated pseudo-MDL before the exception leaves the
      // constructor.
      cleanUp();
      throw new InvalidConfigurationException(msg);
    }

    // Reached only with a valid configuration.
    TxvAccess.setImplementation(new TXVAccessImpl());
  }

  /**
  * Does the import.
  *
  * @return true if import was successful; false otherwise.
  *
  */
  public boolean doImport() throws PropertyVetoException {
    String ret = doImportInternal();
    boolean success = ret == null;
    if (!success) {
      System.err.println(Messages.IMPORT_FAILED);
    }
    // Errors logged during parsing or visiting mark the result "with errors" even when the visitor
    // reports success.
    boolean err = Logger.getInstance().getErrorCount() > 0;

    String msg = null;
    if (success) {
      // The trailing space separates this text from SEE_LOG appended below.
      msg = err ? Messages.COMPLETED_WITH_ERRORS + " " : Messages.COMPLETED_SUCCESSFULLY;
    } else {
      msg = ret;
    }
    if (success && err) {
      int level = Logger.getInstance().getLevel();
      // add possibly meaningful message
      if (level == Logger.LEVEL_ERRORS
          || level == Logger.LEVEL_DEBUG) {
        msg += Messages.SEE_LOG;
      }
    }
    // Failure uses ERROR, the same type used for a configuration error in the constructor.
    int type = success ? Logger.SYSTEM : Logger.ERROR;
    Logger.getInstance().log(LOG_CATEGORY, type, msg);

    return success;
  }

  /**
  * <p>Should be called whenever an instance of Importer is no longer needed.</p>
  * <p>Frees system resources, including log file handle.</p>
  *
  */
  public void cleanUp() {
    // The pseudo-MDL is deleted only when it was generated from fFile, and the log is closed after
    // its message. A fresh Logger instance is created last.
    CommandProcessor.clear();
    if ((getConfiguration().fFile != null) && (getConfiguration().petalFile != null) && (getConfiguration().petalFile.delete())) {
      Logger.getInstance().log(Resources.getString("Importer.0"),
                               Logger.INFO,
                               Resources.getString("Importer.1")+ getConfiguration().petalFile.getPath() + Resources.getString("Importer.2"));
    }
    closeLogStream();
    Logger.createNewInstance();
  }

  /**
  * <p>Gets this instance of Importer's {@link Configuration Configuration} object.</p>
  *
  */
  public Configuration getConfiguration() {
    return myConfiguration;
  }

  /**
  * <p>Sets the parser to be used by this importer.</p>
  * <p>Can be used to specify the custom parser</p>
  *
  * @param parser the parser to use
  */
  public void setParser(IParser parser) {
    myParser = parser;
  }

  /**
  * <p>Gets the parser used by this importer</p>
  * <p>If {@link #setParser setParser} had not been called,
  * either {@link PetalParser} or {@link com.borland.tg.mdlimport.impl.mdx.parser.MdxParser MdxParser}
  * instance will be created on the first invocation of this method.</p>
  * <p>The instance of {@link PetalParser} is created if {@link Configuration#isMdxImport} flag is set to false,
  * otherwise the instance of {@link com.borland.tg.mdlimport.impl.mdx.parser.MdxParser MdxParser} is created.</p>
  *
  */
  public IParser getParser() {
    // Created lazily from isMdxImport, which validate has already set in the constructor.
    if (myParser == null) {
      if (myConfiguration.isMdxImport) {
        myParser = new MdxParser();
      } else {
        myParser = new PetalParser();
      }
    }

    return myParser;
  }

  /**
  * <p>Sets the visitor to be used by this importer.</p>
  * <p>Can be used to specify the custom visitor</p>
  *
  * @param visitor the visitor to use
  */
  public void setVisitor(IRoseNodeVisitor visitor) {
    myVisitor = visitor;
  }

  /**
  * <p>Gets the visitor used by this importer</p>
  * <p>If {@link #setVisitor setVisitor} had not been called,
  * either {@link PetalVisitor PetalVisitor} or {@link MdxVisitor MdxVisitor} instance will be created
  * on the first invocation of this method.</p>
  * <p>The instance of {@link PetalVisitor PetalVisitor} is created if {@link Configuration#isMdxImport} flag is set to false,
  * otherwise the instance of {@link MdxVisitor MdxVisitor} is created.</p>
  *
  */
  public IRoseNodeVisitor getVisitor() {
    if (myVisitor == null) {
      if (myConfiguration.isMdxImport) {
        // The visitor gets the same parser instance that getParser returns.
        myVisitor = new MdxVisitor(myConfiguration, getParser());
      } else {
        myVisitor = new PetalVisitor(myConfiguration, getParser());
      }
    }

    return myVisitor;
  }

  /**
  * <p>Adds {@link ImportProcessListener ImportProcessListener}.</p>
  *
  * @param l listener to add
  */
  public void addImportProcessListener(ImportProcessListener l) {
    // Duplicates are not stored twice in the list. Registration also goes to the current parser,
    // creating one if needed. A parser set later by setParser does not receive it.
    if (myListeners == null) {
      myListeners = new ArrayList();
    }
    if (!myListeners.contains(l)) {
      myListeners.add(l);
    }

    getParser().addParseListener(l);
  }

  /**
  * <p>Removes {@link ImportProcessListener ImportProcessListener}.</p>
  *
  * @param l listener to remove
  */
  public void removeImportProcessListener(ImportProcessListener l) {
    // The listener is removed from the parser even when it was not in this list.
    if (myListeners != null && myListeners.contains(l)) {
      myListeners.remove(l);
    }

    getParser().removeParseListener(l);
  }

  /**
  * <p>Gets the node set containing the model elements produced by the importer.</p>
  *
  */
  public INodeSet createNodeSet() {
    // Returns a new NodeSet on every call.
    return new NodeSet();
  }

  /**
   * Returns null after printing to System.err if the file cannot be created, written or opened. It
   * opens in append mode, so successive runs accumulate in one file.
   */
  protected PrintStream createLogStream() {
    File f = myConfiguration.logFile;
    if (f == null) {
      f = new File(System.getProperty("user.dir"), "mdlimport.log");
    }

    if (!f.isFile() && !f.exists()) {
      boolean success = false;
      try {
        // An IOException here is treated the same as createNewFile returning false.
        success = f.createNewFile();
      } catch (IOException ex) {}
      if (!success) {
        System.err.println(new StringBuffer().append(Resources.getString("Importer.Can__t_create_log_file__6")).append(f).toString()); // "Can't create log file : "
        return null;
      }
    }

    if (!f.canWrite()) {
      System.err.println(new StringBuffer().append(Resources.getString("Importer.Can__t_write_to_log_file__7")).append(f).toString()); // "Can't write to log file : "
      return null;
    }

    try {
      myLogStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(f, true)));
    } catch (IOException ex) {
      System.err.println(new StringBuffer().append(Resources.getString("Importer.Can__t_create_stream_for_log_file__8")).append(f).toString()); // "Can't create stream for log file : "
      return null;
    }

    return myLogStream;
  }

  protected void closeLogStream() {
    if (myLogStream != null) {
      myLogStream.flush();
      myLogStream.close();
      // Nulling the field makes a second call do nothing.
      myLogStream = null;
    }
  }

  protected String doImportInternal() throws PropertyVetoException {
    IParser parser = getParser();
    if (parser == null) {
      return MessageFormat.format(Messages.CONFIGURATION_ERROR, new String[] {Resources.getString("Importer.Parser_is_not_defined._9")}); // "Parser is not defined."
    }
    IRoseNode rootNode = null;
    try {
      // A parser exception is logged under "parser" and then reported as PARSE_FAILED through the
      // null root.
      rootNode = parser.parse(myConfiguration);
    } catch (Exception ex) {
      Logger.getInstance().log("parser", ex);
    }
    if (rootNode == null) {
      return Messages.PARSE_FAILED;
    }
    IRoseNodeVisitor visitor = getVisitor();
    if (visitor == null) {
      return MessageFormat.format(Messages.CONFIGURATION_ERROR,
                                  new String[] {
                                  Resources.getString("Importer.Visitor_is_not_defined._11")}); // "Visitor is not defined."
    }

    // registering defaults for imported elements
    if (myConfiguration.isMdxImport) {
      // Defaults are registered on this importer before the traversal starts.
      MdxMapping.registerDefaults(this);
    } else { // MDL
      DefaultMapping.registerDefaults(this);
    }

    fireTraversalStarted();

    if (myConfiguration.needProgressInfo) {
    }

    // finish runs after the whole tree has been visited. The result is taken from the visitor, not
    // from the listeners.
    visitor.visitObject(rootNode);
    visitor.finish();
    fireTraversalCompleted();

    return visitor.isSuccessful() ? null : visitor.getErrorMessage();
  }

  /**
   * Listeners are notified in the order they were added.
   */
  protected void fireTraversalStarted() {
    if (myListeners != null) {
      for (int i = 0; i < myListeners.size(); i++) {
        ((ImportProcessListener) myListeners.get(i)).traversalStarted();
      }
    }
  }

  protected void fireTraversalCompleted() {
    if (myListeners != null) {
      for (int i = 0; i < myListeners.size(); i++) {
        ((ImportProcessListener) myListeners.get(i)).traversalCompleted();
      }
    }
  }
}
