/*
 * Stand-in for xUtils 2's view injection (com.lidroid.xutils.ViewUtils), not served from Maven
 * Central: fills each @ViewInject field of the view's class with the child view of that id.
 */
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(View view) {
        for (Field field : view.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(view, view.findViewById(inject.value()));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
