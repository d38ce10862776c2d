package com.brivivia.framework.download.core;

/**
 * 下载配置
 */
public interface IConfig {
}
