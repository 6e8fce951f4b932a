/*
 * Declares view references for a banner ad layout: a FrameLayout and a NativeAdLayout from the
 * Facebook Audience Network SDK, assigned once by the subclass constructor from views that data
 * binding maps.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;

public abstract class BannerAdLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final NativeAdLayout nativeBannerAd;

  protected BannerAdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adLayout, NativeAdLayout nativeBannerAd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.nativeBannerAd = nativeBannerAd;
  }

}
