/*
 * Wraps message text, throwing IllegalArgumentException when Util.validateContent rejects the
 * string.
 */
package se.melsanor.cs.ads.a1.types;

import se.melsanor.cs.ads.a1.adts.AbstractStringType;
import se.melsanor.cs.ads.a1.util.Util;

public class Content extends AbstractStringType {
  public static final Content EMPTY = new Content("");

  public Content(String value) {
    super(value);

    // The check runs only after super has already received the value.
    if (!Util.validateContent(value)) {
      throw new IllegalArgumentException(value);
    }
  }
}
