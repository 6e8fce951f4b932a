/*
 * Resolves the language screen's views and the included banner binding from a seven-slot array
 * built by mapBindings, then treats the banner as a contained child. Its own state is just a dirty
 * flag. invalidateAll, hasPendingBindings and executeBindings each act on this binding first and
 * then pass the same step to the banner binding, so both are refreshed together.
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
 * Binding for the activity_language layout. Slot 0 is the root RelativeLayout, slot 1 the included banner binding and the other slots the views listed below, 7 slots in all.
 */
public class ActivityLanguageBindingImpl extends ActivityLanguageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 here is the root RelativeLayout. Its include named banner_ad_layout goes into slot 1
    // and is inflated from the banner layout, so plain views start at slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, new String[]{"banner_ad_layout"}, new int[]{1}, new int[]{R.layout.banner_ad_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back_button, 2);
    sViewsWithIds.put(R.id.current_background, 3);
    sViewsWithIds.put(R.id.done_button, 4);
    sViewsWithIds.put(R.id.language_list, 5);
    sViewsWithIds.put(R.id.next_background, 6);
  }

  @NonNull
  private final RelativeLayout root;

  private long mDirtyFlags = -1L;

  public ActivityLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 7 covers slots 0 through 6, root and include included.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityLanguageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (app.binding.BannerAdLayoutBinding) bindings[1]
        , (android.widget.Button) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.Button) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.view.View) bindings[6]
        );
    // Links the banner binding to this one, so it is handled as part of this binding instead of
    // being refreshed on its own.
    setContainedBinding(this.adLayout);
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x2 is set here, unlike the -1 starting value; any nonzero value still counts
        // as pending.
        mDirtyFlags = 0x2L;
    }
    adLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (adLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Runs the banner binding's pending work right after this one's, within the same pass.
    executeBindingsOn(adLayout);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
