/*
 * Finds stream service hosts through the discovery singleton and reports each one as OK or FAIL on
 * standard output. The first argument picks the probe: "block" tries a block fetch, "streams"
 * tries a stream listing, and anything else, or no argument, binds once per host and prints the
 * listed stream info. The two probe methods bind a client with the shared timeout and user name,
 * and they retry only after socket timeouts, up to the given count.
 */
package se.melsanor.cs._5dv147.a1.util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import ki.types.ds.StreamInfo;

import se.melsanor.cs._5dv147.a1.client.DefaultStreamServiceClient;
import se.melsanor.cs._5dv147.a1.client.ExampleClient;
import se.melsanor.cs._5dv147.a1.client.StreamServiceClient;
import se.melsanor.cs._5dv147.a1.client.StreamServiceDiscovery;

public class PingServers
{
  private static final String STREAM = "stream1";
  private static final int TIMEOUT = 1000;
  private static final String USERNAME = "test1";
  
  /**
   * Returns true on the first listing that holds at least one stream. An empty listing or a
   * timeout uses up one attempt, so with nr 3, three empty replies give false. Any other
   * IOException, whether from binding or listing, reaches the outer catch and gives false at once.
   */
  public static boolean pingUsingListStreams (String host, int nr)
  {
    try
    {
      StreamServiceClient client = DefaultStreamServiceClient.bind(host,TIMEOUT,USERNAME);
      for (int i = 0; i < nr; i++)
      {
        try
        {
          StreamInfo[] streams = client.listStreams();
          if (streams.length > 0) return true;
        }
        catch (SocketTimeoutException e) {}
      }
      return false;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
    
  }

  public static boolean pingUsingGetBlock (String host, int nr)
  {
    try
    {
      StreamServiceClient client = DefaultStreamServiceClient.bind(host,TIMEOUT,USERNAME);
      for (int i = 0; i < nr; i++)
      {
        try
        {
          // Any reply that throws nothing counts as success, and its content is not checked.
          client.getBlock(STREAM,0,0,0);
          return true;
        }
        catch (SocketTimeoutException e) {}
      }
      return false;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  //--------------------------------------------------------------
  
  public static void main (String[] args)
  {
    try
    {
      String[] hosts = StreamServiceDiscovery.SINGLETON.findHosts();
      final int nr = 3;
      if ((args.length > 0) && (args[0].equalsIgnoreCase("block")))
      {
        for (String host: hosts)
        {
          System.out.print("pinging '"+host+"'...");
          String result = pingUsingGetBlock(host,nr) ? "OK" : "FAIL";
          System.out.println(" "+result);
        }
      }
      else if ((args.length > 0) && (args[0].equalsIgnoreCase("streams")))
      {
        for (String host: hosts)
        {
          System.out.print("pinging '"+host+"'...");
          String result = pingUsingListStreams(host,nr) ? "OK" : "FAIL";
          System.out.println(" "+result);
        }
      }
      else
      {
        for (String host: hosts)
        {
          System.out.print("pinging '"+host+"'...");
          // A host that fails to bind or answer is reported and the loop goes on to the next.
          try
          {
            StreamServiceClient client = DefaultStreamServiceClient.bind(host, TIMEOUT, USERNAME);
            StreamInfo[] streams = client.listStreams();
            System.out.println(" OK");
            ExampleClient.printStreamInfo(streams);     
          }
          catch (IOException e) 
          { 
            System.out.println(" FAIL");
          }
        }
        // Exit is called only in this default branch.
        System.exit(0);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
