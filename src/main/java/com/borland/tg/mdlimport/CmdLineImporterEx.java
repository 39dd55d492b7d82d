/*
 * Runs a model import from the command line. parseArgs turns the arguments into a ConfigurationEx.
 * main then takes one of two paths. In the plain path, standardImport builds an Importer, prints
 * its log messages to the console, times the import and prints the total time. When
 * useDiskFileToReturnValues is set, importUsingDisk first runs one step of a path-alias search; if
 * that finds aliases it writes them to a file and stops, and otherwise it falls through to
 * standardImport, which then also rewrites a progress file on each update. The static
 * myProgressFile holds that progress file open until standardImport closes it after the import.
 */
package com.borland.tg.mdlimport;

import com.borland.tg.util.IFunction;
import com.borland.tg.util.ILogListener;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Runs the model importer from the command line.
 */
public class CmdLineImporterEx {
    /**
     * Set only when standardImport opens the progress file in disk mode, and closed by the same
     * call once the import and cleanup are done.
     */
    private static RandomAccessFile myProgressFile;

    public static void main(String[] args) {
        // A null configuration means parsing already printed the usage text, so main just ends.
        ConfigurationEx cfg = getCommandLineConfiguration(args);
        if (cfg == null)
            return;
        if (cfg.useDiskFileToReturnValues)
            importUsingDisk(cfg);
        else
            standardImport(cfg);
        return;
    }

