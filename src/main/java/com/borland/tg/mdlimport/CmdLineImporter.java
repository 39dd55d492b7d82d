/*
 * Runs a model import from the command line. The arguments are parsed into a Configuration through
 * CmdLineOptions, and an Importer is built from that Configuration. Listeners are attached that
 * echo "importer" log messages to the console and log parse progress. The import then runs, the
 * elapsed time is logged, and the importer is cleaned up. The order matters: parsing has to
 * succeed before the Importer exists, and the listeners have to be registered before doImport so
 * that they see its messages.
 */
package com.borland.tg.mdlimport;

import com.borland.tg.util.IFunction;
import com.borland.tg.util.ILogListener;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyVetoException;
import java.io.File;

public class CmdLineImporter {

    public static void main(String[] args) {
        final Configuration configuration = getCommandLineConfiguration(args);
        Importer importer = null;
        // A null Configuration means parseArgs has already printed the usage text, so the program
        // just ends.
        if (configuration == null) {
            return;
        }

        try {
            // The constructor rejects an invalid configuration by throwing; its message goes to
            // stderr and no import is attempted.
            importer = new Importer(configuration);
        }
        catch (InvalidConfigurationException ex) {
            System.err.println(ex.getMessage());
            return;
        }

        /////////////////////////////////
        // Progress information: begin //
        /////////////////////////////////
        Logger.getInstance().addLogListener(new ILogListener() {
            // Only "importer" messages are echoed. INFO and SYSTEM go to stdout and every other
            // type goes to stderr. The total-time line below is logged as SYSTEM, so it lands on
            // stdout.
            public void logging(String source, int type, String message) {
                if ("importer".equals(source)) {
                    if (type != Logger.INFO && type != Logger.SYSTEM) {
                        System.err.println(message);
                    }
                    else {
                        System.out.println(message);
                    }
                }
            }

            // Throwables passed to the logger are not echoed by this listener.
            public void logging(String source, int type, Throwable t) {
            }
        });

        importer.addImportProcessListener(new ImportProcessAdapter() {
            public void parseStarted(File f) {
                // Each file whose parse starts is pushed onto the shared configuration's
                // currentFileStack; the anonymous class can reach it because the local is final.
                configuration.currentFileStack.push(f);
            }

            public void parseProgressChanged(String file, int progress, int maxProgress) {
                // These lines are logged under the source "progress", so the console listener
                // above, which only echoes "importer", does not print them.
                Logger.getInstance().log("progress", Resources.getString("CmdLineImporter.Parse_progress___2") + Integer.toString(progress)
                        + Resources.getString("CmdLineImporter._from__3")
                        + Integer.toString(maxProgress));
            }
        });

        /////////////////////////////////
        // Progress information: end   //
        /////////////////////////////////
        long startTime = System.currentTimeMillis();


        // If doImport is vetoed, the stack trace is printed and the run still falls through to log
        // the elapsed time.
        try {
            importer.doImport();
        }
        catch (PropertyVetoException ex) {
            importer.cleanUp();
            ex.printStackTrace();
        }
        long amountTime = System.currentTimeMillis() - startTime;
        // Days, hours and minutes each hold a whole total of the elapsed time; the appends below
        // subtract the next larger unit. For example, 3,725,500 ms gives hours 1, minutes 62 and
        // seconds 3725.5, which prints as 1 hour, 62-60=2 minutes and 3725.5-3720=5.5 seconds.
        int amountDays = (int)(amountTime / (1000 * 60 * 60 * 24));
        int amountHours = (int)(amountTime / (1000 * 60 * 60));
        int amountMins = (int)(amountTime / (1000 * 60));
        float amountSec = amountTime / 1000f;
        StringBuffer sb = new StringBuffer();
        if (amountDays > 0) {
            sb.append(amountDays).append(Resources.getString("CmdLineImporter._day(s),__4"));
        }
        // A unit is printed when it or any larger unit is nonzero, so a zero hour count still
        // shows between nonzero days and minutes.
        if (amountHours > 0 || amountDays > 0) {
            sb.append(amountHours - amountDays * 24).append(Resources.getString("CmdLineImporter._hour(s),__5"));
        }
        if (amountMins > 0 || amountHours > 0 || amountDays > 0) {
            sb.append(amountMins - amountHours * 60).append(Resources.getString("CmdLineImporter._minute(s),__6"));
        }
        // Seconds are always printed, as a float that keeps the millisecond fraction.
        sb.append(amountSec - amountMins * 60).append(Resources.getString("CmdLineImporter._seconds_7"));
        // The total time is logged as SYSTEM under "importer", so the console listener prints it
        // to stdout.
        Logger.getInstance().log("importer", Logger.SYSTEM, Resources.getString("CmdLineImporter.Total_time___8") + sb.toString());
        importer.cleanUp();
    }

    public static Configuration getCommandLineConfiguration(String[] args) {

        return parseArgs(args);
    }

