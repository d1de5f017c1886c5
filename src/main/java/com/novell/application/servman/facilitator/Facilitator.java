package com.novell.application.servman.facilitator;

import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

public class Facilitator
{
    private static final Properties variableTable = new Properties();

    /** Fills the table of settings from the system properties. */
    public static void SetupVariableTable()
    {
        // The port is copied once, defaulting to 8089 when the property is unset, so changing the
        // property later needs another call.
        variableTable.setProperty("facilitator.port", System.getProperty("facilitator.port", "8089"));
    }

    /** Sends the plugin command as one line to the agent of server; throws when the server does not answer. */
    public static void SendPluginCommand(String server, String tree, String pluginClass, int minutes, String fromAddress)
        throws IOException
    {
        // SetupVariableTable must run first, or the port is null and parseInt throws
        // NumberFormatException.
        try (Socket socket = new Socket(server, Integer.parseInt(variableTable.getProperty("facilitator.port"))))
        {
            // The line is encoded in the platform's default charset.
            socket.getOutputStream().write((tree + " " + pluginClass + " " + minutes + " " + fromAddress + "\n").getBytes());
        }
    }
}
