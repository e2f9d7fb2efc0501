package common.files.parser;

import com.velreren.info.ShopInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the shop list reply: {"data":[{"id","name","address"}, ...]}.
 */
public class ShopInfoParser {

	/** The shops, or null when the reply is not such a list. */
	public List<ShopInfo> parseShopList(String json) {
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			List<ShopInfo> list = new ArrayList<ShopInfo>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				ShopInfo info = new ShopInfo();
				info.id = item.optString("id");
				info.name = item.optString("name");
				info.address = item.optString("address");
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
