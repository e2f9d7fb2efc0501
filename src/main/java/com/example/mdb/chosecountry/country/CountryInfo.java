/*
 * A plain country record. The constructor derives normalizedCode by removing hyphens and
 * whitespace, so "+1 -264" becomes "+1264"; a null dial code leaves it null.
 */
package com.example.mdb.chosecountry.country;

public class CountryInfo {

	/**
	 * 名字
	 */
	public String name;
	/**
	 * 拨号代码
	 */
	public String dialCode;
	/**
	 * 地区编码
	 */
	public String region;
	/**
	 * 去掉"-"和空白之后的拨号代码
	 */
	public String normalizedCode;

	/**
	 * 构造方法
	 */
	public CountryInfo(String name, String dialCode, String region) {
		this.name = name;
		this.dialCode = dialCode;
		this.region = region;
		if (dialCode != null) {
			this.normalizedCode = dialCode.replaceAll("\\-|\\s","");
		}
	}

}
