/*
 * Integer error codes for resource downloads: cancellation is the only positive code, -1 is the
 * generic default, and specific failures run from -2 to -6.
 */
package com.ixtavan.maodouldiom.resource.manager;

public class ErrorCode {
    //下载取消错误码
    public static final int CANCELED = 1;
    //默认错误码
    public static final int DEFAULT = -1;
    //网络错误
    public static final int NETWORK_NOT_AVAILABLE = -2;
    //md5校验错误
    public static final int MD5_CHECK_ERROR = -3;
    //解压错误
    public static final int UNZIP_ERROR = -4;
    //添加缓存错误
    public static final int ADD_CACHE_ERROR = -5;
    //文件不可用
    public static final int FILE_NOT_AVAILABLE = -6;
}
