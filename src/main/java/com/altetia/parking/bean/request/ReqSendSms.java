package com.altetia.parking.bean.request;

public class ReqSendSms extends ReqBase {

	public String mobile;
	/**
	 * type defaults to 1 unless the caller sets another value.
	 */
	public int type=1;

}
