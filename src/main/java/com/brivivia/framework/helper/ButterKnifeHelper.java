/*
 * Binding entry points with no effect: callers receive null as the unbinder and may hand it back
 * to unbind.
 */
package com.brivivia.framework.helper;

import android.view.View;

/**
 * 视图绑定（未使用注解绑定，均为空操作）
 */
public class ButterKnifeHelper {

    public static Object bind(Object target) {
        return null;
    }

    public static Object bind(Object target, View root) {
        return null;
    }

    public static void unbind(Object unbinder) {
    }
}
