package app.auth;

/**
 * The open-platform authorisation reply's data: the token once authorised (code 9000), or what the
 * authorisation dialog shows (codes 0 and 9004).
 */
public class AuthInfo {
    public String access_token;
    public String unionUID;
    public String expires;
    public String logo;
    public String name;
    public String[] tips;
}
