/*
 * Registration request; uname defaults to an empty string.
 */
package com.altetia.parking.bean.request;

public class ReqRegister extends ReqBase {

	public String mobile;
	
	public String pwd;

	public String captcha;

	public String uname  = "";
}
