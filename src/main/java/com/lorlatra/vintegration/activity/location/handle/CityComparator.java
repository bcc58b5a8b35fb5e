/*
 * Orders CmmCityM entries by their sort letter for an index list. "@" comes first, then "热门城市",
 * then plain string order, with "#" last. Equal letters compare as 0.
 */
package com.lorlatra.vintegration.activity.location.handle;

import com.lorlatra.vintegration.db.tables.CmmCityM;

import java.util.Comparator;

/**
 * 按照字母排序
 */
public class CityComparator implements Comparator{

	public int compareCities(CmmCityM city1, CmmCityM city2) {
		int flag = -1;

		// Every check reads getSortLetters on both cities, so each must be non-null. Example: "@"
		// against "#" returns -1 at the next test, and "#" against "@" returns 1 one test later.
		if(city1.getSortLetters().equals(city2.getSortLetters())){
			flag = 0;
		} else if(city1.getSortLetters().equals("@") || city2.getSortLetters().equals("#")){
			// '@'的优先级最高，'#'的优先级最低
			flag = -1;
		} else if(city1.getSortLetters().equals("#") || city2.getSortLetters().equals("@")) {
			flag = 1;
		} else if(city1.getSortLetters().equals("热门城市") && !city2.getSortLetters().equals("热门城市")){
			//"热门城市"的优先级仅次于"@"
			flag = -1;
		} else if(!city1.getSortLetters().equals("热门城市") && city2.getSortLetters().equals("热门城市")){
			flag = 1;
		} else {
			flag = city1.getSortLetters().compareTo(city2.getSortLetters());
		}
		return flag;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareCities((CmmCityM) o1, (CmmCityM) o2);
	}
}
