package com.brivivia.framework.download.core;

/**
 * 下载操作
 */
public interface IOperator {
}
