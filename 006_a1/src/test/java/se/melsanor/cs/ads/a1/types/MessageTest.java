/*
 * Exercises the message value types: Topic's wildcard matching, the validator each constructor
 * applies, Message construction, Message ordering and Message.deepEquals. The five-millisecond
 * sleeps make two messages created in a row read Timestamp.now() at different moments. That lets
 * the order test and the ignored-timestamp test have timestamps that differ.
 */
package se.melsanor.cs.ads.a1.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MessageTest {
  private static final Username USER = new Username("alice");
  private static final Topic TOPIC = new Topic("news");

  @Test
  public void wildcardTopicMatchesByPrefixAndExactTopicByValue() {
    Topic pattern = new Topic("news*");

    assertTrue(pattern.getWildcard());
    assertEquals("news*", pattern.toString());
    // A trailing '*' makes the topic match other topics by prefix: "news/sport" matches "news*"
    // and "weather" does not.
    assertTrue(pattern.match(new Topic("news/sport")));
    assertFalse(pattern.match(new Topic("weather")));
    assertTrue(TOPIC.match(new Topic("news")));
    // Without the wildcard, only the very same text matches.
    assertFalse(TOPIC.match(new Topic("news/sport")));
  }

  @Test
  public void validatorsRejectBadValues() {
    // Each lambda builds one value that its validator must refuse. The loop runs them in turn and
    // fails, naming the index, for any lambda that does not throw IllegalArgumentException.
    Runnable[] bad = {
      () -> new Username(""),
      () -> new Username("a b"),
      () -> new Username(null),
      () -> new Topic("*"),
      () -> new Topic(""),
      () -> new Topic(null),
      () -> new Content(null),
      () -> new Data(null),
      () -> new MessageId("not-a-uuid"),
      () -> new SubscriptionId(null),
    };
    for (int i = 0; i < bad.length; i++) {
      try {
        bad[i].run();
        fail("value " + i + " accepted");
      } catch (IllegalArgumentException expected) {
      }
    }
    // Empty text and an empty byte array are still valid, and Data compares by content, so a fresh
    // empty array equals Data.EMPTY.
    assertEquals("", Content.EMPTY.toString());
    assertEquals(new Data(new byte[0]), Data.EMPTY);
  }

  @Test(expected = IllegalArgumentException.class)
  public void constructRejectsFewerThanOneMessage() {
    // A requested count of zero messages is refused.
    Message.construct(USER, TOPIC, Content.EMPTY, Data.EMPTY, 0);
  }

  @Test
  public void ordersByTimestampThenId() throws InterruptedException {
    Message first = Message.construct(USER, TOPIC, Content.EMPTY, Data.EMPTY);
    Thread.sleep(5);
    Message later = Message.construct(USER, TOPIC, Content.EMPTY, Data.EMPTY);
    assertTrue(first.compareTo(later) < 0);

    // This message has the same timestamp as first and a freshly generated id, so the order
    // between the two falls to the ids.
    Message other = new Message(MessageId.construct(), first.getTimestamp(), USER, TOPIC,
        Content.EMPTY, Data.EMPTY);
    // The two ids are random, so the test does not fix a direction; it only requires the message
    // order to follow the id order.
    assertEquals(first.getId().compareTo(other.getId()) < 0, first.compareTo(other) < 0);
  }

  @Test
  public void deepEqualsIgnoresTimestampButNotData() throws InterruptedException {
    Message[] messages = Message.construct(USER, TOPIC, new Content("hi"),
        new Data(new byte[] {1, 2}), 2);
    Thread.sleep(5);
    // Copies the message with a later timestamp; deepEquals must still call the two equal.
    Message copy = messages[0].copyWith(Timestamp.now());

    assertTrue(Message.deepEquals(messages[0], copy));
    // The two messages from one construct call must not be deep-equal to each other.
    assertFalse(Message.deepEquals(messages[0], messages[1]));
    Message otherData = new Message(messages[0].getId(), copy.getTimestamp(), USER, TOPIC,
        new Content("hi"), new Data(new byte[] {1, 3}));
    assertFalse(Message.deepEquals(messages[0], otherData));
  }
}
