/*
 * Declares a single operation, hey, taking no arguments and returning nothing.
 */
package se.melsanor.cs.ads.a1.patterns.factory;

public interface SimpleMessenger {
  void hey();
}
