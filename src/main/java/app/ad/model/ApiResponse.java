/*
 * Read-only status code and message; nothing in the class assigns them.
 */
package app.ad.model;

public class ApiResponse {

    private Integer code;

    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
