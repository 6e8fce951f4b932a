/*
 * Exposes as final fields the language screen's back and done buttons, the language list, the two
 * background views and the nested binding of the included banner layout. A subclass resolves all
 * of them and passes them through the protected constructor, which first lets ViewDataBinding take
 * the binding component, root and local field count.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the id'd views of the activity_language layout, plus the binding of the included banner layout.
 */
public abstract class ActivityLanguageBinding extends ViewDataBinding {
  @NonNull
  public final BannerAdLayoutBinding adLayout;

  @NonNull
  public final Button backButton;

  @NonNull
  public final View currentBackground;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final View nextBackground;

  protected ActivityLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerAdLayoutBinding adLayout, Button backButton, View currentBackground, Button doneButton, RecyclerView languageList, View nextBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.backButton = backButton;
    this.currentBackground = currentBackground;
    this.doneButton = doneButton;
    this.languageList = languageList;
    this.nextBackground = nextBackground;
  }
}
