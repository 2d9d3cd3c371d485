/*
 * Combines two conditions so that either one satisfies it; the second is checked only when the
 * first fails.
 */
package com.belrivio.badger.tutorial.condition;

public class OrCondition implements Condition {
  private Condition first;
  private Condition second;

  public OrCondition(Condition first, Condition second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean isSatisfied() {
    return first.isSatisfied() || second.isSatisfied();
  }
}
