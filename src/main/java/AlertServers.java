import com.novell.application.servman.facilitator.Facilitator;
import com.novell.application.servman.policies.Policy;
import com.novell.application.servman.policies.PolicyInfo;
import com.novell.application.servman.policies.SearchPolicy;
import com.novell.application.servman.policies.ServerDowningPolicy;
import com.novell.application.zenworks.common.util.MultiValueProperties;
import com.novell.application.zenworks.common.util.file.NGetFilePath;
import com.novell.application.zenworks.services.cmf.DownReportEntry;
import com.novell.application.zenworks.services.cmf.Entry;
import com.novell.application.zenworks.services.console.Console;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;

/**
 * Reads the first server downing policy found under the smanager path and sends a down notice to
 * one server on its alert list.
 */
public class AlertServers 
{

private static final String PROP_FILE_NAME = "properties";
private static MultiValueProperties m_mvp = null;
static String basePath;
static String propPath;
private final int MINUTES_TO_WAIT = 40; // wait 40 minutes to send out a message
private String m_serverDN = null;

private String m_treeName = null;
private int m_minutes = MINUTES_TO_WAIT;

    /** Creates new AlertServers and notifies the servers of the downing policy */
    public AlertServers(String serverDN, String treeName,int minutes ) 
    {
        m_serverDN = serverDN;
	m_treeName = treeName;
 	m_minutes = minutes;
  try
  {
        basePath = NGetFilePath.getPathTo("smanager.jar");
	propPath = basePath + "prop" + File.separator;	

        ServerDowningPolicy policy;  		
        String polPath = basePath + "policy" + File.separator;
  
  	// Only the first policy found is used. A null result means no policy, so nothing is sent.
  	PolicyInfo[] policyInfo = SearchPolicy.findPolicy(polPath, "zenzfsServerDowningPolicy");
  	if(policyInfo == null)
  	{
  		Console.Output("ERROR-No ServerDowningPolicies found on server.", 1);
  		DoOutput("ERROR-No ServerDowningPolicies found on server.");
  		return;
  	}
  	  				
  	policy = new ServerDowningPolicy(policyInfo[0]);
  	policy.read();
	  AlertTheServers(policy);
  }
  catch(Exception e)
      {
        Console.Output("ERROR-Exception reading DowningServerPolicy", 1);
  	DoOutput("ERROR-Exception reading DowningServerPolicy");
      }    
    }    


    public void AlertTheServers(ServerDowningPolicy policy)
    {
try{
    DownReportEntry dre;
dre = ReadAlertInfo(policy);
if(dre == null)
    {
	    return;
    }
    // A zero flag means alerts are switched off for this policy, so no server is contacted.
    if(dre.sendSnmpOn == 0)
        return;
String[] targets = policy.getAlertList();
if(targets != null)
{
  Facilitator.SetupVariableTable();
  for(int i = 0; i < targets.length; i++)
  {
// don't send if we are in the list
    if(targets[i].equals(InetAddress.getLocalHost().getHostAddress()))
      continue;
    // exception on send plugin command won't wreck this
    try{
	// The receiving plugin gets the wait time in minutes and this host's address, so it knows
	// which server is going down.
	Facilitator.SendPluginCommand(targets[i], m_treeName, "com.novell.application.servman.plugins.ServerDownNotifyPlugin", m_minutes, InetAddress.getLocalHost().getHostAddress());
        String[] tmpString = new String[1];
        tmpString[0] = targets[i];
        // Records the notified server in the "servntfy" property file, with the server address as
        // key and itself as the value.
        UpdateKeyValuesFromPropertyFile("servntfy", targets[i], tmpString);
        // stop after the first server that was notified
        i = targets.length;
    }catch(Exception e)
	    {DoOutput("========excpetion===========\r\n");}
  } // for
}
 }catch (Exception et)
        {
}
}

/**
 * Appends to a fixed log file. Seeking to the end keeps earlier output, and any failure is
 * silently ignored.
 */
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
    /**
     * Reads one entry from the policy's alert data. Only type 1017 yields a DownReportEntry; any
     * other type, a read error or a missing stream gives null.
     */
    public DownReportEntry ReadAlertInfo(ServerDowningPolicy policy) throws Exception
    {
    InputStream inStream = policy.getAlertInformation();
    if (inStream == null) 
    {
        DoOutput("NULL ServerDowningPolicy\r\n");
        return null;
    }
    DataInputStream inputStream = new DataInputStream(inStream);
    
Entry entry = new Entry();
DownReportEntry dre = null;
    try
    {
        entry.ReadHeader(inputStream);
        /*
         * We have the entry header, parse the entry by its type
         */
        switch (entry.GetType()) 
        {
            // The entry is parsed from the same stream, right after the header.
            case 1017:

                dre = new DownReportEntry(entry);
                dre.Read(inputStream, false);
                inStream.close();
                return dre;
            default:
                inStream.close();
                break;
        } // switch
    } 
    catch (IOException et)
    {
            DoOutput(" IOException \r\n");
        } // try  
	if (inStream != null)
        {
            inStream.close();
        }
    return null;
    
    }


