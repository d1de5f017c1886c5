package com.novell.application.servman.policies;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HexFormat;

/** The Server Down Process policy. */
public class ServerDowningPolicy extends Policy
{
    public ServerDowningPolicy(PolicyInfo info)
    {
        super(info);
    }

    /** The servers to alert, from the comma separated alertList key; null when unset. */
    public String[] getAlertList()
    {
        String list = properties.getProperty("alertList");
        // Entries are not trimmed, so "a, b" gives " b", and an empty value gives one empty entry.
        return list == null ? null : list.split(",");
    }

    /** The cmf entry written in hex under the alertInformation key; null when unset. */
    public InputStream getAlertInformation()
    {
        String hex = properties.getProperty("alertInformation");
        // parseHex throws IllegalArgumentException on an odd length or a non hex character.
        // "000003f900000001" holds the ints 0x3f9 (1017) and 1.
        return hex == null ? null : new ByteArrayInputStream(HexFormat.of().parseHex(hex));
    }
}
