package se.melsanor.cs.ads.a1.util;

import java.util.UUID;

/**
 * Validation rules of the messaging types. null is never valid.
 */
public class Util {
  private static final String WILDCARD = "*";

  private Util() {
  }

  /**
   * A user name is non-empty and holds no whitespace.
   */
  public static boolean validateUsername(String value) {
    return value != null && !value.isEmpty() && value.chars().noneMatch(Character::isWhitespace);
  }

  /**
   * A topic is a non-empty name, optionally followed by one trailing wildcard.
   */
  public static boolean validateTopic(String value) {
    if (value == null) {
      return false;
    }
    String name = stripWildcard(value);

    return !name.isEmpty() && !name.contains(WILDCARD);
  }

  /**
   * Any text is valid content, the empty string included.
   */
  public static boolean validateContent(String value) {
    return value != null;
  }

  /**
   * Any bytes are valid data, the empty array included.
   */
  public static boolean validateData(byte[] value) {
    return value != null;
  }

  /**
   * An id is a UUID in its 36-character text form.
   */
  public static boolean validateId(String value) {
    if (value == null || value.length() != 36) {
      return false;
    }
    try {
      return UUID.fromString(value).toString().equalsIgnoreCase(value);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  public static boolean endsWithWildcard(String value) {
    return value != null && value.endsWith(WILDCARD);
  }

  public static String stripWildcard(String value) {
    return endsWithWildcard(value) ? value.substring(0, value.length() - WILDCARD.length()) : value;
  }

  public static String toWildcardString(String value, boolean wildcard) {
    return wildcard ? value + WILDCARD : value;
  }
}
