/*
 * Turns any Throwable from a network call into an ApiException that carries an error code and a
 * Chinese message for the user. handleException tests the type in a fixed order and returns from
 * the first branch that matches. Server-side exceptions keep their own code and message. A
 * CompositeException is resolved by scanning its children, and anything that does not match
 * becomes UNKNOWN with the throwable's own message.
 */
package com.evtatro.tosipai.http.exception;

import android.net.ParseException;
import android.util.Log;

import com.google.gson.JsonParseException;

import io.reactivex.exceptions.CompositeException;
import io.rx_cache2.RxCacheException;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;

public class ExceptionEngine {
    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int SERVER_ERROR = 512;
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e != null) {
            Log.e("error:", e.toString());
        }
        if (e instanceof HttpException) {

            HttpException httpException = (HttpException) e;

            ex = new ApiException(e, ERROR.HTTP_ERROR);
            // The code stays HTTP_ERROR and only the message depends on the status. For example,
            // 500 reads 服务端异常, but 503 is not listed, so it falls to the default and reads 网络错误.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVER_ERROR:
                    ex.setDisplayMessage("服务端异常");
                    break;
                default:
                    ex.setDisplayMessage("网络错误");
                    break;
            }

            return ex;
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            ex = new ApiException(resultException, resultException.getCode());
            ex.setDisplayMessage(resultException.getMsg());

            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Parse failures from Gson, org.json and android.net all share the single code
            // PARSE_ERROR.
            ex = new ApiException(e, ERROR.PARSE_ERROR);
            ex.setDisplayMessage("解析错误");

            return ex;
        } else if (e instanceof ConnectException) {

            ex = new ApiException(e, ERROR.NETWORD_ERROR);
            ex.setDisplayMessage("网络异常,连接超时");


            return ex;
        } else if (e instanceof SocketTimeoutException) {
            // Unlike the ConnectException branch above, a socket timeout gets code UNKNOWN,
            // although it shows the same message.
            ex = new ApiException(e, ERROR.UNKNOWN);
            ex.setDisplayMessage("网络异常,连接超时");

            return ex;
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, ERROR.UNKNOWN);
            ex.setDisplayMessage("网络异常");
            return ex;
        } else if(e instanceof NoDataException){
            // Passes NoDataException's own code and message through, in the same way as the
            // ServerException branch.
            ex = new ApiException(e, ((NoDataException) e).getCode());
            ex.setDisplayMessage(((NoDataException) e).getMsg());
            return ex;
        }else if(e instanceof UploadException){
            ex = new ApiException(e, ERROR.ERROR_UPLOAD);
            ex.setDisplayMessage("上传失败请重试!!!");
            return ex;
        } else if(e instanceof SecurityException){
            ex = new ApiException(e, ERROR.ERROR_NO_PREMESSION);
            ex.setDisplayMessage("没有获取到权限");
            return ex;
        }else if(e instanceof CompositeException){
            CompositeException error = (CompositeException) e;

            ex = new ApiException(e, ERROR.CACHE_ERROR);
            ex.setDisplayMessage("缓存出错");
            // 逐个检查组合异常中的子异常，后出现的覆盖先出现的
            List<Throwable> childTh = error.getExceptions();
            for (Throwable th : childTh) {
                // Network-type children map to HTTP_ERROR here rather than NETWORD_ERROR as at the
                // top level. The continue skips the server checks below.
                if(th instanceof java.net.SocketTimeoutException){
                    ex = new ApiException(e, ERROR.HTTP_ERROR);
                    ex.setDisplayMessage("网络异常,连接超时");
                    continue;
                }else if(th instanceof ConnectException){
                    ex = new ApiException(e, ERROR.HTTP_ERROR);
                    ex.setDisplayMessage("网络异常,连接超时");
                    continue;
                }else if(th instanceof UnknownHostException){
                    ex = new ApiException(e, ERROR.HTTP_ERROR);
                    ex.setDisplayMessage("网络异常,连接超时");
                    continue;
                }else if(th instanceof RxCacheException){
                    continue;
                }

                 // Trace for children [SocketTimeoutException, ServerException with code 302]: the
                 // first sets HTTP_ERROR, then the second replaces it with 302 and the server's
                 // message. In the reverse order, the result would be HTTP_ERROR.
                 if(th instanceof NoDataException){
                     // Unlike the top-level branch, this wraps the child rather than the
                     // composite, and the message comes from getMessage rather than getMsg.
                     ex = new ApiException(th, ((NoDataException) th).getCode());
                     ex.setDisplayMessage(th.getMessage());
                }else if(th instanceof ServerException){
                     ex = new ApiException(th, ((ServerException) th).getCode());
                     ex.setDisplayMessage(((ServerException) th).getMsg());
                 }
            }
            return ex;

        }else {
            // The display text is the raw message, which may be null; getDisplayMessage then falls
            // back to the localized message.
            ex = new ApiException(e, ERROR.UNKNOWN);
            ex.setDisplayMessage(e.getMessage());
            return ex;
        }
    }
}
