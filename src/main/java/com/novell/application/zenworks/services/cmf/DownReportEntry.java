package com.novell.application.zenworks.services.cmf;

import java.io.DataInputStream;
import java.io.IOException;

/** The cmf entry of a server down report (type 1017). */
public class DownReportEntry extends Entry
{
    /** 0 when SNMP is off. */
    public int sendSnmpOn;

    /** Made from the entry whose header was read. */
    public DownReportEntry(Entry entry)
    {
        // Only the type is copied, so Read is then called with readHeader false.
        type = entry.GetType();
    }

    public void Read(DataInputStream in, boolean readHeader) throws IOException
    {
        if (readHeader)
            ReadHeader(in);
        // Four bytes, big endian, and EOFException when fewer remain.
        sendSnmpOn = in.readInt();
    }
}
