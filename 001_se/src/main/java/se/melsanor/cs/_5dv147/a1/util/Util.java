package se.melsanor.cs._5dv147.a1.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Util
{
  private Util()
  {
  }

  /**
   * The file's lines, trimmed, without the empty ones, in sorted order.
   */
  public static String[] readSortedNonEmptyTextLines (String filename) throws IOException
  {
    return Files.readAllLines(Paths.get(filename), StandardCharsets.UTF_8).stream()
        .map(String::trim)
        .filter(line -> !line.isEmpty())
        .sorted()
        .toArray(String[]::new);
  }
}
