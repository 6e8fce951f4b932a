/*
 * Concrete exit dialog binding. The public constructor asks the data binding runtime to scan the
 * inflated tree into a ten-slot array using the id table below, and the private constructor casts
 * each slot to the typed field it feeds. After setup it marks itself dirty and requests a rebind;
 * since the layout has no variables or expressions, executeBindings only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.midezo.checker.intouch.R;

public class ExitDialogBindingImpl extends ExitDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root LinearLayout, so nine ids plus the root give the array size of 10 used
    // below.
    sViewsWithIds.put(R.id.img, 1);
    sViewsWithIds.put(R.id.txtH, 2);
    sViewsWithIds.put(R.id.loading_view, 3);
    sViewsWithIds.put(R.id.animation_view, 4);
    sViewsWithIds.put(R.id.ad_layout, 5);
    sViewsWithIds.put(R.id.native_ad_container, 6);
    sViewsWithIds.put(R.id.txt_free, 7);
    sViewsWithIds.put(R.id.btn_cancel, 8);
    sViewsWithIds.put(R.id.btn_yes, 9);
  }

  @NonNull
  private final LinearLayout root;

  private long mDirtyFlags = -1L;

  public ExitDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ExitDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes views in alphabetical field order, so slots are picked out of order:
    // adLayout comes from slot 5 and txtH from slot 2.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.ProgressBar) bindings[4]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (com.facebook.ads.NativeAdLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[2]
        );
    this.root = (android.widget.LinearLayout) bindings[0];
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
        // Both -1 at construction and 1 after invalidateAll count as pending until executeBindings
        // sets 0.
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
