/*
 * Concrete binding for the banner ad layout. The public constructor has the data binding runtime
 * walk the root view and collect three views into an array, and the private constructor hands
 * those entries to the base class fields. The layout has no binding variables or expressions, so
 * the dirty flag only tracks whether the first rebind has run.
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

public class BannerAdLayoutBindingImpl extends BannerAdLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each view id maps to an array slot, and slot 0 is reserved for the root, which is why the
    // count passed to mapBindings is 3.
    sViewsWithIds.put(R.id.native_banner_ad, 1);
    sViewsWithIds.put(R.id.ad_layout, 2);
  }

  @NonNull
  private final RelativeLayout root;

  private long mDirtyFlags = -1L;

  public BannerAdLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BannerAdLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (com.facebook.ads.NativeAdLayout) bindings[1]
        );
    this.root = (android.widget.RelativeLayout) bindings[0];
    // Clears the tag the layout put on the root for mapping, then records this binding on the root
    // view.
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
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
