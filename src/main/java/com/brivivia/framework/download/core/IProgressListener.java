package com.brivivia.framework.download.core;

/**
 * 下载进度监听
 */
public interface IProgressListener {

    /**
     * 下载状态变化，5为下载完成
     *
     * @param file   下载文件
     * @param status 状态
     */
    void onProgressChanged(DownloadFile file, int status);

    /**
     * 下载出错
     *
     * @param file      下载文件
     * @param errorCode 错误码
     */
    void onError(DownloadFile file, int errorCode);
}
