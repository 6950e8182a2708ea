/*
 * Prints the Java source of a UserDatabase class whose constructor fills a hash set with fixed
 * test names and the names read from a file, and whose static exists method checks membership in
 * that set. The main method reads the name file, given as the first argument or a default, and
 * prints a header with the file name and count. It then prints the source between two dashed
 * lines, so only the part between those lines is the class.
 */
package se.melsanor.cs._5dv147.a1.util;

import java.io.IOException;

public class UserDatabaseGenerator
{
  //----------------------------------------------------------
  private static String[] readUsernameList(String filename) throws IOException
  {
    return Util.readSortedNonEmptyTextLines(filename);
  }
  
  public static void printUserDatabase (String[] usernames)
  {
    System.out.println("package se.melsanor.cs._5dv147.a1.data;");
    System.out.println();
    System.out.println("import java.util.HashSet;");
    System.out.println();
    System.out.println("public class UserDatabase");
    System.out.println("{");
    System.out.println("  public static final UserDatabase SINGLETON = new UserDatabase();");
    System.out.println();
    System.out.println("  private final HashSet<String> set;");
    System.out.println();
    System.out.println();
    System.out.println("  //----------------------------------------------------------");
    System.out.println("  private UserDatabase ()");
    System.out.println("  {");
    System.out.println("    this.set = new HashSet<String>();");
    System.out.println("    set.add(\"test\");");
    // Emits test1, test2 and test3 after the plain test entry, so the set always holds these four
    // names besides the file's names.
    for (int i = 0; i < 3; i++)
    {
      System.out.println("    set.add(\"test"+(i+1)+"\");");
    }
    for (String username: usernames)
    {
      // Empty names are skipped here. A name repeated in the input is written twice, and the set
      // in the generated class keeps just one copy.
      if (! username.isEmpty())
      {
        System.out.println("    set.add(\""+username+"\");");
      }
    }
    System.out.println("  }");
    System.out.println();
    System.out.println("  //----------------------------------------------------------");
    System.out.println("  public static boolean exists (String username)");
    System.out.println("  {");
    System.out.println("    return SINGLETON.set.contains(username);");
    System.out.println("  }");
    System.out.println("}");
  }
  
  //----------------------------------------------------------

  public static void main (String[] args)
  {
    try
    {
      String filename = args.length > 0 ? args[0] : "usersnames.txt";
      
      System.out.println("user database filename: '"+filename+"'");
      String[] usernames = readUsernameList(filename);
      
      System.out.println("found "+usernames.length+" usernames in '"+filename+"'");
      System.out.println("--------------");
      printUserDatabase (usernames);
      System.out.println("--------------");
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
