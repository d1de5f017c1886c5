package com.novell.application.zenworks.common.util.file;

import java.io.File;

public class NGetFilePath
{
    /** The folder, ending in the separator, of the class path entry whose file name is name; null when there is none. */
    public static String getPathTo(String name)
    {
        // The first matching entry wins. Throws NullPointerException when java.class.path is
        // unset.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
        {
            File file = new File(entry).getAbsoluteFile();
            if (file.getName().equals(name))
                return file.getParent() + File.separator;
        }
        return null;
    }
}