  /**
   * Updates the properties file specified in fileName, with key's value
   * set to the values in the array values.
   *
   * @param fileName File name that we need to update.
   * @param key The key whose values we are updating.
   * @param values String[] of values to put into the file for this key.
   */
  public static void UpdateKeyValuesFromPropertyFile( String fileName,
                                                      String key,
                                                      String[] values )
        throws java.io.IOException, java.lang.IllegalStateException
  {
    // The master "properties" file maps each logical name to the short file that holds its keys.
    String file;
    // read in the current list of files from the properties file
    if( m_mvp == null ) {
      // create only one instance of the properties file
      m_mvp = new MultiValueProperties( propPath + PROP_FILE_NAME );
    }
    String inputs[];
    String s[] = m_mvp.get(fileName);

    if (null == s)
    {
      inputs = new String[1];

      // filename is more than 8, then we have to approach the file name by using a different approach


      if (fileName.length() > 8)
      {
        // Names longer than 8 characters are cut to 5 and then given numeric suffixes until the
        // name is unused. For "serverlist" the probes are "serve", "serve0", "serve01", "serve2"
        // and so on.
        file = fileName.substring(0,5);
	int fileBaseInit = 0;
        s = m_mvp.get(file);
        while (s != null)
        {
          // file contains the base name for file
          String subStringExt = "";
          if (file.length() >= 6)
            subStringExt = file.substring(6);

          if (subStringExt.length() == 0)
            file = file.concat("" + fileBaseInit);
          else
          {
            file = file.substring(0,5);
            file = file.concat("" + fileBaseInit);
          }              

          s = m_mvp.get(file);
	  fileBaseInit++;
        } // while
      } // fileName.length() > 8
      else // file name of 8 characters or less
        file = fileName; 
	        
      inputs[0] = file;
      
      // Stored under the full name, so later calls reuse the same short file.
      m_mvp.update(fileName, inputs);
    }
    else
      file = s[0];

    // open MultiValueProperties (readFromFile)
    MultiValueProperties tmvp =
        new MultiValueProperties( propPath + file );
    // update key with values.
    tmvp.update(key,values);
    tmvp.close();
    // The master file is closed and dropped after every update, so the next call reloads it from
    // disk.
    if( m_mvp != null ) {
      m_mvp.close();
      m_mvp = null;
    }
  } // UpdateKeyValuesFromPropertyFile

    public static void main(String args[])
    {
        try 
	{
		System.setProperties(System.getProperties());
            // The arguments are server DN, tree name and wait minutes. A missing or non-numeric
            // argument ends the run silently.
            new AlertServers(args[0], args[1], Integer.parseInt(args[2]));
        } 
      catch (Exception et)
      {
	      
      }
    }

}
