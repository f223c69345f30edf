/*
 * Feedback request; phone defaults empty and os to "android".
 */
package com.altetia.parking.bean.request;

public class ReqFeedback extends ReqBase {

	public String notes;

	public String phone ="";

	public String os = "android";

}
