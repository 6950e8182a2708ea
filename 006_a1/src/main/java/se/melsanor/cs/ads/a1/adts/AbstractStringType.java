/*
 * Wraps one string as a value. Two instances are equal only when they have the same runtime class
 * and equal strings. They hash by the string, print as it and sort in String's lexicographic
 * order.
 */
package se.melsanor.cs.ads.a1.adts;

/**
 * A value type around one string: equal by class and value, ordered by value.
 */
public abstract class AbstractStringType implements Comparable<AbstractStringType> {
  protected final String value;

  protected AbstractStringType(String value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    // Comparing runtime classes rather than using instanceof keeps two different subclasses that
    // hold the same text unequal.
    if (o == null || o.getClass() != this.getClass()) {
      return false;
    } else {
      AbstractStringType rhs = (AbstractStringType) o;

      return this.value.equals(rhs.value);
    }
  }

  @Override
  public int hashCode() {
    return this.value.hashCode();
  }

  @Override
  public String toString() {
    return this.value;
  }

  @Override
  public int compareTo(AbstractStringType rhs) {
    return this.value.compareTo(rhs.value);
  }
}
