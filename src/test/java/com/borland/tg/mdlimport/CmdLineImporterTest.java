/*
 * Holds the shared helpers that the other import tests import statically: resource lookup, UTF-8
 * file reading, and runImport, which sends the output and the log into one folder. It also tests
 * the usage output and a Petal import with and without its layout and naming switches.
 */
package com.borland.tg.mdlimport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CmdLineImporterTest {
    /**
     * Matches one or more letters, underscores or dots between two '!' characters, such as
     * !Key.Name!; the tests assert that no such run appears in the output.
     */
    static final Pattern MISSING_KEY = Pattern.compile("![A-Za-z_.]+!");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static File resource(String name) throws Exception {
        // getResource returns null for a missing resource, so a wrong name fails here with
        // NullPointerException rather than later.
        return new File(CmdLineImporterTest.class.getResource(name).toURI());
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Runs CmdLineImporter.main with the output and the log (test.log) in dir; returns its "Model Folder". */
    static File runImport(File dir, String... args) {
        // Four leading slots hold -d and -logfile with their values, and args follow. For args
        // {m.mdl} the result is {-d, dir, -logfile, dir/test.log, m.mdl}. The returned folder is
        // not checked to exist.
        String[] all = new String[args.length + 4];
        all[0] = "-d";
        all[1] = dir.getPath();
        all[2] = "-logfile";
        all[3] = new File(dir, "test.log").getPath();
        System.arraycopy(args, 0, all, 4, args.length);
        CmdLineImporter.main(all);
        return new File(dir, "Model Folder");
    }

    @Test
    public void usageListsTheOptionsInWords() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Captures standard output as UTF-8 so the usage text can be searched; autoflush leaves
        // nothing held back in the PrintStream.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            CmdLineImporter.main(new String[0]);
            CmdLineImporter.main(new String[] {"-nosuchoption"});
        } finally {
            System.setOut(saved);
        }
        String text = buf.toString("UTF-8");
        assertTrue(text, text.contains("Too few arguments."));
        assertTrue(text, text.contains("-modelfile <filename>"));
        assertTrue(text, text.contains("-A<name>=<value>"));
        assertFalse(text, MISSING_KEY.matcher(text).find());
    }

    @Test
    public void petalModelGivesClassDiagramAndPackageFiles() throws Exception {
        File model = runImport(tmp.getRoot(), resource("/petal/shop.mdl").getPath());
        String diagram = read(new File(model, "Main.txvcls"));
        String pkg = read(new File(model, "default.txvpck"));
        assertTrue(diagram, diagram.contains("design:node:::5A0000000010"));
        assertTrue(diagram, diagram.contains("<property name=\"bounds\""));
        assertTrue(pkg, pkg.contains("<property name=\"$name\" value=\"Customer\"/>"));
        assertTrue(pkg, pkg.contains("<property name=\"$name\" value=\"Order\"/>"));
        assertFalse(pkg, MISSING_KEY.matcher(diagram + pkg).find());
        assertTrue(read(new File(tmp.getRoot(), "test.log")).contains("Import completed successfully."));
    }

    @Test
    public void switchesChangeBoundsColorsHyperlinksAndModelFolder() throws Exception {
        String mdl = resource("/petaldiagrams/states.mdl").getPath();
        File plain = runImport(tmp.newFolder("plain"), "-modelfile", mdl);
        File dir = tmp.newFolder("switched");
        runImport(dir, "-modelfile", mdl, "-scale", "1.0", "-colors", "-bounds", "-project", "P", "-model", "M");
        File model = new File(dir, "M");
        String before = read(new File(plain, "Main.txvcls"));
        String after = read(new File(model, "Main.txvcls"));
        // Without the switches the bounds come out at 0.3 of the -scale 1.0 values (400 x 0.3 =
        // 120), the background colors are kept and no bounds flag is set. With the switches the
        // flag is present and the colors are gone.
        assertTrue(before, before.contains("value=\"120,90,90,60\"") && before.contains("background_color"));
        assertFalse(before, before.contains("bounds_setted_by_user"));
        assertTrue(after, after.contains("value=\"400,300,300,200\"") && after.contains("bounds_setted_by_user"));
        assertFalse(after, after.contains("background_color"));
        // -project replaces PROJECT_NAME in the hyperlinks, and -model renames the output folder
        // to M.
        assertTrue(read(new File(plain, "default.txvpck")).contains("project::PROJECT_NAME/"));
        assertTrue(read(new File(model, "default.txvpck")).contains("project::P/design:view:::5B0000000300"));
    }
}
