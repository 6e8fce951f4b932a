/*
 * Base binding for the exit dialog layout, holding nine final view references: ad containers, a
 * loading indicator, an image, two text views and two buttons. The static inflate methods are the
 * entry point: they inflate R.layout.exit_dialog through the data binding runtime, which picks the
 * concrete subclass and fills these fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.midezo.checker.intouch.R;

@SuppressWarnings("unchecked")
public abstract class ExitDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ProgressBar animationView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final NativeAdLayout nativeAdContainer;

  @NonNull
  public final TextView txtFree;

  @NonNull
  public final TextView txtH;

  protected ExitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adLayout, ProgressBar animationView, Button btnCancel, Button btnYes,
      ImageView img, LinearLayout loadingView, NativeAdLayout nativeAdContainer, TextView txtFree,
      TextView txtH) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.animationView = animationView;
    this.btnCancel = btnCancel;
    this.btnYes = btnYes;
    this.img = img;
    this.loadingView = loadingView;
    this.nativeAdContainer = nativeAdContainer;
    this.txtFree = txtFree;
    this.txtH = txtH;
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default component, which is null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the root is not attached anywhere and its
    // layout_ attributes have no parent to apply to; the caller places the returned root itself.
    return ViewDataBinding.<ExitDialogBinding>inflateInternal(inflater, R.layout.exit_dialog, null, false, component);
  }
}
