/*
 * Declares a message service keyed by MessageId plus user-to-topic subscriptions: single and batch
 * store, retrieve and delete, subscribe and unsubscribe that return Topic arrays, and queries
 * listing users, topics, subscribers and message ids.
 */
package se.melsanor.cs.ads.a1.interfaces;

import se.melsanor.cs.ads.a1.types.Message;
import se.melsanor.cs.ads.a1.types.MessageId;
import se.melsanor.cs.ads.a1.types.Topic;
import se.melsanor.cs.ads.a1.types.Username;

public interface Messenger {
  void store(Message msg);

  void store(Message[] msgs);

  Message retrieve(MessageId id);

  Message[] retrieve(MessageId[] ids);

  void delete(MessageId id);

  void delete(MessageId[] ids);

  Topic[] subscribe(Username user, Topic topic);

  Topic[] unsubscribe(Username user, Topic topic);

  Username[] listUsers();

  Topic[] listTopics();

  Topic[] listTopics(Username user);

  Username[] listSubscribers(Topic topic);

  MessageId[] listMessages(Username user);

  MessageId[] listMessages(Topic topic);
}
