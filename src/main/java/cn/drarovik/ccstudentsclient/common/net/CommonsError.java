package cn.drarovik.ccstudentsclient.common.net;

/**
 * A failure the server reported (its returnNo/code and message), or a local one with code "-9999".
 */
public class CommonsError extends Exception {
    private final String code;
    private final String msg;

    public CommonsError(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
