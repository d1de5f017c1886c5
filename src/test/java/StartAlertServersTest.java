/*
 * Runs StartAlertServers.main with a server, tree, minutes and extra class path entry, then
 * compares the whole .ncf it writes; which zfs.ncf files exist decides where its envset lines and
 * class path variable come from.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Before;
import org.junit.Test;

/** Runs in surefire's working folder under target/, which stands in for the SYS: volume. */
public class StartAlertServersTest
{
    private static final String[] ARGS = {"CN=srv.O=acme", "ACME_TREE", "40", "sys:\\extra"};
    /**
     * Where the separator is /, each of these paths is a single file name in the working folder,
     * backslashes and colon included.
     */
    private static final Path PROPERTIES = Path.of("sys:\\system\\Zenworks.properties");
    private static final Path SMANAGER_NCF = Path.of("sys:\\zfs\\pds\\smanager\\zfs.ncf");
    private static final Path ZFS_NCF = Path.of("sys:\\zfs\\zfs.ncf");
    private static final Path NCF = Path.of("sys:\\etc\\startalertservers.ncf");

    @Before
    public void clean() throws Exception
    {
        // Files stay behind after each test, so clearing them first keeps one test's files from
        // deciding another's result.
        for (Path path : new Path[] {PROPERTIES, SMANAGER_NCF, ZFS_NCF, NCF})
            Files.deleteIfExists(path);
    }

    @Test
    public void writesNcfFromSmanagerZfsNcf() throws Exception
    {
        Files.writeString(PROPERTIES, "Version=3\nZenworksPath=sys:\\zfs\n");
        // Only the smclasses lines are expected to be copied, in their order, with the tedpath
        // line dropped.
        Files.writeString(SMANAGER_NCF, "envset smclasses=a.jar\r\nenvset tedpath=t.jar\r\nenvset smclasses=$smclasses;b.jar\r\n");
        Files.writeString(ZFS_NCF, "envset tedpath=t.jar\r\n");
        StartAlertServers.main(ARGS);
        // The expected text uses CRLF, has no final line break and two spaces before AlertServers;
        // its class path joins $smclasses, the ZenworksPath folder and the fourth argument.
        assertEquals("SEARCH ADD SYS:\\java\\njclv2\\bin\r\nload java\r\n"
            + "envset smclasses=a.jar\r\nenvset smclasses=$smclasses;b.jar\r\n"
            + "java -nsac -noclassgc -classpath $smclasses;sys:\\zfs;sys:\\extra  AlertServers CN=srv.O=acme ACME_TREE 40",
            Files.readString(NCF));
    }

    @Test
    public void fallsBackToTedpathOfZfsNcf() throws Exception
    {
        Files.writeString(PROPERTIES, "ZenworksPath=sys:\\zfs\n");
        // With no smanager zfs.ncf, the tedpath line of zfs.ncf and $tedpath are expected instead,
        // while its smclasses line is ignored.
        Files.writeString(ZFS_NCF, "envset smclasses=a.jar\r\nenvset tedpath=t.jar\r\n");
        StartAlertServers.main(ARGS);
        assertEquals("SEARCH ADD SYS:\\java\\njclv2\\bin\r\nload java\r\nenvset tedpath=t.jar\r\n"
            + "java -nsac -noclassgc -classpath $tedpath;sys:\\zfs;sys:\\extra  AlertServers CN=srv.O=acme ACME_TREE 40",
            Files.readString(NCF));
    }

    @Test
    public void withoutZenworksPropertiesWritesNoNcf()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            StartAlertServers.main(ARGS);
        }
        finally
        {
            System.setOut(console);
        }
        // Without Zenworks.properties only this message is printed and no .ncf is created.
        assertEquals("unable to get ZFS Path" + System.lineSeparator(), out.toString());
        assertFalse(Files.exists(NCF));
    }
}
