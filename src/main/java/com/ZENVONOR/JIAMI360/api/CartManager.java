/*
 * Wraps the server's cart and checkout endpoints and keeps the latest results in public fields for
 * screens to read. Each public method builds a protocol request carrying the current Session and
 * serializes it into a single "json" form parameter. It then posts the request through the
 * inherited aq instance with a callback, usually showing a loading dialog. When the reply arrives,
 * the callback parses it into the matching response type and copies the data into this object's
 * fields. Only after that does it call OnMessageResponse, so listeners always see updated state.
 * The constructor records itself as the shared instance that getInstance returns.
 */
package com.ZENVONOR.JIAMI360.api;

import android.content.Context;

import com.ZENVONOR.JIAMI360.R;
import com.ZENVONOR.JIAMI360.protocol.Address;
import com.ZENVONOR.JIAMI360.protocol.CartDeleteRequest;
import com.ZENVONOR.JIAMI360.protocol.CartItem;
import com.ZENVONOR.JIAMI360.protocol.CartListRequest;
import com.ZENVONOR.JIAMI360.protocol.CartListResponse;
import com.ZENVONOR.JIAMI360.protocol.CartPayload;
import com.ZENVONOR.JIAMI360.protocol.CartSummary;
import com.ZENVONOR.JIAMI360.protocol.CartUpdateRequest;
import com.ZENVONOR.JIAMI360.protocol.CheckOrderRequest;
import com.ZENVONOR.JIAMI360.protocol.CheckOrderResponse;
import com.ZENVONOR.JIAMI360.protocol.CommonResponse;
import com.ZENVONOR.JIAMI360.protocol.FlowDoneRequest;
import com.ZENVONOR.JIAMI360.protocol.FlowDoneResponse;
import com.ZENVONOR.JIAMI360.protocol.IntegralData;
import com.ZENVONOR.JIAMI360.protocol.IntegralRequest;
import com.ZENVONOR.JIAMI360.protocol.IntegralResponse;
import com.ZENVONOR.JIAMI360.protocol.OrderExtra;
import com.ZENVONOR.JIAMI360.protocol.OrderPromotion;
import com.ZENVONOR.JIAMI360.protocol.Session;
import com.ZENVONOR.JIAMI360.protocol.CheckOrderData;
import com.ZENVONOR.JIAMI360.protocol.FlowDoneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartManager extends com.braneza.BeeFramework.model.BaseModel {
	/**
	 * Set by every constructor call, so getInstance returns the most recently created manager, or
	 * null if none has been built yet.
	 */
	private static CartManager instance = null;

	/**
	 * Cart summary from the last successful /cart/list reply; it stays null until one arrives.
	 */
	public CartSummary summary;
	/**
	 * Items from the last successful cart load; the list object is reused and refilled rather than
	 * replaced.
	 */
	public ArrayList<CartItem> items = new ArrayList<CartItem>();
	/**
	 * Sum of the quantities in items, recomputed from zero on each successful cart load.
	 */
	public int count;

	/**
	 * Address returned by the last successful checkOrder call.
	 */
	public Address orderInfo;
	/**
	 * Goods list from checkOrder, kept apart from items so the checkout view does not disturb the
	 * cart view.
	 */
	public ArrayList<CartItem> checkOrderItems = new ArrayList<CartItem>();

	/**
	 * Both lists are cleared and refilled on each successful checkOrder, so they never mix results
	 * from two calls.
	 */
	public ArrayList<OrderPromotion> promotions = new ArrayList<OrderPromotion>();
	public ArrayList<OrderExtra> extras = new ArrayList<OrderExtra>();

	/**
	 * Order number set by a successful submitOrder; it keeps its previous value when a submission
	 * fails.
	 */
	public int orderId;
	/**
	 * Full text of the last successful checkOrder reply, for readers that need fields not copied
	 * into the typed members.
	 */
	public String rawJson;
	public CartManager(Context context) {
		super(context);
		instance = this;
	}

	public static CartManager getInstance() {
		return instance;
	}

	/**
	 * Fetches the cart with a loading dialog and replaces items, count and summary when the server
	 * reports success.
	 */
	public void loadCart() {

		final CartListRequest request = new CartListRequest();
		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				// Runs the base model's callback handling before any parsing, so it happens even
				// when the reply is null or reports failure.
				CartManager.this.callback(url, json, status);
				try {
					CartListResponse response = new CartListResponse();
					response.fromJson(json);

					if (json != null) {
						if (response.status.succeed == 1) {
							final CartPayload payload = response.data;
							summary = payload.summary;
							final ArrayList<CartItem> items = payload.goodsList;


							// Cleared before the goods-list check, so a successful reply with a
							// null or empty list leaves an empty cart and count 0.
							CartManager.this.items.clear();
							count = 0;

							if (items != null&& items.size() > 0)
							{
								CartManager.this.items.clear();

								for (int i = 0; i < items.size(); i ++)
								{
									final CartItem item = items.get(i);
									CartManager.this.items.add(item);
									// Quantities are summed as parsed integers: two items with
									// quantities "2" and "3" give a count of 5.
									count += Integer.valueOf(item.quantity);
								}

							}
							// Listeners are only notified on success; a failed reply leaves the
							// previous cart untouched and sends no message.
							CartManager.this.OnMessageResponse(url, json, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		// Each request carries the shared Session so the server can identify the user.
		request.session = Session.getInstance();
		Map params = new HashMap<>();
		try {
			// If serialization throws, the map stays empty and the request is still sent without
			// the json parameter.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String url = "/cart/list";
		// The url is relative; the base address is added elsewhere before the request goes out.
		cb.url(url).type(JSONObject.class).params(params);
		
		final com.braneza.BeeFramework.view.LoadingDialog progress = new com.braneza.BeeFramework.view.LoadingDialog(this.mContext, this.mContext.getResources().getString(R.string.hold_on));
		// Binding the dialog to aq makes it show while this ajax call runs.
		aq.progress(progress.progressDialog);
		aq.ajax(cb);

	}

	/**
	 * Asks the server to prepare checkout and stores the address, goods, extras, promotions and
	 * raw reply for the confirmation screen.
	 */
	public void checkOrder() {
		final CheckOrderRequest request = new CheckOrderRequest();
		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				CartManager.this.callback(url, json, status);

				try {
					CheckOrderResponse response = new CheckOrderResponse();
					response.fromJson(json);

					if (json != null) {
						if (response.status.succeed == 1) {
							final CheckOrderData data = response.data;
							orderInfo = data.address;

							final ArrayList<CartItem> items = data.goodsList;

							// Cleared on every successful reply, so a null goods list leaves the
							// checkout list empty rather than stale.
							checkOrderItems.clear();
							if (items != null&& items.size() > 0)
							{
								checkOrderItems.addAll(items);

							}

							rawJson = json.toString();
							final ArrayList<OrderExtra> extras = data.extras;
							CartManager.this.extras.clear();
							if (extras != null&& extras.size() > 0)
							{
								CartManager.this.extras.addAll(extras);
							}

							final ArrayList<OrderPromotion> promotions = data.promotions;
							CartManager.this.promotions.clear();
							if (promotions != null&& promotions.size() > 0)
							{
								CartManager.this.promotions.addAll(promotions);
							}
							
						}
						// Unlike loadCart, this runs for any non-null reply, so listeners must
						// check the status themselves before trusting the fields.
						CartManager.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		request.session = Session.getInstance();
		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String url = "/flow/checkOrder";
		cb.url(url).type(JSONObject.class).params(params);

		final com.braneza.BeeFramework.view.LoadingDialog progress = new com.braneza.BeeFramework.view.LoadingDialog(this.mContext, this.mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.progressDialog);
		aq.ajax(cb);
	}
	
	/**
	 * Same request and state update as loadCart, but it shows no loading dialog and skips the base
	 * callback, for quiet background refreshes.
	 */
	public void reloadCart() {
		final CartListRequest request = new CartListRequest();
		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				try {
					CartListResponse response = new CartListResponse();
					response.fromJson(json);

					if (json != null) {
						if (response.status.succeed == 1) {
							final CartPayload payload = response.data;
							summary = payload.summary;
							final ArrayList<CartItem> items = payload.goodsList;


							CartManager.this.items.clear();
							count = 0;

							if (items != null&& items.size() > 0)
							{
								CartManager.this.items.clear();

								for (int i = 0; i < items.size(); i ++)
								{
									final CartItem item = items.get(i);
									CartManager.this.items.add(item);
									count += Integer.valueOf(item.quantity);
								}

							}
							CartManager.this.OnMessageResponse(url, json, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		request.session = Session.getInstance();
		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String url = "/cart/list";
		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
	
	/**
	 * Removes one cart line, or the whole cart when the id is -1; the local items list is not
	 * changed, so callers reload the cart afterwards.
	 */
	public void deleteCartItem(int cartId) {
		final CartDeleteRequest request = new CartDeleteRequest();
		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				CartManager.this.callback(url, json, status);

				try {
					CommonResponse response = new CommonResponse();
					response.fromJson(json);

					if (json != null) {
						if (response.status.succeed == 1) {
							CartManager.this.OnMessageResponse(url, json, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		request.session = Session.getInstance();
		// The id is serialized even for delete_all; the -1 value then travels in the request body.
		request.cartId = cartId;
		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "/cart/delete";
		// an id of -1 empties the whole cart
		if (cartId == -1) {
			url = "/cart/delete_all";
		}
		
		// The url is set here, after the endpoint has been chosen.
		cb.url(url).type(JSONObject.class).params(params);

		final com.braneza.BeeFramework.view.LoadingDialog progress = new com.braneza.BeeFramework.view.LoadingDialog(this.mContext, this.mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.progressDialog);
		aq.ajax(cb);
	}
	
	/**
	 * Sends a new quantity for one cart line. Local items and count stay as they are until the
	 * cart is reloaded.
	 */
	public void updateCartItem(int quantity, int itemId) {

		final CartUpdateRequest request = new CartUpdateRequest();
		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				CartManager.this.callback(url, json, status);
				try {
					CommonResponse response = new CommonResponse();
					response.fromJson(json);
					
					if (json != null) {
						int succeed = response.status.succeed;
						// Listeners are notified for every non-null reply, whether succeed is 1 or
						// not.
						CartManager.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		request.session = Session.getInstance();
		request.quantity = quantity;
		request.itemId = itemId;
		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String url = "/cart/update";
		cb.url(url).type(JSONObject.class).params(params);

		final com.braneza.BeeFramework.view.LoadingDialog progress = new com.braneza.BeeFramework.view.LoadingDialog(this.mContext, this.mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.progressDialog);
		aq.ajax(cb);
	}

	/**
	 * Places the order with the chosen shipping, payment, extra, remark, points and bonus, and
	 * records the new order id on success. integral and acquiredintegral must not be null, because
	 * equals is called on them.
	 */
	public void submitOrder(String shippingId, String payment, String extraId, String remark, String integral, String bonus, String acquiredintegral) {
		final FlowDoneRequest request = new FlowDoneRequest();
		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				CartManager.this.callback(url, json, status);
				try {
					FlowDoneResponse response = new FlowDoneResponse();
					response.fromJson(json);
					
					if (json != null) {
						if (response.status.succeed == 1) {
							final FlowDoneData data = response.data;
							// Stored before listeners are notified, so they can read orderId
							// straight away.
							orderId = data.orderId;

							CartManager.this.OnMessageResponse(url, json, status);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = Session.getInstance();
		request.shippingId = shippingId;
		request.payment = payment;
		request.extraId = extraId;
		request.remark = remark;
		// "-1" means not supplied: the request field stays unset, so the server gets no value for
		// it. For example, integral "-1" with acquiredintegral "200" sends only the acquired
		// value.
		if (!acquiredintegral.equals("-1"))
			request.acquiredIntegral = acquiredintegral;
		if (!integral.equals("-1"))
			request.integral = integral;
		request.bonus = bonus;

		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String url = "/flow/done";
		cb.url(url).type(JSONObject.class).params(params);

		final com.braneza.BeeFramework.view.LoadingDialog progress = new com.braneza.BeeFramework.view.LoadingDialog(this.mContext, this.mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.progressDialog);
		aq.ajax(cb);
	}
	
	/**
	 * Checks a points amount with the server without a loading dialog. Nothing is stored on the
	 * manager, so listeners must read the figures from the reply json themselves.
	 */
	public void validateIntegral(String value) {
		final IntegralRequest request = new IntegralRequest();

		final com.braneza.BeeFramework.model.BeeCallback<JSONObject> cb = new com.braneza.BeeFramework.model.BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status) {
				CartManager.this.callback(url, json, status);
				try {
					IntegralResponse response = new IntegralResponse();
					response.fromJson(json);
					
					if (json != null) {
						if (response.status.succeed == 1) {
							final IntegralData data = response.data;

							final String valid_money = data.validMoney;
							final String valid_integral = data.validIntegral;
							CartManager.this.OnMessageResponse(url, json, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		request.session = Session.getInstance();
		request.integral = value;
		Map params = new HashMap<>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "/validate/integral";
		cb.url(url).type(JSONObject.class).params(params);
		aq.ajax(cb);
	}
}
