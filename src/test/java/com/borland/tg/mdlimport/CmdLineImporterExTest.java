/*
 * Drives CmdLineImporterEx.main in disk mode over three runs that share one aliases file, one
 * progress file and one log, and also tests PathAliasSearcher directly. The first run lacks an
 * alias and must stop after writing it. Later runs supply the aliases and must import the model
 * and leave no aliases file.
 */
package com.borland.tg.mdlimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CmdLineImporterExTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void diskModeWritesUnresolvedAliasesOrImportsWithProgress() throws Exception {
        File model = CmdLineImporterTest.resource("/disk/main.mdl");
        File aliases = new File(tmp.getRoot(), "aliases.txt");
        File progress = new File(tmp.getRoot(), "progress.txt");
        // Seven arguments shared by every run; each run appends its own output folder, aliases and
        // model.
        String[] common = {"-disk", "-aliasesfile", aliases.getPath(), "-progressfile", progress.getPath(),
                "-logfile", new File(tmp.getRoot(), "test.log").getPath()};

        File out1 = tmp.newFolder("out1");
        CmdLineImporterEx.main(concat(common, "-d", out1.getPath(), model.getPath()));
        // Without -AUNITS the missing alias is written out, one per line, and the model folder
        // stays empty.
        assertEquals("UNITS\n", CmdLineImporterTest.read(aliases));
        assertEquals(0, new File(out1, "Model Folder").list().length);

        // Deleted so that the next assertFalse proves the second run wrote no aliases file,
        // instead of finding the first run's file.
        aliases.delete();
        File out2 = tmp.newFolder("out2");
        File units = new File(model.getParentFile(), "units");
        CmdLineImporterEx.main(concat(common, "-d", out2.getPath(), "-AUNITS=" + units.getPath(), model.getPath()));
        assertFalse(aliases.exists());
        String pkg = CmdLineImporterTest.read(new File(out2, "Model Folder/billing/default.txvpck"));
        assertTrue(pkg, pkg.contains("value=\"Invoice\""));
        // Read with readUTF, so the file must hold one string in DataOutputStream's
        // length-prefixed form: the unit name, then two numbers on lines of their own.
        DataInputStream in = new DataInputStream(new FileInputStream(progress));
        try {
            assertEquals("billing.cat\n100\n100", in.readUTF());
        } finally {
            in.close();
        }

        // A unit whose class links back to the model file: the alias search visits each file once.
        File out3 = tmp.newFolder("out3");
        File docs = CmdLineImporterTest.resource("/disk/docs.mdl");
        CmdLineImporterEx.main(concat(common, "-d", out3.getPath(), "-AUNITS=" + units.getPath(),
                "-ADOCS=" + docs.getParent(), docs.getPath()));
        assertFalse(aliases.exists());
        assertTrue(CmdLineImporterTest.read(new File(out3, "Model Folder/docs/default.txvpck")).contains("value=\"Report\""));
    }

    @Test
    public void aliasSearchKeepsAliasesStillUnresolvedForTheNextRound() throws Exception {
        Configuration config = new Configuration();
        config.petalFile = CmdLineImporterTest.resource("/disk/docs.mdl");
        PathAliasSearcher searcher = PathAliasSearcher.getInstance(config);
        // Before any alias is set, advance returns both unresolved names, DOCS before UNITS.
        assertArrayEquals(new String[] {"DOCS", "UNITS"}, searcher.advance());
        config.addMDLOption("DOCS", config.petalFile.getParent());
        searcher.advance();
        // Setting DOCS alone still leaves UNITS unresolved, so another round must be possible;
        // only after UNITS is also set does canAdvance return false.
        assertTrue(searcher.canAdvance());
        config.addMDLOption("UNITS", new File(config.petalFile.getParentFile(), "units").getPath());
        searcher.advance();
        assertFalse(searcher.canAdvance());
    }

    private static String[] concat(String[] head, String... tail) {
        // Head first, then tail: the seven common arguments plus a run's three tail values give an
        // array of ten elements.
        String[] all = new String[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }
}
