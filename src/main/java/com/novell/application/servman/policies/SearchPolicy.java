package com.novell.application.servman.policies;

import java.io.File;
import java.util.Arrays;

public class SearchPolicy
{
    /** A PolicyInfo for each file in folder whose name begins with name, in name order; null when there is none. */
    public static PolicyInfo[] findPolicy(String folder, String name)
    {
        // listFiles returns null when folder is missing or is not a folder. The prefix match is
        // case sensitive, and an empty name matches every file.
        File[] files = new File(folder).listFiles((dir, fileName) -> fileName.startsWith(name));
        if (files == null || files.length == 0)
            return null;
        // listFiles returns files in no set order, so they are sorted here.
        Arrays.sort(files);
        return Arrays.stream(files).map(PolicyInfo::new).toArray(PolicyInfo[]::new);
    }
}
