// Stand-in for com.google.firebase:firebase-components Dependency (not served here); only required and setOf.
package com.google.firebase.components;

public final class Dependency {
  private final Class<?> anInterface;
  private final boolean set;

  private Dependency(Class<?> anInterface, boolean set) {
    this.anInterface = anInterface;
    this.set = set;
  }

  public static Dependency required(Class<?> anInterface) {
    return new Dependency(anInterface, false);
  }

  public static Dependency setOf(Class<?> anInterface) {
    return new Dependency(anInterface, true);
  }
}
