/*
 * Tests Petal imports of several kinds: return messages and destruction in a sequence diagram, and
 * unit list files given with -f. It also covers a list in a folder whose name has an apostrophe,
 * backslash handling in dequoted documentation, and a custom property mapping given with -cpm.
 */
package com.borland.tg.mdlimport;

import static com.borland.tg.mdlimport.CmdLineImporterTest.read;
import static com.borland.tg.mdlimport.CmdLineImporterTest.resource;
import static com.borland.tg.mdlimport.CmdLineImporterTest.runImport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.tg.mdlimport.impl.mdl.PetalNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PetalImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sequenceDiagramKeepsReturnMessageAndDestruction() throws Exception {
        File model = runImport(tmp.getRoot(), "-modelfile", resource("/petalimport/seq.mdl").getPath());
        String diagram = read(new File(model, "Place order.txvint"));
        assertTrue(diagram, diagram.contains("<property name=\"$metaclass\" value=\"Return Link\"/>"));
        assertTrue(diagram, diagram.contains("<property name=\"destruction\" value=\"true\"/>"));
        assertTrue(read(new File(tmp.getRoot(), "test.log")).contains("Import completed successfully."));
    }

    @Test
    public void listFileImportsEachUnitAndAMissingListLeavesTheModel() throws Exception {
        File list = tmp.newFile("units.lst");
        // One absolute unit path per line, each ending in a newline.
        Files.write(list.toPath(), (resource("/petalimport/alpha.cat").getPath() + "\n"
                + resource("/petalimport/beta.cat").getPath() + "\n").getBytes("UTF-8"));
        File model = runImport(tmp.getRoot(), "-f", list.getPath());
        assertTrue(read(new File(model, "alpha/default.txvpck")).contains("value=\"Alpha\""));
        assertTrue(read(new File(model, "beta/default.txvpck")).contains("value=\"Beta\""));

        File mdl = new File(tmp.getRoot(), "m.mdl");
        Files.copy(resource("/petalimport/custom.mdl").toPath(), mdl.toPath());
        // A list file that does not exist, given together with a model copied into the temp
        // folder; the model file must still be there afterwards.
        runImport(tmp.getRoot(), "-modelfile", mdl.getPath(), "-f", new File(tmp.getRoot(), "nosuch.lst").getPath());
        assertTrue(mdl.isFile());
    }

    @Test
    public void listFileInAFolderWithAnApostropheSkipsTruncatedUnits() throws Exception {
        File dir = tmp.newFolder("it's");
        // A file named pseudo.mdl with known content is placed next to the list; after the import
        // it must still read keep.
        Files.write(new File(dir, "pseudo.mdl").toPath(), "keep".getBytes("UTF-8"));
        File list = new File(dir, "units.lst");
        Files.write(list.toPath(), (resource("/petalimport/cut1.cat").getPath() + "\n"
                + resource("/petalimport/cut2.cat").getPath() + "\n"
                + resource("/petalimport/alpha.cat").getPath() + "\n").getBytes("UTF-8"));
        File model = runImport(dir, "-f", list.getPath());
        assertTrue(read(new File(model, "alpha/default.txvpck")).contains("value=\"Alpha\""));
        assertEquals("keep", read(new File(dir, "pseudo.mdl")));
        String log = read(new File(dir, "test.log"));
        // With cut1 and cut2 in the list the import ends with errors, yet alpha, listed after
        // them, is still imported.
        assertTrue(log, log.contains("Import completed with errors."));
    }

    @Test
    public void dequotedValueHalvesEscapedBackslashes() {
        PetalNode node = new PetalNode("", "Class", 2);
        // In Java source form the value is a quote, four backslashes, srv, two backslashes, share
        // and a quote. Dequoting drops the quotes and halves each run of backslashes, leaving two
        // and then one.
        node.addNode(new PetalNode("documentation", "\"\\\\\\\\srv\\\\share\"", 0));
        assertEquals("\\\\srv\\share", node.getDocumentation());
    }

    @Test
    public void customPropertyMappingTakesQuotedAndUnquotedValues() throws Exception {
        // -cpm names the mapping file; the package file must then show owner Bob and level 3.
        File model = runImport(tmp.getRoot(), "-modelfile", resource("/petalimport/custom.mdl").getPath(),
                "-cpm", resource("/petalimport/cpm.txt").getPath());
        String pkg = read(new File(model, "default.txvpck"));
        assertTrue(pkg, pkg.contains("<property name=\"owner\" value=\"Bob\"/>"));
        assertTrue(pkg, pkg.contains("<property name=\"level\" value=\"3\"/>"));
    }
}
