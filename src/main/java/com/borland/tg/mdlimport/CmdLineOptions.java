/*
 * Defines the importer's command-line options as an ordered list of OptionDscr descriptors. Each
 * descriptor binds an id, a usage text, a description, a value type, a default value, an
 * empty-allowed flag and a save operation that writes into the shared Configuration.
 * CmdLineImporter.parseArgs looks an argument up with getOption, converts its raw value, and calls
 * saveToConfig, which filters the value and then runs the save operation. The "-log:" and "-A"
 * options carry a value resolver: it pulls the value out of the option argument itself, and such
 * options are matched by prefix.
 */
package com.borland.tg.mdlimport;

import com.borland.tg.util.IFunction;
import com.borland.tg.util.IOperation;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class CmdLineOptions {
    /**
     * This is the target of every save operation. It can be null when the object is built only to
     * list descriptions, and then no save operation may be run.
     */
    private Configuration myConfiguration;
    /**
     * List order is both the order of the usage listing and the order in which getOption searches.
     */
    private List myOptions = new LinkedList();

    private static final String MDLFILE_DSCR = Resources.getString("CmdLineOptions.Specify_Rose_model_file_name");
    private static final String DEST_FOLDER_DSCR = Resources.getString("CmdLineOptions.Specify_where_to_place_output_files_31");
    private static final String MODEL_FOLDER_DSCR = Resources.getString("CmdLineOptions.Specify_name_of_directory_where_to_place_generated_diagram_files_32");
    private static final String SRC_FOLDER_DSCR = Resources.getString("CmdLineOptions.Specify_name_of_directory_where_to_place_generated_source_files_33");
    private static final String PROJECT_NAME_DSCR = Resources.getString("CmdLineOptions.Project_name_for_generating_hyperlinks_to_inner_diagrams_34");
    private static final String SCALE_FACTOR_DSCR = Resources.getString("CmdLineOptions.Scale_factor_between_Rose_and_Together_diagrams._Default_value_is___0.3__35");
    private static final String CONVERT_COLORS_DSCR = Resources.getString("CmdLineOptions.Convert_Rose_default_colors_to_Together_default_colors_36");
    private static final String PRESERVE_BOUNDS_DSCR = Resources.getString("CmdLineOptions.Preserve_diagram_nodes_bounds_37");
    private static final String GENSOURCE_DSCR = Resources.getString("CmdLineOptions.Switch_on_source_generating_38");
    private static final String F_DSCR = Resources.getString("CmdLineOptions.File_of_paths_to_subunits_(.cat_or_.sub_files)");
    private static final String CPM_DSCR = Resources.getString("CmdLineOptions.File_of_custom_properties_mapping");
    private static final String V_DSCR = Resources.getString("CmdLineOptions.Validate_source_code_elements_names");
    private static final String P_DSCR = Resources.getString("CmdLineOptions.All_model_elements_will_be_only_in_packages");
    private static final String MDL_OPTION_DSCR = Resources.getString("CmdLineOptions.Set_an_MDL_option_39");
    private static final String ACTORS_DSCR = Resources.getString("CmdLineOptions.Map_classes_with_actor_s_stereotype_to_actors");
    private static final String AC_DSCR = Resources.getString("CmdLineOptions.Map_association_classes_to_simple_text_property_of_association_link");
    private static final String LOG_FILE_DSCR = Resources.getString("CmdLineOptions.Path_to_log_file_40");
    private static final String LOG_DSCR = Resources.getString("CmdLineOptions.Set_level_of_logging._Default_value_is___errors__41");

    public CmdLineOptions(Configuration cfg) {
        myConfiguration = cfg;
        // Each anonymous save operation reads myConfiguration when it runs, not when it is
        // constructed.
        myOptions.add(new OptionDscr("-modelfile", Resources.getString("CmdLineOptions.-modelfile_<filename>"),
                MDLFILE_DSCR, File.class, null, false,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.petalFile = (File)value;
                    }
                }));

        myOptions.add(new OptionDscr("-d", Resources.getString("CmdLineOptions.-d_<directory>_2"), DEST_FOLDER_DSCR,
                File.class, null, false,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.destFolder = (File)value;
                    }
                }));

        myOptions.add(new OptionDscr("-model", Resources.getString("CmdLineOptions.-model_<directory_name>_4"),
                MODEL_FOLDER_DSCR, String.class, null, false,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.modelFolderName = (String)value;
                    }
                }));
        
        myOptions.add(new OptionDscr("-src", Resources.getString("CmdLineOptions.-src_<directory_name>_6"),
                SRC_FOLDER_DSCR, String.class, null, false,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.srcFolderName = (String)value;
                    }
                }));
        
        myOptions.add(new OptionDscr("-project", Resources.getString("CmdLineOptions.-project_<project_name>_8"),
               PROJECT_NAME_DSCR, String.class, null, false,
               new IOperation() {
                   public void run(Object value) {
                       myConfiguration.projectName = (String)value;
                   }
                }));
        
        // Because the default is 0.3, an explicit "-scale 0.3" is skipped by saveToConfig and
        // leaves the configuration field untouched.
        myOptions.add(new OptionDscr("-scale", Resources.getString("CmdLineOptions.-scale_<value>_10"),
               SCALE_FACTOR_DSCR, Double.class, Double.valueOf(0.3), false,
               new IOperation() {
                   public void run(Object value) {
                       myConfiguration.scaleFactor = (Double)value;
                   }
                }));
        
        // Boolean flags are created with allowEmpty true. parseArgs passes them TRUE regardless,
        // so the flag only makes saveToConfig skip its type and default checks and run the save
        // operation directly.
        myOptions.add(new OptionDscr("-colors", Resources.getString("CmdLineOptions.-colors_12"),
                CONVERT_COLORS_DSCR, Boolean.class, Boolean.FALSE, true,
               new IOperation() {
                   public void run(Object value) {
                       myConfiguration.convertRoseDefaultColors = (Boolean)value;
                   }
                }));
        
        myOptions.add(new OptionDscr("-bounds", Resources.getString("CmdLineOptions.-bounds_14"),
                PRESERVE_BOUNDS_DSCR, Boolean.class, Boolean.FALSE, true,
               new IOperation() {
                   public void run(Object value) {
                       myConfiguration.preserveDiagramNodeBounds = (Boolean)value;
                   }
                }));
        
        myOptions.add(new OptionDscr("-logfile", Resources.getString("CmdLineOptions.-logfile_<logfile>_16"),
                LOG_FILE_DSCR, File.class, null, false,
               new IOperation() {
                   public void run(Object value) {
                       myConfiguration.logFile = (File)value;
                   }
                }));
        
        myOptions.add(new OptionDscr("-gensource", Resources.getString("CmdLineOptions.-gensource_18"),
                GENSOURCE_DSCR, Boolean.class, Boolean.FALSE, true,
               new IOperation() {
                   public void run(Object value) {
                       myConfiguration.generateSource = (Boolean)value;
                   }
                }));
        
        myOptions.add(new OptionDscr("-f", Resources.getString("CmdLineOptions.-f_<filename>"),
                F_DSCR, File.class, null, false,
               new IOperation() {
                   public void run(Object value) {
                       myConfiguration.fFile = (File)value;
                   }
                }));
        
        myOptions.add(new OptionDscr("-cpm", Resources.getString("CmdLineOptions.-cpm_<filename>"),
                CPM_DSCR, File.class, null, false,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.cpmFile = (File)value;
                    }
                }));
        
        myOptions.add(new OptionDscr("-v", "-v",
            V_DSCR, Boolean.class, Boolean.FALSE, true,
            new IOperation() {
                public void run(Object value) {
                    myConfiguration.validateNames = (Boolean)value;
                }
            }));

        myOptions.add(new OptionDscr("-p", "-p",
                P_DSCR, Boolean.class, Boolean.FALSE, true,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.inPackage = (Boolean)value;
                    }
                }));

        myOptions.add(new OptionDscr("-actors", "-actors",
                ACTORS_DSCR, Boolean.class, Boolean.FALSE, true,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.actors = (Boolean)value;
                    }
                }));

        myOptions.add(new OptionDscr("-ac", "-ac",
                AC_DSCR, Boolean.class, Boolean.FALSE, true,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.assClassesAsProperty = (Boolean)value;
                    }
                }));

        // Sets the level on the Logger singleton rather than the configuration, so it takes effect
        // while the remaining arguments are still being parsed. Any level name other than none,
        // errors or debug leaves the level unchanged without an error.
        IOperation logLevelOperation = new IOperation() {
            public void run(Object value) {
                String level = (String)value;
                if ("none".equals(level)) {
                    Logger.getInstance().setLevel(Logger.LEVEL_NONE);
                }
                else if ("errors".equals(level)) {
                    Logger.getInstance().setLevel(Logger.LEVEL_ERRORS);
                }
                else if ("debug".equals(level)) {
                    Logger.getInstance().setLevel(Logger.LEVEL_DEBUG);
                }
            }
        };
        // The colon is part of the id. So a bare "-log:" matches exactly and then fails its
        // resolver, and "-log" without the colon matches nothing. "-logfile" is caught by its own
        // exact match before the prefix search runs.
        OptionDscr dscr = new OptionDscr("-log:", Resources.getString("CmdLineOptions.-log[_none|errors|debug]_23"),
                LOG_DSCR, String.class, null, false,
                logLevelOperation);

        dscr.setValueResolver(new IFunction() {
            public Object execute(Object param) {
                String str = (String)param;
                int pos = str.indexOf(":");
                // The colon must be present and must not be the last character: "-log:errors"
                // gives "errors", while "-log:" gives null.
                if (pos != -1 && pos != (str.length() - 1)) { // format is valid
                    return str.substring(pos + 1);
                }

                return null;
            }
        });

        myOptions.add(dscr);

        // Splits at the first "=": "foo=bar" becomes name "foo" and value "bar", and "x=y=z"
        // becomes "x" and "y=z". It relies on the resolver having already checked that an "=" is
        // present.
        IOperation mdlOptionOperation = new IOperation() {
            public void run(Object param) {
                String value = (String)param;
                int pos = value.indexOf("=");
                String optionName = value.substring(0, pos);
                String optionValue = value.substring(pos + 1);
                myConfiguration.addMDLOption(optionName, optionValue);
            }
        };

        // Any argument starting with "-A" that matches no exact id reaches this option through the
        // prefix search, for example "-Afoo=bar".
        dscr = new OptionDscr("-A", Resources.getString("CmdLineOptions.-A<name>_<value>_27"),
            MDL_OPTION_DSCR, String.class,
                null, true, mdlOptionOperation);
        dscr.setValueResolver(new IFunction() {
            public Object execute(Object param) {
                String str = (String)param;
                int pos = str.indexOf("=");
                if (pos != -1 && pos != (str.length() - 1)) {
                    // Drops the two-character "-A" prefix. The check on pos requires a nonempty
                    // text after "=", but the name can be empty: "-A=x" gives "=x", which is saved
                    // as name "" and value "x".
                    return str.substring(2);
                }

                return null;
            }

        });

        myOptions.add(dscr);
    }

    /**
     * Appends an option after the ones listed here, for subclasses that offer more options.
     */
    protected void addOption(OptionDscr dscr) {
        myOptions.add(dscr);
    }

    public OptionDscr[] getOptions() {
        // Returns a new array in list order, so changes to the array do not affect the list.
        return (OptionDscr[])myOptions.toArray(new OptionDscr[myOptions.size()]);
    }

    /**
     * Searches in two passes. Exact ids come first, so a specific option such as "-logfile" is not
     * captured by a prefix match. Then come the resolver-based options, matched by prefix, for
     * example "-Afoo=bar" against "-A". Returns null when neither pass matches.
     */
    public OptionDscr getOption(String id) {
        for (int i = 0; i < myOptions.size(); i++) {
            OptionDscr dscr = (OptionDscr)myOptions.get(i);
            if (id.equals(dscr.getId()))
                return dscr;
        }

        // check if option is valueResolver-based option
        for (int i = 0; i < myOptions.size(); i++) {
            OptionDscr dscr = (OptionDscr)myOptions.get(i);
            if (dscr.getValueResolver() != null && id.startsWith(dscr.getId()))
                return dscr;
        }
        return null;
    }

    /**
     * Describes one option. Every field except the value resolver is fixed at construction.
     */
    public static class OptionDscr {
        private String myId;
        private String myText;
        private String myDescription;
        private Class myValueType;
        /**
         * saveToConfig uses this to drop a value equal to the default.
         */
        private Object myDefValue;
        /**
         * In parseArgs this lets a non-Boolean option stand without a value; in saveToConfig it
         * bypasses both the type check and the default check.
         */
        private boolean myAllowEmpty;
        private IOperation mySaveOperation;
        /**
         * When set, parseArgs calls it with the whole argument and uses the result instead of
         * reading the next argument; a null result marks the argument as invalid. Setting it also
         * makes the option prefix-matched in getOption.
         */
        private IFunction myValueResolver;

        public OptionDscr(String id, String text, String description, Class valType, Object defValue, boolean allowEmptyValue, IOperation saveOp) {
            myId = id;
            myText =  text;
            myDescription = description;
            myValueType = valType;
            myDefValue = defValue;
            myAllowEmpty = allowEmptyValue;
            mySaveOperation = saveOp;
        }

        public String getId() {
            return myId;
        }

        public String getText() {
            return myText;
        }

        public String getDescription() {
            return myDescription;
        }

        public Class getValueType() {
            return myValueType;
        }

        public Object getDefaultValue() {
            return myDefValue;
        }

        /**
         * For options that do not allow an empty value, a non-null value is dropped if its class
         * does not fit the value type, and also if it equals the default. Otherwise, including any
         * null value, the save operation runs. For example, "-d out" saves a File, while "-scale
         * 0.3" saves nothing.
         */
        public void saveToConfig(Object value) {
            if (!isEmptyValueAllowed() && value != null) {
                if (!myValueType.isAssignableFrom(value.getClass())) {
                    // Logged with the source "importer" and type ERROR, which CmdLineImporter's
                    // console listener prints to stderr.
                    Logger.getInstance().log("importer", Logger.ERROR, Resources.getString("CmdLineOptions.Value_of_parameter__29") + getId() + Resources.getString("CmdLineOptions._should_be_of_type__30") + myValueType.getName());
                    return;
                }
                if (value.equals(myDefValue)) {
                    return;
                }
            }

            mySaveOperation.run(value);
        }

        public boolean isEmptyValueAllowed() {
            return myAllowEmpty;
        }

        public void setValueResolver(IFunction resolver) {
            myValueResolver = resolver;
        }

        public IFunction getValueResolver() {
            return myValueResolver;
        }
    }

}
