/*
 * Exposes the eight views of the dashboard screen as public final fields, so callers reach them
 * without lookups. A subclass finds the views and supplies them through the protected constructor.
 * That constructor hands the binding component, root and local field count to ViewDataBinding,
 * then stores each view once.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.facebook.ads.NativeAdLayout;

/**
 * Holds the id'd views of the activity_dashboard layout.
 */
public abstract class ActivityDashboardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLoadingLayout;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final View currentBackground;

  @NonNull
  public final NativeAdLayout nativeAdContainer;

  @NonNull
  public final View nextBackground;

  @NonNull
  public final Button phoneTempButton;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final Button startButton;

  /**
   * The views arrive already found, in the same order as the fields, and none is looked up here. A
   * wrong argument order silently swaps views of the same type, for example the three buttons.
   */
  protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLoadingLayout, FrameLayout bannerContainer, View currentBackground, NativeAdLayout nativeAdContainer, View nextBackground, Button phoneTempButton, Button settingsButton, Button startButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLoadingLayout = adLoadingLayout;
    this.bannerContainer = bannerContainer;
    this.currentBackground = currentBackground;
    this.nativeAdContainer = nativeAdContainer;
    this.nextBackground = nextBackground;
    this.phoneTempButton = phoneTempButton;
    this.settingsButton = settingsButton;
    this.startButton = startButton;
  }
}
