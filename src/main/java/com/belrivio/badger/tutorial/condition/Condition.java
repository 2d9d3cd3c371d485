/*
 * Contract for a check that is polled to decide whether something holds.
 */
package com.belrivio.badger.tutorial.condition;

public interface Condition {
  public boolean isSatisfied();
}
