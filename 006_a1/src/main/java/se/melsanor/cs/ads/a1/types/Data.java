/*
 * Wraps a byte array payload, throwing IllegalArgumentException when Util.validateData rejects it.
 */
package se.melsanor.cs.ads.a1.types;

import java.util.Arrays;

import se.melsanor.cs.ads.a1.adts.AbstractByteArrayType;
import se.melsanor.cs.ads.a1.util.Util;

public class Data extends AbstractByteArrayType {
  public static final Data EMPTY = new Data(new byte[0]);

  public Data(byte[] value) {
    super(value);

    if (!Util.validateData(value)) {
      // Arrays.toString puts the rejected bytes in the message, e.g. [1, 2].
      throw new IllegalArgumentException(Arrays.toString(value));
    }
  }
}
