/*
 * Base binding for the settings screen. It holds final references to the toolbar, a settings card
 * with temperature and pressure unit radio buttons, a language row, an offset text field, and a
 * color picker panel with saturation/value and opacity bars. The constructor assigns every view
 * once, called by the generated subclass with entries from its mapped view array. The included
 * banner ad layout is held as its own binding rather than a view, so its ad containers are reached
 * through layoutId.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

@SuppressWarnings("unchecked")
public abstract class SettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CardView backArrow;

  @NonNull
  public final View bgBottom;

  @NonNull
  public final View bgTop;

  @NonNull
  public final RelativeLayout changeLanguageLayout;

  @NonNull
  public final EditText editOffset;

  @NonNull
  public final ImageView globe;

  /**
   * Child binding for the included banner layout; the subclass registers it as contained, so
   * invalidation and pending-binding checks pass through to it.
   */
  @NonNull
  public final BannerAdLayoutBinding layoutId;

  @NonNull
  public final LinearLayout offsetInput;

  @NonNull
  public final OpacityBar opacitybar;

  @NonNull
  public final ColorPicker picker;

  @NonNull
  public final Button pickerCancel;

  @NonNull
  public final RelativeLayout pickerPanel;

  @NonNull
  public final ImageView pickerSample;

  @NonNull
  public final Button pickerSave;

  @NonNull
  public final RadioButton settingCelsius;

  @NonNull
  public final CheckBox settingColor;

  @NonNull
  public final RadioButton settingFahrenheit;

  @NonNull
  public final RadioButton settingHpa;

  @NonNull
  public final RadioButton settingInhg;

  @NonNull
  public final RadioButton settingMmhg;

  @NonNull
  public final CardView settingPanal;

  @NonNull
  public final RadioButton settingPsi;

  /**
   * In the holocolorpicker library, SVBar and OpacityBar are separate views from ColorPicker, so
   * all three are held individually.
   */
  @NonNull
  public final SVBar svbar;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Parameters arrive in alphabetical field order, not the order views appear on screen, so adding
   * a view shifts the positions that the subclass call must match.
   */
  protected SettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, CardView backArrow, View bgBottom, View bgTop,
      RelativeLayout changeLanguageLayout, EditText editOffset, ImageView globe,
      BannerAdLayoutBinding layoutId, LinearLayout offsetInput, OpacityBar opacitybar,
      ColorPicker picker, Button pickerCancel, RelativeLayout pickerPanel, ImageView pickerSample,
      Button pickerSave, RadioButton settingCelsius, CheckBox settingColor,
      RadioButton settingFahrenheit, RadioButton settingHpa, RadioButton settingInhg,
      RadioButton settingMmhg, CardView settingPanal, RadioButton settingPsi, SVBar svbar,
      RelativeLayout toolbarLayout, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.backArrow = backArrow;
    this.bgBottom = bgBottom;
    this.bgTop = bgTop;
    this.changeLanguageLayout = changeLanguageLayout;
    this.editOffset = editOffset;
    this.globe = globe;
    this.layoutId = layoutId;
    this.offsetInput = offsetInput;
    this.opacitybar = opacitybar;
    this.picker = picker;
    this.pickerCancel = pickerCancel;
    this.pickerPanel = pickerPanel;
    this.pickerSample = pickerSample;
    this.pickerSave = pickerSave;
    this.settingCelsius = settingCelsius;
    this.settingColor = settingColor;
    this.settingFahrenheit = settingFahrenheit;
    this.settingHpa = settingHpa;
    this.settingInhg = settingInhg;
    this.settingMmhg = settingMmhg;
    this.settingPanal = settingPanal;
    this.settingPsi = settingPsi;
    this.svbar = svbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
  }
}
