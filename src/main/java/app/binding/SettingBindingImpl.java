/*
 * Concrete settings binding that also owns the included banner ad binding. The public constructor
 * has the runtime map a 27-slot array: slot 0 is the root RelativeLayout, slot 1 the banner
 * include, and slots 2 to 26 the views with ids. The private constructor casts the slots into the
 * base fields, registers the banner as a contained binding, then invalidates. invalidateAll,
 * hasPendingBindings and executeBindings each handle this binding and then the banner, so the two
 * rebind together.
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

public class SettingBindingImpl extends SettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The size 27 matches the slot count passed to mapBindings, since the include table is indexed
    // by slot.
    sIncludes = new ViewDataBinding.IncludedLayouts(27);
    // the root (index 0) includes banner_ad_layout, bound at index 1
    sIncludes.setIncludes(0, new String[]{"banner_ad_layout"}, new int[]{1}, new int[]{R.layout.banner_ad_layout});
    sViewsWithIds = new SparseIntArray();
    // Numbering starts at 2 because slot 1 is taken by the include declared above.
    sViewsWithIds.put(R.id.toolbar_layout, 2);
    sViewsWithIds.put(R.id.back_arrow, 3);
    sViewsWithIds.put(R.id.toolbar_title, 4);
    sViewsWithIds.put(R.id.bgBottom, 5);
    sViewsWithIds.put(R.id.bgTop, 6);
    sViewsWithIds.put(R.id.setting_panal, 7);
    sViewsWithIds.put(R.id.change_language_layout, 8);
    sViewsWithIds.put(R.id.globe, 9);
    sViewsWithIds.put(R.id.arrow, 10);
    sViewsWithIds.put(R.id.setting_fahrenheit, 11);
    sViewsWithIds.put(R.id.setting_celsius, 12);
    sViewsWithIds.put(R.id.setting_psi, 13);
    sViewsWithIds.put(R.id.setting_mmhg, 14);
    sViewsWithIds.put(R.id.setting_inhg, 15);
    sViewsWithIds.put(R.id.setting_hpa, 16);
    sViewsWithIds.put(R.id.setting_color, 17);
    sViewsWithIds.put(R.id.picker_sample, 18);
    sViewsWithIds.put(R.id.offsetInput, 19);
    sViewsWithIds.put(R.id.editOffset, 20);
    sViewsWithIds.put(R.id.picker_panel, 21);
    sViewsWithIds.put(R.id.picker, 22);
    sViewsWithIds.put(R.id.svbar, 23);
    sViewsWithIds.put(R.id.opacitybar, 24);
    sViewsWithIds.put(R.id.picker_cancel, 25);
    sViewsWithIds.put(R.id.picker_save, 26);
  }

  @NonNull
  private final RelativeLayout root;

  private long mDirtyFlags = -1L;

  public SettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }

  private SettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 1 here, unlike the other bindings in this package, and the banner
    // arrives from slot 1 as a ready binding object rather than a view.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[10]
        , (androidx.cardview.widget.CardView) bindings[3]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.EditText) bindings[20]
        , (android.widget.ImageView) bindings[9]
        , (app.binding.BannerAdLayoutBinding) bindings[1]
        , (android.widget.LinearLayout) bindings[19]
        , (com.larswerkman.holocolorpicker.OpacityBar) bindings[24]
        , (com.larswerkman.holocolorpicker.ColorPicker) bindings[22]
        , (android.widget.Button) bindings[25]
        , (android.widget.RelativeLayout) bindings[21]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.Button) bindings[26]
        , (android.widget.RadioButton) bindings[12]
        , (android.widget.CheckBox) bindings[17]
        , (android.widget.RadioButton) bindings[11]
        , (android.widget.RadioButton) bindings[16]
        , (android.widget.RadioButton) bindings[15]
        , (android.widget.RadioButton) bindings[14]
        , (androidx.cardview.widget.CardView) bindings[7]
        , (android.widget.RadioButton) bindings[13]
        , (com.larswerkman.holocolorpicker.SVBar) bindings[23]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    // Links the banner binding to this one, so a rebind requested by the banner is routed through
    // this binding.
    setContainedBinding(this.layoutId);
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Uses bit 0x2 rather than 0x1; any nonzero value still counts as pending.
        mDirtyFlags = 0x2L;
    }
    // The banner is invalidated as well, so both layouts rebind on the next pass.
    layoutId.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the banner counts as pending here even when this binding's own flag is 0.
    if (layoutId.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Runs the banner's pending bindings after this binding clears its flag, since this layout has
    // no expressions of its own.
    executeBindingsOn(layoutId);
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
