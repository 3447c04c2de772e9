/*
 * Turns the response to a reward-item HTTP request into a single boolean for an optional callback.
 * The result is true only for status 200 with a JSON body whose "success" is true. Cancellation,
 * failure, any other status or a false flag all give false.
 */
package unnamed;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class RewardItemHttpListener implements Net.HttpResponseListener {
	final ItemManager itemManager;
	final ResultCallback callback;

	RewardItemHttpListener(ItemManager itemManager, ResultCallback callback){
		this.itemManager = itemManager;
		this.callback = callback;
	}
	@Override
	public void cancelled() {
		DebugOverlay.print("ItemDataHelper", "update email cancelled()");
		if (callback != null) callback.onToggled(false);
	}

	@Override
	public void failed(Throwable t) {
		t.printStackTrace();
		DebugOverlay.print("ItemDataHelper", "reward item failed()");
		if (callback != null) callback.onToggled(false);
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse response) {
		DebugOverlay.print("ItemDataHelper", "handleHttpResponse()");
		// The body is parsed only on status 200. Without a "success" field, JsonValue.getBoolean
		// throws instead of reporting false.
		if (response.getStatus().getStatusCode() == 200) {
			final JsonValue json = new JsonReader().parse(response.getResultAsString());
			final boolean resultOK = json.getBoolean("success");
			if (resultOK) {
				if (callback != null) callback.onToggled(true);
			} else {
				DebugOverlay.print("ItemDataHelper", "reward item sumting wong " + resultOK);
				if (callback != null) callback.onToggled(false);
			}
		} else {
			DebugOverlay.print("ItemDataHelper", "reward item wrong status code "+response.getStatus().getStatusCode());
			if (callback != null) callback.onToggled(false);
		}
	}
}
