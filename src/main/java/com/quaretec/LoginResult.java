package com.quaretec;

/**
 * 登录结果
 */
public class LoginResult {
    /**
     * 脱敏手机号
     */
    public final String securityPhone;
    /**
     * 鉴权 Token
     */
    public final String opToken;
    /**
     * 登录 Token
     */
    public final String token;
    /**
     * 运营商
     */
    public final String operator;
    /**
     * 隐私协议地址
     */
    public final String privacyUrl;
    /**
     * 隐私协议名称
     */
    public final String privacyName;
    /**
     * 品牌标语
     */
    public final String slogan;

    /**
     * Fields are final and set only here; no argument is checked, so any field may be null. Quaretec
     * fills slogan from the provider name.
     */
    public LoginResult(String securityPhone, String opToken, String token, String operator, String privacyUrl, String privacyName, String slogan) {
        this.securityPhone = securityPhone;
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
        this.privacyUrl = privacyUrl;
        this.privacyName = privacyName;
        this.slogan = slogan;
    }
}
