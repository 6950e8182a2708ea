package se.melsanor.cs.ads.a1.adts;

import java.util.Arrays;

/**
 * A value type around a copy of a byte array: equal by class and content.
 */
public abstract class AbstractByteArrayType {
  protected final byte[] value;

  protected AbstractByteArrayType(byte[] value) {
    this.value = value == null ? null : value.clone();
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || o.getClass() != this.getClass()) {
      return false;
    } else {
      AbstractByteArrayType rhs = (AbstractByteArrayType) o;

      return Arrays.equals(this.value, rhs.value);
    }
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(this.value);
  }
}
