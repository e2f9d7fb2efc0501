/*
 * A country row that adds a sortKey for grouping and a detail object that the searcher reads
 * pinyin from.
 */
package com.example.mdb.chosecountry.country;

public class CountryEntry extends CountryInfo {

	public CountryDetail detail = new CountryDetail();
	/**
	 * 用于分组排序的字符串
	 */
	public String sortKey;

	/**
	 * 构造方法
	 */
	public CountryEntry(String name, String dialCode, String region) {
		super(name, dialCode, region);
	}

}
