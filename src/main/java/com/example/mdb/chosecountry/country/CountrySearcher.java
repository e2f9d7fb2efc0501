/*
 * Filters country entries by a query and extracts section letters for grouping. A query that
 * starts with a digit, '/' or '+' is matched against dial codes and names. Any other query is
 * matched case-insensitively against name, space-stripped region, full pinyin and short pinyin.
 */
package com.example.mdb.chosecountry.country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountrySearcher {

	public CountrySearcher() {
		SearchSupport.init();
	}
	
	/**
	 * 取字符串的首字母，不是字母时返回"#"，空字符串返回null
	 */
	public String getSectionLetter(String str) {
		String positionLetter = null;
		// Null or blank input returns null. A first character that is not A–Z after upper-casing,
		// such as 中, returns "#".
		if (str == null || "".equals(str.trim())) {
			return positionLetter;
		}

		String trimmed = str.trim();
		// 获得排在首位的字母
		positionLetter = trimmed.substring(0, 1).toUpperCase(Locale.CHINESE);

		if (positionLetter.matches("[A-Z]")) {
			positionLetter = positionLetter.toUpperCase(Locale.CHINESE);
		} else {
			positionLetter = "#";
		}
		return positionLetter;
	}

	/**
	 * 输入内容来查询国家/地区列表
	 */
	public List<CountryEntry> searchCountries(String searchText, List<CountryEntry> entries) {
		List<CountryEntry> list = new ArrayList<CountryEntry>();

		// In code mode, "+86 1" normalises to "+861" and is looked for inside each entry's
		// normalizedCode, while the name test uses the raw text.
		if (searchText.matches("^([0-9]|[/+]).*")) {
			String normalizedText = searchText.replaceAll("\\-|\\s","");
			for (CountryEntry entry : entries) {
				String tName = entry.name;
				if (tName != null && searchText != null) {
					// 如果数字跟编码匹配，或者名称包含了搜索内容，,则结果成功
					if ((entry.normalizedCode != null && entry.normalizedCode.contains(normalizedText)) || entry.name.contains(searchText)) {
						// contains compares by reference here, so an entry object listed twice is
						// returned once.
						if (!list.contains(entry)) {
							list.add(entry);
						}
					}
				}
			}
		} else {
			for (CountryEntry entry : entries) {
				String tCode = entry.dialCode,
				tCountry_Name = entry.name;
				if (null != tCode && tCountry_Name != null) {
					if (tCountry_Name.toLowerCase(Locale.CHINESE).contains(
						searchText.toLowerCase(Locale.CHINESE)) || 
						// 所属地区
						entry.region.toLowerCase(Locale.CHINESE).replace(" ", "").contains(
						searchText.toLowerCase(Locale.CHINESE)) || 
						// 全拼
						entry.detail.fullPinyin.toLowerCase(Locale.CHINESE).contains(
						searchText.toLowerCase(Locale.CHINESE)) || 
						// 简拼
						entry.detail.shortPinyin.toLowerCase(Locale.CHINESE).contains(
						searchText.toLowerCase(Locale.CHINESE))){
						if (!list.contains(entry)) {
							list.add(entry);
						}
					}
				}
			}
		}
		return list;
	}
}
