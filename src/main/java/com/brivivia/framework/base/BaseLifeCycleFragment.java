package com.brivivia.framework.base;

import androidx.fragment.app.Fragment;

/**
 * 生命周期Fragment基类
 */
public abstract class BaseLifeCycleFragment extends Fragment {
}
