/*
 * Exposes the main screen's back button and the nested binding of its included banner layout as
 * final fields. A subclass fills them once through the protected constructor, after
 * ViewDataBinding takes the binding component, root and local field count.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the id'd views of the activity_main layout, plus the binding of the included banner layout.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BannerAdLayoutBinding adLayout;

  @NonNull
  public final Button backButton;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerAdLayoutBinding adLayout, Button backButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.backButton = backButton;
  }
}
