/*
 * Defines the local error codes that ExceptionEngine places on ApiException. SUCCESS_SERVER is 1,
 * set apart from the failure codes in the 1000 and 5000 ranges.
 */
package com.evtatro.tosipai.http.exception;

public class ERROR {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORD_ERROR = 1002;
    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 1003;

    /**
     * 缓存出错
     */
    public static final int  CompositeERRO = 1004;


    /**
     * 未授权
     */
    public static final int ERROR_NO_PREMESSION = 1005;

    /**
     * 服务器上传失败
     */
    public static final int ERROR_UPLOAD = 5000;

    public static final int SUCCESS_SERVER = 1;

    /**
     * Has the same value, 1004, as CompositeERRO, so a check on the code cannot tell the two
     * apart.
     */
    public static final int CACHE_ERROR = 1004;
}
