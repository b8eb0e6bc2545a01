// Stand-in for com.google.firebase:firebase-components ComponentContainer (not served here); only get and setOf.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
  <T> T get(Class<T> anInterface);

  <T> Set<T> setOf(Class<T> anInterface);
}
