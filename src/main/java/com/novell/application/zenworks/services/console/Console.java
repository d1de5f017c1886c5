package com.novell.application.zenworks.services.console;

public class Console
{
    /** Writes the text as a line on the server console. */
    public static void Output(String text, int n)
    {
        System.out.println(text);
    }
}
