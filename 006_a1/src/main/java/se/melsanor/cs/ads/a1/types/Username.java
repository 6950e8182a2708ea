/*
 * Wraps a user name, throwing IllegalArgumentException when Util.validateUsername rejects the
 * string.
 */
package se.melsanor.cs.ads.a1.types;

import se.melsanor.cs.ads.a1.adts.AbstractStringType;
import se.melsanor.cs.ads.a1.util.Util;

public class Username extends AbstractStringType {
  public Username(String value) {
    super(value);

    if (!Util.validateUsername(value)) {
      throw new IllegalArgumentException(value);
    }
  }
}
