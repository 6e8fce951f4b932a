// Stand-in for the data binding runtime (not served here): base class of generated bindings.
// It maps a layout's views into slots and runs pending bindings (at once on the main thread).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, WeakReference<ViewDataBinding>> sBindings = new WeakHashMap<>();

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private ViewDataBinding mContainingBinding;
    private boolean mExecuting;

    /**
     * localFieldCount is ignored and onFieldChange is never called here; the library class watches
     * observable fields with that many weak listeners.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending bindings now on the main thread, or posts them there from another one. */
    protected void requestRebind() {
        // On the main thread this stub runs the bindings at once; the library class always defers
        // them to the next frame or a posted message.
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            executePendingBindings();
        } else {
            new Handler(Looper.getMainLooper()).post(this::executePendingBindings);
        }
    }

    /** Brings the views up to date with any pending changes (through the containing binding). */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mExecuting) {
            return; // the loop below picks up anything invalidated meanwhile
        }
        mExecuting = true;
        try {
            // The library class instead runs executeBindings once per pass and answers a nested
            // call by requesting another rebind.
            while (hasPendingBindings()) {
                executeBindings();
            }
        } finally {
            mExecuting = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    protected void setRootTag(View view) {
        // The library class keeps the binding as a tag on the view; this stub keeps it in a weak
        // map from view to binding.
        synchronized (sBindings) {
            sBindings.put(view, new WeakReference<>(this));
        }
    }

    static ViewDataBinding getBinding(View view) {
        synchronized (sBindings) {
            WeakReference<ViewDataBinding> ref = sBindings.get(view);
            return ref == null ? null : ref.get();
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Walks the layout under root and returns its slots: the root in slot 0, views tagged
     * "binding_N" in slot N, views with an id from viewsWithIds in that id's slot, and the
     * bindings of included layouts in the slots given by includes.
     */
    protected static Object[] mapBindings(DataBindingComponent component, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(component, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        int slot = -1;
        if (isRoot && tagText != null && tagText.startsWith(LAYOUT_TAG_PREFIX)) {
            slot = 0;
        } else if (tagText != null && tagText.startsWith(BINDING_TAG_PREFIX)) {
            slot = Integer.parseInt(tagText.substring(BINDING_TAG_PREFIX.length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        boolean hasIncludes = slot >= 0 && bindings[slot] == view && includes != null
                && includes.layouts[slot] != null;
        int nextInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int k = hasIncludes ? findInclude(includes.layouts[slot], nextInclude, child.getTag()) : -1;
            if (k < 0) {
                mapBindings(component, child, bindings, includes, viewsWithIds, false);
                continue;
            }
            nextInclude = k + 1;
            int index = includes.indexes[slot][k];
            if (bindings[index] == null) {
                bindings[index] = DataBindingUtil.bind(component, child, includes.layoutIds[slot][k]);
            }
        }
    }

    /** Position from start in layouts of the name in a "layout/name_0" tag, or -1. */
    private static int findInclude(String[] layouts, int start, Object tag) {
        // Only a single-root include tagged _0 matches here; the library class also binds an
        // included merge layout whose roots are tagged _0, _1 and so on.
        for (int k = start; k < layouts.length; k++) {
            if ((LAYOUT_TAG_PREFIX + layouts[k] + "_0").equals(tag)) {
                return k;
            }
        }
        return -1;
    }

    /** For each slot holding a view: the layouts included directly under that view. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