    private static void standardImport(final ConfigurationEx configuration) {
        Importer importer = null;
        try {
            // A configuration the Importer rejects ends the run with only the exception message on
            // standard error.
            importer = new Importer(configuration);
        } catch (InvalidConfigurationException e) {
            System.err.println(e.getMessage());
            return;
        }

        ILogListener logListener = new ILogListener() {
            public void logging(String group, int type, String message) {
                // Only the "importer" group reaches the console, so the "progress" messages logged
                // below are not printed by this listener.
                if ("importer".equals(group)) {
                    // INFO and SYSTEM go to standard output, all others to standard error
                    if (type != Logger.INFO && type != Logger.SYSTEM)
                        System.err.println(message);
                    else {
                        System.out.println(message);
                    }
                }
            }

            public void logging(String group, int type, Throwable t) {
            }
        };
        Logger.getInstance().addLogListener(logListener);

        ImportProcessAdapter listener = new ImportProcessAdapter() {
            public void parseStarted(File file) {
                // Each file whose parse starts is pushed onto the configuration's
                // currentFileStack, so the configuration can tell which file is being parsed.
                configuration.currentFileStack.push(file);
            }

            public void parseProgressChanged(String file, int progress, int maxProgress) {
                Logger.getInstance().log("progress", Resources.getString("CmdLineImporter.Parse_progress___2") + progress + Resources.getString("CmdLineImporter._from__3") + maxProgress);
            }
        };
        importer.addImportProcessListener(listener);

        if (configuration.useDiskFileToReturnValues) {
            // Deleting and recreating the file makes it start empty for this run.
            File diskFile = new File(configuration.progressFileName);
            if (diskFile.exists())
                diskFile.delete();
            try {
                diskFile.createNewFile();

                // Mode "rws" writes content and metadata to the device synchronously on every
                // update. If creating or opening the file fails, the import still runs but writes
                // no progress file.
                final RandomAccessFile progressFile = myProgressFile = new RandomAccessFile(diskFile, "rws");
                ImportProcessAdapter adapter = new ImportProcessAdapter() {
                    public void parseProgressChanged(String file, int progress, int maxProgress) {
                        try {
                            // Truncating first leaves only the latest progress in the file.
                            // writeUTF adds a two-byte length before the text, and the text holds
                            // file, progress and maxProgress on three lines.
                            progressFile.setLength(0);
                            progressFile.writeUTF(file + "\n" + progress + "\n" + maxProgress);
                        }
                        catch (IOException e) {
                        }
                    }
                };
                importer.addImportProcessListener(adapter);
            }
            catch (IOException e) {
            }
        }

        long timeStart = System.currentTimeMillis();
        try {
            importer.doImport();
        }
        catch (PropertyVetoException pex) {
            // On a veto the importer is cleaned up and the trace printed, then timing and the
            // final cleanup still run.
            importer.cleanUp();
            pex.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - timeStart;
        // days, hours and min are whole totals, not remainders; the appends below subtract the
        // larger unit to get each part. For elapsed = 3,725,500 ms, hours = 1 and min = 62, so it
        // prints 1 hour, 62 - 60 = 2 minutes and 3725.5 - 3720 = 5.5 seconds.
        int days = (int) (elapsed / (1000 * 60 * 60 * 24));
        int hours = (int) (elapsed / (1000 * 60 * 60));
        int min = (int) (elapsed / (1000 * 60));
        float secs = elapsed / 1000.F;
        StringBuffer buff = new StringBuffer();
        if (days > 0)
            buff.append(days + Resources.getString("CmdLineImporter._day(s),__4"));
        // A unit is printed when it or any larger unit is non-zero, so a run of exactly one hour
        // still shows 0 minutes.
        if (hours > 0 || days > 0)
            buff.append(hours - 24 * days + Resources.getString("CmdLineImporter._hour(s),__5"));
        if (min > 0 || hours > 0 || days > 0)
            buff.append(min - 60 * hours + Resources.getString("CmdLineImporter._minute(s),__6"));
        buff.append(secs - 60 * min + Resources.getString("CmdLineImporter._seconds_7"));
        Logger.getInstance().log("importer",
                Logger.SYSTEM,
                Resources.getString("CmdLineImporter.Total_time___8") + buff.toString());
        importer.cleanUp();
        if (myProgressFile != null) {
            try {
                myProgressFile.close();
            }
            catch (IOException exc) {
            }
        }
    }

    private static void importUsingDisk(ConfigurationEx configuration) {
        // A configuration that fails validation ends the run with its message.
        String msg = configuration.validate();
        if (msg != null) {
            System.err.println(msg);
            return;
        }
        PathAliasSearcher aliasSearcher = PathAliasSearcher.getInstance(configuration);
        PathAliasSearcher.ProgressListener listener = new AliasSearchListener();
        aliasSearcher.addProgressListener(listener);

        // Only one advance step is taken; its aliases decide whether this run writes aliases or
        // imports.
        if (aliasSearcher.canAdvance()) {
            String[] aliases = aliasSearcher.advance();
            if (aliases.length > 0) {
                // Any old aliases file is replaced, and each alias is written on its own line.
                File diskFile = new File(configuration.aliasesFileName);
                if (diskFile.exists())
                    diskFile.delete();
                try {
                    diskFile.createNewFile();
                    BufferedWriter writer = new BufferedWriter(new FileWriter(diskFile));
                    for (int i = 0; i < aliases.length; i++) {
                        String alias = aliases[i];
                        writer.write(alias);
                        writer.newLine();
                    }
                    writer.close();
                } catch (IOException exc) {
                    // A write failure prints the file path to standard error, and no import
                    // follows.
                    System.err.println(Resources.getString("XMLDocument.Can__t_create_output_file__4") + diskFile);
                }
                // Once aliases are found the run ends here, with no import.
                return;
            }
        }
        standardImport(configuration);
    }

    private static class AliasSearchListener implements PathAliasSearcher.ProgressListener {
        /**
         * The alias search is given this listener, which ignores every progress update.
         */
        public void parseProgressChanged(String path, int current, int all) {
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Parsing command line parameters
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static ConfigurationEx getCommandLineConfiguration(String[] args) {
        // Public entry for the parsing; main uses it too.
        return parseArgs(args);
    }

    /**
     * attempt to obtain configuration from command line
     */
    protected static ConfigurationEx parseArgs(String[] args) {
        // Options are read left to right. The first argument not starting with "-" is the model
        // file and must come last. Any error prints the usage text and returns null.
        if (args.length < 1) {
            usage(Resources.getString("CmdLineImporter.Too_few_arguments_9"));
            return null;
        }

        ConfigurationEx config = new ConfigurationEx();
        CmdLineOptionsEx ops = new CmdLineOptionsEx(config);
        for (int iarg = 0; iarg < args.length; iarg++) {
            String arg = args[iarg];
            if (arg.startsWith("-")) {
                CmdLineOptionsEx.OptionDscr dscr = ops.getOption(arg);
                if (dscr == null) {
                    usage();
                    return null;
                }

                Object val = null;

                Class type = dscr.getValueType();
                IFunction resolver = dscr.getValueResolver();
                // A resolver builds the value from the option argument itself and consumes no
                // extra argument; a null result rejects it.
                if (resolver != null) {
                    val = resolver.execute(arg);
                    if (val == null) {
                        usage();
                        return null;
                    }
                } else if (type == Boolean.class) {  // implied 'true' value
                    // Boolean options are flags and take no following argument.
                    val = true;
                } else if (iarg < args.length - 1 || !dscr.isEmptyValueAllowed()) {
                    // An option that needs a value must have at least one more argument after it.
                    // One that allows an empty value and comes last is saved with a null value.
                    if (!dscr.isEmptyValueAllowed() && iarg > args.length - 2) { // get value
                        usage(Resources.getString("CmdLineImporter.Too_few_arguments_11"));
                        return null;
                    }
                    // The next argument is consumed as the value.
                    String sval = args[++iarg];        // sval: value
                    // Any next argument starting with "-", even a negative number such as "-5",
                    // counts as a missing value.
                    if (sval.startsWith("-")) { // value isn't supplied!
                        if (!dscr.isEmptyValueAllowed()) {
                            usage(Resources.getString("CmdLineImporter.Value_required_for_option__13") + dscr.getId());
                            return null;
                        }
                        // When an empty value is allowed, the index steps back so the loop reads
                        // that argument again as the next option, and null is saved for this one.
                        // For "-a -b x", "-a" gets null and "-b" then gets "x".
                        iarg--;
                    } else if (type == Integer.class) {    // parse int value
                        try {
                            val = Integer.valueOf(Integer.parseInt(sval));
                        }
                        catch (NumberFormatException ne) {
                            usage(getErrorValueMessage(dscr.getId(), Integer.class.getName()));
                            return null;
                        }
                    } else if (type == Double.class) {    // parse double value
                        try {
                            val = Double.valueOf(Double.parseDouble(sval));
                        }
                        catch (NumberFormatException ne) {
                            usage(getErrorValueMessage(dscr.getId(), Double.class.getName()));
                            return null;
                        }
                    } else if (type == File.class) {   // parse file
                        val = new File(sval);
                    } else        // String
                        val = sval;
                }
                // The descriptor writes the value, possibly null, into the configuration it was
                // created with.
                dscr.saveToConfig(val);
            } else {    // mdl file
                // Any argument after the model file is an error.
                if (args.length > iarg + 1) {
                    usage(Resources.getString("CmdLineImporter.Too_many_arguments_14"));
                    return null;
                }
                config.petalFile = new File(arg);
                // The loop stops at the model file; with no such argument petalFile is left as
                // ConfigurationEx sets it.
                break;
            }
        }
        return config;
    }

    protected static void usage() {
        usage(null);
    }

    /**
     * The optional message, then the usage text and the option table, all go to standard output.
     */
    protected static void usage(String message) {
        if (message != null)
            System.out.println(message);
        System.out.println(
                Resources.getString("CmdLineImporter.Usage__java_com.borland.mdlimport.CmdLineImporter_[-options]_mdlfile_n_15") +
                        Resources.getString("CmdLineImporter.where_possible_options_include__16") +
                        getOptionsDescription());
    }

    private static String getErrorValueMessage(String optionName, String className) {
        return Resources.getString("CmdLineImporter.Value_of_parameter__17") + optionName + Resources.getString("CmdLineImporter._should_be_of_type__18") + className;
    }

    private static String getOptionsDescription() {
        StringBuffer buff = new StringBuffer();
        // Built with a null configuration only to list the option descriptors.
        CmdLineOptionsEx cloptions = new CmdLineOptionsEx(null);
        CmdLineOptionsEx.OptionDscr[] ops = cloptions.getOptions();
        int maxLen = 0;
        // The longest option text sets the padding width.
        for (int i = 0; i < ops.length; i++) {
            if (ops[i].getText().length() > maxLen)
                maxLen = ops[i].getText().length();
        }
        for (int i = 0; i < ops.length; i++) {
            buff.append("\n\t");
            buff.append(ops[i].getText());
            // Padding each text to that width lines up the descriptions; with "-v" and "-out",
            // maxLen is 4 and "-v" gets 2 spaces.
            int spaces = maxLen - ops[i].getText().length();
            for (int k = 0; k < spaces; k++) {
                buff.append(" ");
            }
            buff.append("\t\t");
            buff.append(ops[i].getDescription());
        }
        return buff.toString();
    }
}
