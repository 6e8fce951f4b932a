/*
 * Finds the dashboard views once by mapping the root hierarchy into a nine-slot array, using slot
 * indexes from the static id table, and passes them to the parent's fields. The layout has no
 * variables or observed fields, so binding work is only a dirty flag. The constructor marks the
 * binding dirty and requests a rebind, and executeBindings clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.midezo.checker.intouch.R;

/**
 * Binding for the activity_dashboard layout. Slot 0 is the root RelativeLayout and the other slots the views listed below, 9 slots in all.
 */
public class ActivityDashboardBindingImpl extends ActivityDashboardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array from mapBindings. Slot 0 is reserved for the
    // root, so the numbers start at 1 and must agree with the casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ad_loading_layout, 1);
    sViewsWithIds.put(R.id.banner_container, 2);
    sViewsWithIds.put(R.id.current_background, 3);
    sViewsWithIds.put(R.id.native_ad_container, 4);
    sViewsWithIds.put(R.id.next_background, 5);
    sViewsWithIds.put(R.id.phone_temp_button, 6);
    sViewsWithIds.put(R.id.settings_button, 7);
    sViewsWithIds.put(R.id.start_button, 8);
  }

  @NonNull
  private final RelativeLayout root;

  /**
   * Starts at -1 so every bit counts as dirty before the first invalidateAll; any nonzero value
   * makes hasPendingBindings return true.
   */
  private long mDirtyFlags = -1L;

  public ActivityDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 9 must cover the highest slot index, 8, plus the root slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count of 0 agrees with onFieldChange, which has no fields to react to.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        , (android.view.View) bindings[3]
        , (com.facebook.ads.NativeAdLayout) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[7]
        , (android.widget.Button) bindings[8]
        );
    this.root = (android.widget.RelativeLayout) bindings[0];
    // Clearing the tag and then storing this binding as the root's tag lets the binding be found
    // from the root view later.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable id as accepted without storing anything; the layout declares none.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
