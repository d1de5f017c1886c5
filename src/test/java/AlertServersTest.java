/*
 * Runs AlertServers in a temporary home folder with a loopback listener: setUp aims the class path
 * and facilitator port at them, each test writes or omits a policy, then checks what reached the
 * listener, the prop files and the console.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlertServersTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path home;
    private ServerSocket listener;
    private String classPath;

    @Before
    public void setUp() throws Exception
    {
        home = folder.getRoot().toPath();
        Files.createDirectory(home.resolve("policy"));
        classPath = System.getProperty("java.class.path");
        // With one class path entry named smanager.jar, NGetFilePath.getPathTo("smanager.jar")
        // yields the temporary folder plus a separator.
        System.setProperty("java.class.path", home.resolve("smanager.jar").toString());
        listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.3"));
        // Without a timeout, accept would block forever when nothing connects.
        listener.setSoTimeout(5000);
        // Facilitator.SetupVariableTable reads this property, so plugin commands go to the
        // listener's port.
        System.setProperty("facilitator.port", String.valueOf(listener.getLocalPort()));
    }

    @After
    public void tearDown() throws Exception
    {
        listener.close();
        System.setProperty("java.class.path", classPath);
    }

    private void writePolicy(String alertInformation) throws Exception
    {
        // The alert list puts this machine's own address first and then three loopback addresses,
        // which makes the listener's address third.
        Files.writeString(home.resolve("policy").resolve("zenzfsServerDowningPolicy"),
            "alertList=" + InetAddress.getLocalHost().getHostAddress() + ",127.0.0.2,127.0.0.3,127.0.0.4\n"
            + "alertInformation=" + alertInformation + "\n");
    }

    private Properties prop(String name) throws Exception
    {
        Properties properties = new Properties();
        try (FileReader reader = new FileReader(home.resolve("prop").resolve(name).toFile()))
        {
            properties.load(reader);
        }
        return properties;
    }

    @Test
    public void notifiesFirstServerThatAnswers() throws Exception
    {
        writePolicy("000003f900000001");
        // The expected line holds the tree, plugin class, minutes and local address separated by
        // spaces, in the format Facilitator.SendPluginCommand writes.
        new AlertServers("CN=srv.O=acme", "ACME_TREE", 40);
        try (Socket socket = listener.accept())
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            assertEquals("ACME_TREE com.novell.application.servman.plugins.ServerDownNotifyPlugin 40 "
                + InetAddress.getLocalHost().getHostAddress(), in.readLine());
        }
        // Properties.toString prints {key=value}, so each file must hold exactly one key whose
        // value equals that key.
        assertEquals("{servntfy=servntfy}", prop("properties").toString());
        assertEquals("{127.0.0.3=127.0.0.3}", prop("servntfy").toString());
    }

    @Test(expected = SocketTimeoutException.class)
    public void sendsNothingWithSnmpOff() throws Exception
    {
        writePolicy("000003f900000000");
        new AlertServers("CN=srv.O=acme", "ACME_TREE", 40);
        assertFalse(Files.exists(home.resolve("prop")));
        // Shortening the wait makes the last accept fail within 200 ms, and that
        // SocketTimeoutException is what passes the test.
        listener.setSoTimeout(200);
        listener.accept();
    }

    @Test
    public void reportsMissingPolicy()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            // With the policy folder empty, SearchPolicy.findPolicy returns null, and this one
            // error line is the only expected output.
            new AlertServers("CN=srv.O=acme", "ACME_TREE", 40);
        }
        finally
        {
            System.setOut(console);
        }
        assertEquals("ERROR-No ServerDowningPolicies found on server." + System.lineSeparator(), out.toString());
    }
}
