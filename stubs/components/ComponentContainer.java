// Stand-in for Firebase's component container (FirebaseApp.getInstance().get(...); Firebase is not served): a
// plain map from a component's class to its one instance, filled by App.onCreate.
package components;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentContainer {
    private static final ComponentContainer DEFAULT = new ComponentContainer();
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public static ComponentContainer getDefault() {
        return DEFAULT;
    }

    public <T> void add(Class<T> type, T component) {
        components.put(type, component);
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
