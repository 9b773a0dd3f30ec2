/*
 * Request parameters for a verification code: a country code and a mobile number, both as public
 * strings.
 */
package mobile.xinhuamm.model.user;

public class VerifyCodeParam {
    public String CountryCode;
    public String Mobile;
}
