/*
 * Holds one policy's settings from its file; the constructor only records the PolicyInfo, so
 * read() must run before subclasses can find any key.
 */
package com.novell.application.servman.policies;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** A policy, stored as a Java properties file. */
public class Policy
{
    protected final Properties properties = new Properties();
    private final PolicyInfo info;

    public Policy(PolicyInfo info)
    {
        this.info = info;
    }

    public void read() throws IOException
    {
        try (InputStream in = new FileInputStream(info.file))
        {
            // A second read adds to and overwrites the loaded keys but never clears them.
            properties.load(in);
        }
    }
}
