/*
 * SimpleMessenger built from a host and port handed unchanged to AbstractSimpleMessenger; its hey
 * does nothing.
 */
package se.melsanor.cs.ads.a1.patterns.factory;

public class GRPCSimpleMessenger extends AbstractSimpleMessenger {
  public GRPCSimpleMessenger(String host, int port) {
    super(host, port);
  }

  @Override
  public void hey() {
    /* Dummy code */
  }
}
