package com.borland.tg.mdlimport;

import static com.borland.tg.mdlimport.CmdLineImporterTest.read;
import static com.borland.tg.mdlimport.CmdLineImporterTest.resource;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PetalImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File log;

    /** Runs CmdLineImporter.main with a fresh output folder and log; returns the model folder. */
    private File runImport(String... args) throws Exception {
        File out = tmp.newFolder();
        log = new File(out, "test.log");
        String[] all = new String[args.length + 4];
        all[0] = "-d";
        all[1] = out.getPath();
        all[2] = "-logfile";
        all[3] = log.getPath();
        System.arraycopy(args, 0, all, 4, args.length);
        CmdLineImporter.main(all);
        return new File(out, "Model Folder");
    }

    @Test
    public void sequenceDiagramKeepsReturnMessageAndDestruction() throws Exception {
        File model = runImport("-modelfile", resource("/petalimport/seq.mdl").getPath());
        String diagram = read(new File(model, "Place order.txvint"));
        assertTrue(diagram, diagram.contains("<property name=\"$metaclass\" value=\"Return Link\"/>"));
        assertTrue(diagram, diagram.contains("<property name=\"destruction\" value=\"true\"/>"));
        assertTrue(read(log).contains("Import completed successfully."));
    }

    @Test
    public void listFileImportsEachUnitAndAMissingListLeavesTheModel() throws Exception {
        File list = tmp.newFile("units.lst");
        Files.write(list.toPath(), (resource("/petalimport/alpha.cat").getPath() + "\n"
                + resource("/petalimport/beta.cat").getPath() + "\n").getBytes("UTF-8"));
        File model = runImport("-f", list.getPath());
        assertTrue(read(new File(model, "alpha/default.txvpck")).contains("value=\"Alpha\""));
        assertTrue(read(new File(model, "beta/default.txvpck")).contains("value=\"Beta\""));

        File mdl = new File(tmp.getRoot(), "m.mdl");
        Files.copy(resource("/petalimport/custom.mdl").toPath(), mdl.toPath());
        runImport("-modelfile", mdl.getPath(), "-f", new File(tmp.getRoot(), "nosuch.lst").getPath());
        assertTrue(mdl.isFile());
    }

    @Test
    public void customPropertyMappingTakesQuotedAndUnquotedValues() throws Exception {
        File model = runImport("-modelfile", resource("/petalimport/custom.mdl").getPath(),
                "-cpm", resource("/petalimport/cpm.txt").getPath());
        String pkg = read(new File(model, "default.txvpck"));
        assertTrue(pkg, pkg.contains("<property name=\"owner\" value=\"Bob\"/>"));
        assertTrue(pkg, pkg.contains("<property name=\"level\" value=\"3\"/>"));
    }
}
