package common.files.task;

import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;

/**
 * Fetches one page of the shop list and tells the handler: what 200 with the reply text, 404 when
 * the address is not found, 100 when the request failed.
 */
public class ShopListRequest implements Runnable {
	private final Handler handler;
	private final String url;

	public ShopListRequest(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		AjaxStatus status = new AjaxStatus();
		String body = new BeeCallback<String>().url(url).type(String.class).fetch(status);
		Message msg = handler.obtainMessage();
		if (body != null) {
			msg.what = 200;
			msg.obj = body;
		} else {
			msg.what = status.getCode() == 404 ? 404 : 100;
		}
		handler.sendMessage(msg);
	}
}
