/*
 * Password reset request with mobile, new password and captcha.
 */
package com.altetia.parking.bean.request;

public class ReqRetrievePwd extends ReqBase {

	public String mobile;
	public String pwd1;
	public String captcha;

}
