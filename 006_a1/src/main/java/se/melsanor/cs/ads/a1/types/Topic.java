/*
 * Topic name that may end in a wildcard: the stored value is stripped of it and a flag records
 * that it was there. match makes a wildcard pattern a prefix test and a plain one exact equality;
 * toString restores the wildcard form.
 */
package se.melsanor.cs.ads.a1.types;

import se.melsanor.cs.ads.a1.adts.AbstractStringType;
import se.melsanor.cs.ads.a1.util.Util;

public class Topic extends AbstractStringType {
  private final boolean wildcard;

  public Topic(String value) {
    super(Util.stripWildcard(value));
    // Validation sees the original string, wildcard included, not the stripped value.
    if (!Util.validateTopic(value)) {
      throw new IllegalArgumentException(value);
    }

    this.wildcard = Util.endsWithWildcard(value);
  }

  public boolean getWildcard() {
    return wildcard;
  }

  public boolean match(Topic topic) {
    return Topic.match(this, topic);
  }

  @Override
  public String toString() {
    return Util.toWildcardString(this.value, this.wildcard);
  }

  public static boolean match(Topic pattern, Topic data) {
    if (pattern.wildcard) {
      return data.value.startsWith(pattern.value);
    } else {
      return data.value.equals(pattern.value);
    }
  }
}
