/*
 * Writes a NetWare startup script that launches AlertServers. main reads the ZFS install path from
 * the Zenworks properties file and overwrites the script. It then writes the search path and Java
 * load lines, copies the environment lines from a zfs.ncf, and ends with the java command line.
 * AddSmclasses must run before AddJavaLine, because it may change ENV_LINE and midas, and
 * AddJavaLine reads midas to choose the classpath variable.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class StartAlertServers 
{
private static String ZENWORKS_PROP_FILE = "sys:\\system\\Zenworks.properties"; 
private static final String ZFS_LINE = "ZenworksPath=";
private static final String START_ALERT_SERVERS = "sys:\\etc\\startalertservers.ncf";

String ENV_LINE = "envset smclasses";

/**
 * Set to true only when AddSmclasses falls back to the zfs.ncf in the ZFS path; AddJavaLine then
 * uses $tedpath instead of $smclasses.
 */
boolean midas = false;

    public void StartAlertServers() 
    {
    }

public static void DoOutput(String str)
    {
        try
        {
            RandomAccessFile outStream = new RandomAccessFile("sys:\\zenworks\\testout", "rw");

            outStream.seek(outStream.length());
            outStream.write(str.getBytes());
            outStream.close();
        }
        catch (Exception et)
        {
        }
    }

public static String GetZFSPath()
{
	BufferedReader bufIn;
	String line;
	boolean done = false;
	String zfsPath = null;
	
	
	File file = new File(ZENWORKS_PROP_FILE);
	if(file != null)
	{
		try
		{
			bufIn = new BufferedReader(new FileReader(file));
			// The first line containing the key ends the search; the value is everything after the
			// key's 13 characters, so "ZenworksPath=sys:\zenworks" yields "sys:\zenworks".
			while (!done && (line = bufIn.readLine()) != null)
			{
				int lineStart;
				lineStart = line.indexOf(ZFS_LINE);
				if (lineStart != -1) 
				{
					zfsPath = line.substring(ZFS_LINE.length());
				done = true;
				}
			}
			bufIn.close();
		}
		catch(Exception e)
		{
		}
	}
	// Stays null if the file can't be read or has no ZenworksPath line, and main then stops
	// without writing the script.
	return zfsPath;
}

private static void AddSectionOne(FileOutputStream outFile)
{
	try
	{
		outFile.write("SEARCH ADD SYS:\\java\\njclv2\\bin\r\n".getBytes());
		outFile.write("load java\r\n".getBytes());
		
	}
	catch (IOException e)
	{
	}
}

private void AddSmclasses(FileOutputStream outFile, String zfsPath)
{
	BufferedReader bufIn;
	String line;
	boolean done = false;
	// Look for pds subdir
	File file = new File(zfsPath + "\\pds\\smanager\\zfs.ncf");
	if(!file.exists()) // otherwise fall back to zfs.ncf in the ZFS path
	{
		file = new File(zfsPath + "\\zfs.ncf");	
		// The fallback file defines tedpath rather than smclasses, so the line prefix is switched
		// before the file is scanned.
		ENV_LINE = "envset tedpath";
		midas = true;
	}
	if(file.exists())
	{
		try
		{
			bufIn = new BufferedReader(new FileReader(file));
			// Every line starting with ENV_LINE is copied, each followed by CRLF.
			while (!done && (line = bufIn.readLine()) != null)
			{
				if(line.startsWith(ENV_LINE))
				{
					outFile.write(line.getBytes());
					outFile.write("\r\n".getBytes());
				} 
			}
			bufIn.close();
		}
		catch(Exception e)
		{
		}
	}
	else
	{
		DoOutput("Can't find zfs.ncf file.");
	}
}

private void AddJavaLine(FileOutputStream outFile, String zfsPath, String[] args)
{
	try
	{
		if(!midas)
			outFile.write("java -nsac -noclassgc -classpath $smclasses;".getBytes());
		else 
			outFile.write("java -nsac -noclassgc -classpath $tedpath;".getBytes());
	
		outFile.write(zfsPath.getBytes());
		outFile.write(";".getBytes());
		// args[3] becomes an extra classpath entry, and args[0] to args[2] become AlertServers'
		// server DN, tree name and minutes; fewer than four arguments throws out to main's catch.
		outFile.write(args[3].getBytes());
		outFile.write("  AlertServers ".getBytes());
		outFile.write((args[0] + " ").getBytes());
		outFile.write((args[1] + " ").getBytes());
		outFile.write(args[2].getBytes());
	}
	catch (IOException e)
	{
	}
}

    public static void main(String args[])
    {
	    String zfsPath;
	    
	    StartAlertServers sas = new StartAlertServers();
	    zfsPath = GetZFSPath();
	    if(zfsPath == null)
	    {
		    System.out.println("unable to get ZFS Path");
		    	return;
	    }
	    File file = new File(START_ALERT_SERVERS);
	    if(file != null)
	    { 
		    try
		    {
			    // Replaces any existing script rather than appending to it.
			    FileOutputStream outFile = new FileOutputStream(file);
			    AddSectionOne(outFile);
			    sas.AddSmclasses(outFile, zfsPath);
			    sas.AddJavaLine(outFile, zfsPath, args);
			    outFile.close();
		    }
		    catch (Exception e)
		    {
			    return;
		    }
	    }
    }

}
