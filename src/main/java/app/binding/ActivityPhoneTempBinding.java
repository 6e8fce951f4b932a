/*
 * Exposes as final fields the phone temperature screen's back button, its two background views and
 * the nested binding of the included banner layout. A subclass resolves them and passes them in
 * through the protected constructor, which hands the binding component, root and local field count
 * to ViewDataBinding first.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the id'd views of the activity_phone_temp layout, plus the binding of the included banner layout.
 */
public abstract class ActivityPhoneTempBinding extends ViewDataBinding {
  @NonNull
  public final BannerAdLayoutBinding adLayout;

  @NonNull
  public final Button backButton;

  @NonNull
  public final View currentBackground;

  @NonNull
  public final View nextBackground;

  protected ActivityPhoneTempBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerAdLayoutBinding adLayout, Button backButton, View currentBackground, View nextBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.backButton = backButton;
    this.currentBackground = currentBackground;
    this.nextBackground = nextBackground;
  }
}
