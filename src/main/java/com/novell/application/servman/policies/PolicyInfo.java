package com.novell.application.servman.policies;

import java.io.File;

/** Where one policy is stored. */
public class PolicyInfo
{
    final File file;

    /**
     * This is package private, so only classes of this package make one.
     */
    PolicyInfo(File file)
    {
        this.file = file;
    }
}
