/*
 * Reads user names from a file, given as the first argument or a default name. For each name it
 * prints two Java statements that register a delay filter and a drop filter with random settings,
 * framed by dashed lines.
 */
package se.melsanor.cs._5dv147.a1.util;

import java.io.IOException;
import java.util.Random;

public class ServerConfigurationGenerator
{
  //----------------------------------------------------------
  private static String[] readUsernameList(String filename) throws IOException
  {
    return Util.readSortedNonEmptyTextLines(filename);
  }
  
  public static void printServerConfigurationData (String[] usernames)
  {
    Random random = new Random();
    final int minMinDelay = 10;
    final int maxMinDelay = 100;
    final int minMaxDelay = 200;
    final int maxMaxDelay = 300;
    final int minDroprate = 2;
    final int maxDroprate = 8;
    for (String username: usernames)
    {
      // nextInt excludes its bound, so delay1 falls in 10..99 and delay2 in 200..299. For example,
      // draws of 40 and 75 give 50 and 275.
      int delay1 = minMinDelay + random.nextInt(maxMinDelay-minMinDelay);
      int delay2 = minMaxDelay + random.nextInt(maxMaxDelay-minMaxDelay);
      // The ordering keeps d1 no greater than d2, and with these ranges d1 is always delay1.
      int d1 = delay1 < delay2 ? delay1 : delay2;
      int d2 = delay1 > delay2 ? delay1 : delay2;
      // The drop rate lies in 2..7.
      int droprate = minDroprate + random.nextInt(maxDroprate-minDroprate);
      
      System.out.println("delayFilterMap.put(\""+username+"\",new DelayFilter("+d1+","+d2+"));");
      System.out.println("dropFilterMap.put(\""+username+"\",new DropFilter("+droprate+"));");
    }
  }
  
  //----------------------------------------------------------

  public static void main (String[] args)
  {
    try
    {
      String filename = args.length > 0 ? args[0] : "usersnames.txt";
      String[] usernames = readUsernameList(filename);
      
      System.out.println("found "+usernames.length+" usernames");
      System.out.println("--------------");
      printServerConfigurationData (usernames);
      System.out.println("--------------");
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
