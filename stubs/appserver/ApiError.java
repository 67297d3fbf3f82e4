// Stand-in for the app's own server (part of appserver.AppServer): a refusal that the envelope answers as
// {"code":<code>,"msg":<msg>,"data":null}, with a code the app's callers read (ServerErrorCode, analysis E §7.2).
package appserver;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
