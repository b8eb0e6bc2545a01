package app.components;

import c6.e_2;
import c6.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps every named component so its factory runs between f8.c_2.b and f8.c_2.a; unnamed
 * components pass through unchanged.
 */
public class TraceComponentRegistrar implements j_2 {
    // Calls the component's factory between f8.c_2.b(name) and f8.c_2.a().
    private static Object createTraced(String name, c6.c_2 component, e_2 container) {
        try {
            f8.c_2.b(name);
            return component.h().a(container);
        } finally {
            f8.c_2.a();
        }
    }

    @Override
    public List<c6.c_2<?>> a(ComponentRegistrar componentRegistrar) {
        List<c6.c_2<?>> arrayList = new ArrayList();
        for (c6.c_2<?> c2 : componentRegistrar.getComponents()) {
            final String name = c2.i();
            if (name != null) {
                // The lambda needs the unwrapped component; capturing c2 itself would not compile
                // and would point at the wrapper.
                final c6.c_2 original = c2;
                c2 = original.t(componentContainer -> createTraced(name, original, componentContainer));
            }
            arrayList.add(c2);
        }
        return arrayList;
    }
}
