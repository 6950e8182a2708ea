package se.melsanor.cs.ads.a1.patterns.factory;

/**
 * Keeps the host and port that a messenger talks to.
 */
public abstract class AbstractSimpleMessenger implements SimpleMessenger {
  protected final String host;
  protected final int port;

  public AbstractSimpleMessenger(String host, int port) {
    this.host = host;
    this.port = port;
  }
}
