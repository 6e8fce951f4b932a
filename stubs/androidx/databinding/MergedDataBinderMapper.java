// Stand-in for the data binding runtime (not served here): a mapper that asks a list of
// mappers (and, once per class, their dependencies) in turn.
package androidx.databinding;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final Set<Class<? extends DataBinderMapper>> existing = new HashSet<>();
    private final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<>();

    /** Adds the mapper and its dependencies, skipping classes already added. */
    public void addMapper(DataBinderMapper mapper) {
        synchronized (existing) {
            if (!existing.add(mapper.getClass())) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(component, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        // Null comes back at once here; the library class first tries to load mapper classes
        // registered by name, then asks again.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(component, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
