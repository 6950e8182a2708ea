/*
 * Wraps a java.time.Instant that can only come from the current clock, through now(). Equality,
 * hashing and ordering are all delegated to that instant.
 */
package se.melsanor.cs.ads.a1.types;

import java.time.Instant;

/**
 * A point in time, ordered chronologically.
 */
public class Timestamp implements Comparable<Timestamp> {
  private final Instant instant;

  private Timestamp(Instant instant) {
    this.instant = instant;
  }

  public static Timestamp now() {
    return new Timestamp(Instant.now());
  }

  @Override
  public boolean equals(Object o) {
    // Unlike the string value types, this uses instanceof, which also gives false for null.
    if (!(o instanceof Timestamp)) {
      return false;
    } else {
      Timestamp rhs = (Timestamp) o;

      return this.instant.equals(rhs.instant);
    }
  }

  @Override
  public int hashCode() {
    return this.instant.hashCode();
  }

  @Override
  public int compareTo(Timestamp rhs) {
    return this.instant.compareTo(rhs.instant);
  }
}
