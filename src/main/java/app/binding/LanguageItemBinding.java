/*
 * Base binding for one row of the language list, holding two image views and a text view. The
 * inflate methods load R.layout.language_item_layout through the data binding runtime and return
 * the concrete subclass with these fields filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.midezo.checker.intouch.R;

@SuppressWarnings("unchecked")
public abstract class LanguageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView countryImageview;

  @NonNull
  public final TextView countryTv;

  @NonNull
  public final ImageView selectImageview;

  protected LanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView countryImageview, TextView countryTv, ImageView selectImageview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryImageview = countryImageview;
    this.countryTv = countryTv;
    this.selectImageview = selectImageview;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the row's layout attributes be resolved
    // against that parent without adding the row to it yet.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LanguageItemBinding>inflateInternal(inflater, R.layout.language_item_layout, root, attachToRoot, component);
  }
}
