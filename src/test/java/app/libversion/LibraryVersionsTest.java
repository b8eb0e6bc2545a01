package app.libversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.components.TraceComponentRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import mainthread.MainThreadExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionsTest {

    /** A container holding the app context and two registered versions. */
    private static final ComponentContainer CONTAINER = new ComponentContainer() {
        @Override
        public <T> T get(Class<T> type) {
            return type.cast(RuntimeEnvironment.getApplication());
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Set<T> setOf(Class<T> type) {
            // LinkedHashSet keeps insertion order, and the expected "fire-core/20.1 kotlin/1.9"
            // follows that order.
            Set<Object> versions = new LinkedHashSet<>();
            versions.add(LibraryVersion.of("fire-core", "20.1"));
            versions.add(LibraryVersion.of("kotlin", "1.9"));
            return (Set<T>) versions;
        }
    };

    @Test
    public void versionComponentsNameTheirLibrary() {
        Object fromContext = LibraryVersionComponents
                .forContext("app", (Context c) -> c.getPackageName()).getFactory().create(CONTAINER);
        assertEquals(LibraryVersion.of("app", RuntimeEnvironment.getApplication().getPackageName()), fromContext);
        assertEquals(LibraryVersion.of("fire-db", "1.0"),
                LibraryVersionComponents.forVersion("fire-db", "1.0").getFactory().create(CONTAINER));
        // Only the shape is checked: three dot-separated numbers such as "2.10.3"; "2.10" or
        // "2.10.3-rc" fails.
        assertTrue(VersionReader.readVersion().matches("\\d+\\.\\d+\\.\\d+"));
    }

    @Test
    public void versionInfoJoinsTheRegisteredVersions() {
        VersionInfoSource info = VersionInfoComponent.component().getFactory().create(CONTAINER);
        assertEquals("fire-core/20.1 kotlin/1.9", info.getInfo());
    }

    @Test
    public void traceRegistrarWrapsOnlyNamedComponentsInATraceSection() {
        List<String> sectionsSeen = new ArrayList<>();
        Component<String> named = Component.builder(String.class).name("fire-results")
                .factory(c -> { sectionsSeen.addAll(ShadowTrace.getCurrentSections()); return "made"; }).build();
        Component<Integer> unnamed = Component.intoSet(7, Integer.class);

        // Output keeps input order: index 0 is the named component with its factory wrapped, index
        // 1 the unnamed one.
        List<Component<?>> out = new TraceComponentRegistrar().processRegistrar(() -> List.of(named, unnamed));

        assertEquals("made", out.get(0).getFactory().create(CONTAINER));
        // The section is open only while the factory runs, and it is closed again once create()
        // returns.
        assertEquals(List.of("fire-results"), sectionsSeen);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        // A component without a name is passed through as the very same instance.
        assertSame(unnamed, out.get(1));
    }

    @Test
    public void mainThreadExecutorPostsInsteadOfRunningInline() {
        List<String> ran = new ArrayList<>();
        MainThreadExecutor.INSTANCE.execute(() -> ran.add(Thread.currentThread().getName()));
        // execute() only posts, even from the main thread; nothing runs until the main looper is
        // idled.
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread().getName()), ran);
    }
}
