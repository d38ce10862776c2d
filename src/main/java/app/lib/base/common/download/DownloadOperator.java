/*
 * IOperator implementation whose constructor ignores the given context and keeps no state.
 */
package app.lib.base.common.download;

import android.content.Context;

import com.brivivia.framework.download.core.IOperator;

/**
 * 下载操作
 */
public class DownloadOperator implements IOperator {

    public DownloadOperator(Context context) {
    }
}
