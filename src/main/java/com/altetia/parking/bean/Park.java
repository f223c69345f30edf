/*
 * Serializable value object for one car park, holding its name, coordinates, address, phone, id,
 * price and price text, three ratings, available and total spaces and distance. It is either built
 * empty and filled through setters, or built in one step with the full constructor. No method
 * checks or derives any value, and toString writes every field on one line.
 */
package com.altetia.parking.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping fields changes the computed one
 * and previously serialized instances will no longer deserialize.
 */
public class Park implements Serializable {

	private String name;
	private double lat;
	private double lon;
	private String addr;
	private String phone;
	private String uid;
	private double price;
	private String pricedetail;
	/**
	 * The three ratings are doubles here, whereas ParkInfo keeps its ratings as strings, so
	 * converting between the two needs parsing or formatting.
	 */
	private double overallrate;
	private double servicerate;
	private double envrate;
	private int avlspace;
	private int talspace;
	private double distance;
	
	/**
	 * Leaves strings null and numbers zero until setters run.
	 */
	public Park(){
		
	}
	
	
	/**
	 * Arguments follow field order; price and the three ratings are four doubles in a row, so
	 * swapping any of them still compiles.
	 */
	public Park(String name, double lat, double lon, String addr,
			String phone, String uid, double price, String pricedetail,
			double overallrate, double servicerate, double envrate,
			int avlspace, int talspace, double distance) {
		super();
		this.name = name;
		this.lat = lat;
		this.lon = lon;
		this.addr = addr;
		this.phone = phone;
		this.uid = uid;
		this.price = price;
		this.pricedetail = pricedetail;
		this.overallrate = overallrate;
		this.servicerate = servicerate;
		this.envrate = envrate;
		this.avlspace = avlspace;
		this.talspace = talspace;
		this.distance = distance;
	}


	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getAddr() {
		return addr;
	}

	public String getPhone() {
		return phone;
	}

	public String getUid() {
		return uid;
	}

	public double getPrice() {
		return price;
	}

	public String getPricedetail() {
		return pricedetail;
	}

	public double getOverallrate() {
		return overallrate;
	}

	public double getServicerate() {
		return servicerate;
	}

	public double getEnvrate() {
		return envrate;
	}

	public int getAvlspace() {
		return avlspace;
	}

	public int getTalspace() {
		return talspace;
	}

	public double getDistance() {
		return distance;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPricedetail(String pricedetail) {
		this.pricedetail = pricedetail;
	}

	public void setOverallrate(double overallrate) {
		this.overallrate = overallrate;
	}

	public void setServicerate(double servicerate) {
		this.servicerate = servicerate;
	}

	public void setEnvrate(double envrate) {
		this.envrate = envrate;
	}

	public void setAvlspace(int avlspace) {
		this.avlspace = avlspace;
	}

	public void setTalspace(int talspace) {
		this.talspace = talspace;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public String toString() {
		// Null strings print as the word null, and doubles use Java's default form, e.g. a price
		// of 5 shows as 5.0.
		return "Park{name='" + name + "', lat=" + lat + ", lon=" + lon
				+ ", addr='" + addr + "', phone='" + phone + "', uid='" + uid
				+ "', price=" + price + ", pricedetail='" + pricedetail
				+ "', overallrate=" + overallrate + ", servicerate="
				+ servicerate + ", envrate=" + envrate + ", avlspace="
				+ avlspace + ", talspace=" + talspace + ", distance="
				+ distance + "}";
	}
	
	
}
