/*
 * Supplies LoggingTree objects for injection: create() returns the one factory held in
 * InstanceHolder, and each get() builds a new LoggingTree with no arguments.
 */
package com.ixroro;

import dagger.internal.Factory;

public final class LoggingTree_Factory implements Factory<LoggingTree> {
  @Override
  public LoggingTree get() {
    return newInstance();
  }

  public static LoggingTree_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoggingTree newInstance() {
    return new LoggingTree();
  }

  private static final class InstanceHolder {
    private static final LoggingTree_Factory INSTANCE = new LoggingTree_Factory();
  }
}
