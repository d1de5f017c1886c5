/*
 * Keeps a properties file in memory with comma-joined list values: the constructor loads the file
 * if it exists, get and update change only that copy, and nothing reaches disk until close().
 */
package com.novell.application.zenworks.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** A properties file whose values are lists separated by commas. */
public class MultiValueProperties
{
    private final Properties properties = new Properties();
    private final File file;

    public MultiValueProperties(String fileName) throws IOException
    {
        file = new File(fileName);
        // A missing file is not an error; the table starts empty and close() creates the file.
        if (file.exists())
            try (InputStream in = new FileInputStream(file))
            {
                properties.load(in);
            }
    }

    public String[] get(String key)
    {
        String value = properties.getProperty(key);
        return value == null ? null : value.split(",");
    }

    public void update(String key, String[] values)
    {
        // A value containing a comma comes back from get as more items, and an empty array is
        // stored as an empty string, which get returns as one empty item.
        properties.setProperty(key, String.join(",", values));
    }

    /** Writes the file back, making its folder where missing. */
    public void close() throws IOException
    {
        // Taking the absolute file first gives a bare relative name a parent folder to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            properties.store(out, null);
        }
    }
}