    /**
     * Walks the arguments left to right and fills a new Configuration through the option
     * descriptors. On any error it prints usage and returns null, which the caller treats as a
     * signal to stop. There are three ways an option gets its value: a resolver extracts it from
     * the argument itself, a Boolean flag gets TRUE, and any other option consumes the next
     * argument and converts it to the option's value type.
     */
    protected static Configuration parseArgs(String[] args) {
        // parse command line arguments into Configuration.
        if (args.length < 1) {
            usage(Resources.getString("CmdLineImporter.Too_few_arguments_9"));
            return null;
        }

        Configuration cfg = new Configuration();
        CmdLineOptions options = new CmdLineOptions(cfg);

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.startsWith("-")) {
                // The lookup tries an exact id match first, then a prefix match among the
                // resolver-based options; for example, "-log:debug" finds "-log:".
                CmdLineOptions.OptionDscr option = options.getOption(arg);
                if (option == null) {
                    usage();
                    return null;
                }

                Class valueType = option.getValueType();
                Object value = null;
                IFunction valueResolver = option.getValueResolver();
                if (valueResolver != null) {
                    // For example, "-log:debug" resolves to "debug"; a null result means the
                    // argument was malformed.
                    value = valueResolver.execute(arg); // extract value from option itself
                    if (value == null) {    // invalid argument
                        usage();
                        return null;
                    }
                } else {
                    // Boolean flags never consume a following argument; their presence alone sets
                    // TRUE.
                    if (valueType == Boolean.class) {
                        value = Boolean.TRUE;
                    } else {
                        // When i > length-2 the option is the last argument and has no value to
                        // read. For example, with 3 args and i=2, 2 > 1. An option that allows an
                        // empty value falls through here and saves null.
                        if (!option.isEmptyValueAllowed() && i > args.length - 2) {
                            usage(Resources.getString("CmdLineImporter.Too_few_arguments_11"));
                            return null;
                        } else if (i < args.length - 1) { // an empty value given last saves null
                            String valueArg = args[++i];
                            // An argument starting with "-" is taken as the next option rather
                            // than a value, so a negative number such as -1 cannot be given here.
                            // For empty-allowed options, i is stepped back so the loop processes
                            // that argument next, and the value stays null.
                            if (valueArg.startsWith("-")) {
                                if (!option.isEmptyValueAllowed()) {
                                    usage(Resources.getString("CmdLineImporter.Value_required_for_option__13") + option.getId());
                                    return null;
                                } else {
                                    i--;                    // stepped back to correct index
                                }
                            } else {      // cast value
                                // The conversion follows the option's declared type; a parse
                                // failure reports the option id and the expected class name.
                                if (valueType == Integer.class) {
                                    try {
                                        value = Integer.valueOf(Integer.parseInt(valueArg));
                                    } catch (NumberFormatException nfe) {
                                        usage(getErrorValueMessage(option.getId(), Integer.class.getName()));
                                        return null;
                                    }
                                } else if (valueType == Double.class) {
                                    try {
                                        value = Double.valueOf(Double.parseDouble(valueArg));
                                    } catch (NumberFormatException nfe) {
                                        usage(getErrorValueMessage(option.getId(), Double.class.getName()));
                                        return null;
                                    }
                                } else if (valueType == File.class) {                                    
                                    // The path is only wrapped in a File, with no check that it
                                    // exists.
                                    value = new File(valueArg);
                                } else {
                                    value = valueArg;
                                }
                            }
                        }
                    }
                }

                // The value can be null here when an empty value was allowed; saveToConfig passes
                // a null value on to the save operation.
                option.saveToConfig(value);
            } else {
                // A bare argument is only accepted as the last one, so "a.mdl -d out" fails with
                // too many arguments. It sets the same field as -modelfile, and whichever is
                // processed later wins.
                if (args.length > i + 1) { // a bare argument is only accepted as the last one
                    usage(Resources.getString("CmdLineImporter.Too_many_arguments_14"));
                    return null;
                }
                cfg.petalFile = new File(arg);
            }
        }

        return cfg;
    }

    protected static void usage() {
        usage(null);
    }

    /**
     * Everything is printed to stdout: the optional message first, then the usage header and the
     * table of options.
     */
    protected static void usage(String msg) {
        if (msg != null)
            System.out.println(msg);
        System.out.println(
                Resources.getString("CmdLineImporter.Usage__java_com.borland.mdlimport.CmdLineImporter_[-options]_mdlfile_n_15")
                        + Resources.getString("CmdLineImporter.where_possible_options_include__16")
                        + getOptionsDescription());
    }

    private static String getErrorValueMessage(String option, String className) {
        return Resources.getString("CmdLineImporter.Value_of_parameter__17") + option + Resources.getString("CmdLineImporter._should_be_of_type__18") + className;
    }

    /**
     * Builds the options table with one line per descriptor, in list order.
     */
    private static String getOptionsDescription() {
        StringBuffer sb = new StringBuffer();
        // A null configuration works here because only texts and descriptions are read, and no
        // save operation runs.
        CmdLineOptions options = new CmdLineOptions(null);
        CmdLineOptions.OptionDscr[] dscrs = options.getOptions();
        int maxOptionLength = 0;
        for (int i = 0; i < dscrs.length; i++) {
            if (dscrs[i].getText().length() > maxOptionLength)
                maxOptionLength = dscrs[i].getText().length();
        }

        for (int i = 0; i < dscrs.length; i++) {
            sb.append("\n\t");
            sb.append(dscrs[i].getText());

            // The option texts are padded to the widest one so the descriptions line up. For
            // example, with a widest text of 20 chars, "-v" gets 18 spaces, then two tabs.
            int spaces = maxOptionLength - dscrs[i].getText().length();
            for (int j = 0; j < spaces; j++) {
                sb.append(" ");
            }
            sb.append("\t\t");
            sb.append(dscrs[i].getDescription());
        }

        return sb.toString();
    }

}
