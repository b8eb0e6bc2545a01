// Stand-in for com.google.firebase:firebase-components Component (not served here); only the members our code calls.
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Component<T> {
  private final String name;
  private final Set<Class<? super T>> providedInterfaces;
  private final Set<Dependency> dependencies;
  private final boolean intoSet;
  private final ComponentFactory<T> factory;

  private Component(String name, Set<Class<? super T>> providedInterfaces, Set<Dependency> dependencies,
      boolean intoSet, ComponentFactory<T> factory) {
    this.name = name;
    this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
    this.dependencies = Collections.unmodifiableSet(dependencies);
    this.intoSet = intoSet;
    this.factory = factory;
  }

  public String getName() {
    return name;
  }

  public ComponentFactory<T> getFactory() {
    return factory;
  }

  public Component<T> withFactory(ComponentFactory<T> factory) {
    return new Component<>(name, providedInterfaces, dependencies, intoSet, factory);
  }

  public static <T> Builder<T> builder(Class<T> anInterface) {
    return new Builder<>(anInterface);
  }

  public static <T> Builder<T> intoSetBuilder(Class<T> anInterface) {
    Builder<T> builder = builder(anInterface);
    builder.intoSet = true;
    return builder;
  }

  public static <T> Component<T> intoSet(T value, Class<T> anInterface) {
    return intoSetBuilder(anInterface).factory(c -> value).build();
  }

  public static final class Builder<T> {
    private String name;
    private final Set<Class<? super T>> providedInterfaces = new HashSet<>();
    private final Set<Dependency> dependencies = new HashSet<>();
    private boolean intoSet;
    private ComponentFactory<T> factory;

    private Builder(Class<T> anInterface) {
      providedInterfaces.add(anInterface);
    }

    public Builder<T> name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Unlike the library's Builder, which rejects a null dependency or one on an interface the
     * component itself provides, this stub stores any dependency without a check.
     */
    public Builder<T> add(Dependency dependency) {
      dependencies.add(dependency);
      return this;
    }

    public Builder<T> factory(ComponentFactory<T> value) {
      this.factory = value;
      return this;
    }

    public Component<T> build() {
      if (factory == null) {
        throw new IllegalStateException("Missing required property: factory.");
      }
      return new Component<>(name, providedInterfaces, dependencies, intoSet, factory);
    }
  }
}
