package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps every named component so its factory runs between FirebaseTrace.pushTrace and FirebaseTrace.popTrace; unnamed
 * components pass through unchanged.
 */
public class TraceComponentRegistrar implements ComponentRegistrarProcessor {
    // Calls the component's factory between FirebaseTrace.pushTrace(name) and FirebaseTrace.popTrace().
    private static Object createTraced(String name, Component component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> components = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {
                // The lambda needs the unwrapped component; capturing component itself would not
                // compile and would point at the wrapper.
                final Component original = component;
                component = original.withFactory(componentContainer -> createTraced(name, original, componentContainer));
            }
            components.add(component);
        }
        return components;
    }
}
