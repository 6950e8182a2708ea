/*
 * Subscription identifier checked by Util.validateId; construct fills it with a random UUID
 * string.
 */
package se.melsanor.cs.ads.a1.types;

import java.util.UUID;

import se.melsanor.cs.ads.a1.adts.AbstractStringType;
import se.melsanor.cs.ads.a1.util.Util;

public class SubscriptionId extends AbstractStringType {
  public SubscriptionId(String value) {
    super(value);

    if (!Util.validateId(value)) {
      throw new IllegalArgumentException(value);
    }
  }

  public static SubscriptionId construct() {
    String value = UUID.randomUUID().toString();

    return new SubscriptionId(value);
  }
}
