package com.novell.application.zenworks.services.cmf;

import java.io.DataInputStream;
import java.io.IOException;

/** A cmf entry: its header holds the entry's type. */
public class Entry
{
    protected int type;

    public void ReadHeader(DataInputStream in) throws IOException
    {
        // Four bytes, big endian, and 1017 marks a down report.
        type = in.readInt();
    }

    public int GetType()
    {
        return type;
    }
}
