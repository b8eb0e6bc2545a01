// Stand-in for com.google.firebase:firebase-components ComponentFactory (not served here).
package com.google.firebase.components;

public interface ComponentFactory<T> {
  T create(ComponentContainer container);
}
