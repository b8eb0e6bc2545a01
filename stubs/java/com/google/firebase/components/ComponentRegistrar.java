// Stand-in for com.google.firebase:firebase-components ComponentRegistrar (not served here).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
  List<Component<?>> getComponents();
}
