/*
 * Holds one message as final fields: id, timestamp, author, topic, text and binary payload.
 * Identity is the id alone for equals, hashCode and toString, while the natural order sorts by
 * timestamp first and falls back to id only on equal timestamps. Messages with the same id but
 * different timestamps are therefore equal yet compare as non-zero.
 */
package se.melsanor.cs.ads.a1.types;

public class Message implements Comparable<Message> {
  private final MessageId id;
  private final Timestamp timestamp;
  private final Username username;
  private final Topic topic;
  private final Content content;
  private final Data data;

  public Message(
      MessageId id,
      Timestamp timestamp,
      Username username,
      Topic topic,
      Content content,
      Data data) {
    this.id = id;
    this.timestamp = timestamp;
    this.username = username;
    this.topic = topic;
    this.content = content;
    this.data = data;
  }

  /**
   * Keeps every field but the timestamp, so the result equals this message and hashes the same,
   * yet may sort elsewhere.
   */
  public Message copyWith(Timestamp timestamp) {
    return new Message(this.id, timestamp, this.username, this.topic, this.content, this.data);
  }

  public MessageId getId() {
    return id;
  }

  public Timestamp getTimestamp() {
    return timestamp;
  }

  public Username getUsername() {
    return username;
  }

  public Topic getTopic() {
    return topic;
  }

  public Content getContent() {
    return content;
  }

  public Data getData() {
    return data;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Message)) {
      return false;
    } else {
      Message rhs = (Message) o;

      return this.id.equals(rhs.id);
    }
  }

  @Override
  public int hashCode() {
    return this.id.hashCode();
  }

  @Override
  public String toString() {
    return this.id.toString();
  }

  @Override
  public int compareTo(Message rhs) {
    int t = this.timestamp.compareTo(rhs.timestamp);

    if (t != 0) {
      return t;
    } else {
      return this.id.compareTo(rhs.id);
    }
  }

  /**
   * Each call draws a fresh random id and reads the current time; the other fields are stored as
   * given.
   */
  public static Message construct(Username username, Topic topic, Content content, Data data) {
    MessageId id = MessageId.construct();
    Timestamp timestamp = Timestamp.now();

    return new Message(id, timestamp, username, topic, content, data);
  }

  /**
   * Builds nr separate messages, each with its own id and time reading; nr of 0 or less throws, so
   * the result has at least one element.
   */
  public static Message[] construct(
      Username username, Topic topic, Content content, Data data, int nr) {
    if (nr < 1) {
      throw new IllegalArgumentException(Integer.toString(nr));
    }

    Message[] messages = new Message[nr];
    for (int i = 0; i < messages.length; i++) {
      messages[i] = construct(username, topic, content, data);
    }
    return messages;
  }

  /**
   * Timestamp is not compared, so a message and its copyWith copy are deep-equal.
   */
  public static boolean deepEquals(Message lhs, Message rhs) {
    if (!lhs.id.equals(rhs.id)) {
      return false;
    }
    if (!lhs.username.equals(rhs.username)) {
      return false;
    }
    if (!lhs.topic.equals(rhs.topic)) {
      return false;
    }
    if (!lhs.content.equals(rhs.content)) {
      return false;
    }
    if (!lhs.data.equals(rhs.data)) {
      return false;
    }

    return true;
  }
}
