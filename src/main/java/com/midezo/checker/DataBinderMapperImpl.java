/*
 * Maps layout resource ids to the generated data binding classes for the eight layouts this app
 * binds. A static table turns each layout id into a case number. getDataBinder then checks that
 * the root view's tag equals the expected layout/<name>_0 string before building the binding for
 * that case. collectDependencies adds the base adapters mapper alongside this one.
 */
package com.midezo.checker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityDashboardBindingImpl;
import app.binding.ActivityLanguageBindingImpl;
import app.binding.ActivityMainBindingImpl;
import app.binding.ActivityPhoneTempBindingImpl;
import app.binding.BannerAdLayoutBindingImpl;
import app.binding.ExitDialogBindingImpl;
import app.binding.LanguageItemBindingImpl;
import app.binding.SettingBindingImpl;

import com.midezo.checker.intouch.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the case numbers 1 to 8 used by the switch below; a key
     * that is not present reads as 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(8);

    static {
        layoutIds.put(R.layout.activity_dashboard, 1);
        layoutIds.put(R.layout.activity_language, 2);
        layoutIds.put(R.layout.activity_main, 3);
        layoutIds.put(R.layout.activity_phone_temp, 4);
        layoutIds.put(R.layout.activity_setting, 5);
        layoutIds.put(R.layout.banner_ad_layout, 6);
        layoutIds.put(R.layout.exit_dialog, 7);
        layoutIds.put(R.layout.language_item_layout, 8);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id reads as 0 from the table and gives null instead of an exception.
        int id = layoutIds.get(layoutId);
        if (id <= 0) {
            return null;
        }
        // The tag is checked only for known layouts, and a known layout whose root view has no tag
        // throws RuntimeException.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts only its own layout's tag, so a view inflated from another layout, or
        // one whose tag has a different suffix, throws IllegalArgumentException.
        switch (id) {
            case 1: {
                if ("layout/activity_dashboard_0".equals(tag)) {
                    return new ActivityDashboardBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
            }
            case 2: {
                if ("layout/activity_language_0".equals(tag)) {
                    return new ActivityLanguageBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/activity_phone_temp_0".equals(tag)) {
                    return new ActivityPhoneTempBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_phone_temp is invalid. Received: " + tag);
            }
            // activity_setting is bound by SettingBindingImpl, not an ActivitySettingBindingImpl class.
            case 5: {
                if ("layout/activity_setting_0".equals(tag)) {
                    return new SettingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/banner_ad_layout_0".equals(tag)) {
                    return new BannerAdLayoutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for banner_ad_layout is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/exit_dialog_0".equals(tag)) {
                    return new ExitDialogBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for exit_dialog is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/language_item_layout_0".equals(tag)) {
                    return new LanguageItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for language_item_layout is invalid. Received: " + tag);
            }
        }
        // Reached only if the table held a number that has no case, and the static block stores
        // only 1 to 8.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This overload never builds a binding. It returns null when there are no views, the
        // layout is unknown or the first view has a tag, and it throws when the first view of a
        // known layout has no tag.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
