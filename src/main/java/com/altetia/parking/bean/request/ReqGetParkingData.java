/*
 * Paged parking query around a lat/lon within a distance.
 */
package com.altetia.parking.bean.request;

public class ReqGetParkingData extends ReqBase {

	public double lat;

	public double lon;

	public int pagesize;

	public int pagenum;

	public int distance;
}
