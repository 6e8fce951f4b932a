/*
 * Wraps one Context to answer permission and package lookups through its PackageManager, and to
 * tell whether the process on the other end of a Binder call is an instant app. Package lookups
 * pass PackageManager.NameNotFoundException straight to the caller when the package name is
 * unknown. isCallerInstantApp picks its source by caller: this process goes through
 * InstantAppDetector's cached check, and other callers are looked up by uid on API O and above.
 */
package app.access;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import compat.ApiLevel;

import util.ValuePair;

public class PackageContextHelper {
  @RecentlyNonNull
  protected final Context context;
  
  public PackageContextHelper(@RecentlyNonNull Context context) {
    this.context = context;
  }
  
  public int checkCallingOrSelfPermission(@RecentlyNonNull String permission) {
    return this.context.checkCallingOrSelfPermission(permission);
  }
  
  public int checkPackagePermission(@RecentlyNonNull String permission, @RecentlyNonNull String packageName) {
    return this.context.getPackageManager().checkPermission(permission, packageName);
  }
  
  @RecentlyNonNull
  public ApplicationInfo getApplicationInfo(@RecentlyNonNull String packageName, int flags)
    throws PackageManager.NameNotFoundException
  {
    return this.context.getPackageManager().getApplicationInfo(packageName, flags);
  }
  
  @RecentlyNonNull
  public CharSequence getAppLabel(@RecentlyNonNull String packageName)
    throws PackageManager.NameNotFoundException
  {
    return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
  }
  
  @RecentlyNonNull
  public ValuePair<CharSequence, Drawable> getAppLabelAndIcon(@RecentlyNonNull String packageName)
    throws PackageManager.NameNotFoundException
  {
    // One ApplicationInfo lookup with flags 0 serves both the label and the icon, so both describe
    // the same package state.
    ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(packageName, 0);
    return ValuePair.of(this.context.getPackageManager().getApplicationLabel(applicationInfo), this.context.getPackageManager().getApplicationIcon(applicationInfo));
  }
  
  @RecentlyNonNull
  public PackageInfo getPackageInfo(@RecentlyNonNull String packageName, int flags)
    throws PackageManager.NameNotFoundException
  {
    return this.context.getPackageManager().getPackageInfo(packageName, flags);
  }
  
  public boolean isCallerInstantApp()
  {
    // When the calling uid is this process's own uid, including calls not made through Binder, the
    // question is about this app, and the cached detector answers it.
    if (Binder.getCallingUid() == android.os.Process.myUid())
      return InstantAppDetector.isInstantApp(this.context);
    String nameForUid;
    // Other callers are checked only on API O and above, and only when their uid maps to a name;
    // in every other case the method answers false.
    if ((ApiLevel.isAtLeastO()) && ((nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid())) != null))
      return this.context.getPackageManager().isInstantApp(nameForUid);
    return false;
  }
}
