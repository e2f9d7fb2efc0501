package com.velreren.info;

/**
 * One shop of the shop list.
 */
public class ShopInfo {
	public String id;
	public String name;
	public String address;
}
