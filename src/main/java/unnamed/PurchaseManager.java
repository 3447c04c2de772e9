/*
 * Runs in-app purchasing either through the app's own shop or through gdx-pay's PurchaseSystem,
 * chosen by AppGame's context value, and acts as the PurchaseObserver for the latter. Registering
 * offers installs the store. Once it is installed, purchases left unverified by earlier runs are
 * sent to the verification server one by one, and only then does the install listener hear
 * success. A purchase started by proceedPurchase3 is handled once: the transaction is serialized
 * to Base64 JSON, stored under "unverified_purchases" and posted for verification. It is removed
 * from that list only when the server answers with success. The listener fields are set by the
 * request methods and read by the callback classes in this package.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseManager implements PurchaseObserver
{

	/**
	 * Shared instance, created lazily by getInstance.
	 */
	public static PurchaseManager instance;
	/**
	 * Set by registerAvailablePurchases and read by InstallCallback, hence package access.
	 */
	PurchaseCallback2 installListener;
	/**
	 * Set by proceedPurchase3 and read by PurchaseVerifyCallback. It stays set after the purchase
	 * ends, so later store callbacks still reach it.
	 */
	PurchaseListener2 purchaseListener;
	private RestoreListener restoreListener;
	/**
	 * Set only by handleInstall and never cleared here. proceedPurchase3 refuses PurchaseSystem
	 * purchases until it is true.
	 */
	private boolean installed;
	/**
	 * Reset by each purchase request, so handlePurchase processes only the first transaction
	 * reported after that request.
	 */
	private boolean purchaseHandled;

	public static PurchaseManager getInstance()
	{
		if (instance == null)
		{
			instance = new PurchaseManager();
		}

		return instance;
	}

	/**
	 * Public, so instances other than the shared one can be made; only getInstance sets instance.
	 */
	public PurchaseManager()
	{

	}

	// Verifies the stored unverified purchases one after another until none is left or the server fails
	void verifyUnverifiedPurchases2(final VerifyDoneCallback callback)
	{
		ArrayList<String> unverifiedPurchases = PrefsStore.getInstance().getStringList("unverified_purchases");

		DebugOverlay.print("PurchasesHelper", "verifyUnverifiedPurchases() " + unverifiedPurchases.size());

		if (unverifiedPurchases.size() > 0)
		{
			// Only the head is sent. UnverifiedVerifyCallback calls back in, and a successful
			// answer has already removed the head, so the next call sees the next entry. For
			// example, with [A, B]: A succeeds, leaving [B]; B succeeds, leaving an empty list;
			// then callback.onDone runs.
			verifyPurchase2(unverifiedPurchases.get(0), new UnverifiedVerifyCallback(PurchaseManager.this, callback));
		}
		else
		{
			// With nothing stored, the pass finishes at once.
			callback.onDone();
		}
	}

	private void handlePurchaseTransaction(Transaction transaction)
	{
		// The Base64 string is both the stored entry and the posted data, so VerifyHttpListener
		// can remove exactly this entry by equality.
		String base64Data = Base64Coder.encodeString(new Gson().toJson(transaction));
		DebugOverlay.log("proceedHandlePurchase() " + transaction.toString());

		if (purchaseListener != null)
		{
			// The listener hears success before the server has verified anything; the verdict
			// follows later through onVerified.
			purchaseListener.onPurchaseSucceeded();
		}

		// Kept until the server has verified the purchase
		ArrayList<String> unverifiedPurchases = PrefsStore.getInstance().getStringList("unverified_purchases");
		unverifiedPurchases.add(base64Data);
		PrefsStore.getInstance().putStringList("unverified_purchases", unverifiedPurchases);

		verifyPurchase2(base64Data, new PurchaseVerifyCallback(this, transaction));
	}

	private void verifyPurchase2(final String purchaseData, final VerifyCallback callback)
	{
		DebugOverlay.print("PurchasesHelper", "verifyPurchase()");

		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(ApiHost.url("https://items.game-server.example/verify"));
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("api_key", ServerApi.getInstance().getApiKey());
		paramsMap.put("data", purchaseData);
		DebugOverlay.log("base64Data:" + purchaseData);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(paramsMap));
		httpRequest.setTimeOut(15000);

		// The request runs asynchronously, and its outcome reaches callback through
		// VerifyHttpListener.
		Gdx.net.sendHttpRequest(httpRequest, new VerifyHttpListener(PurchaseManager.this, purchaseData, callback));
	}

	public String getLocalPrice(String identifier)
	{
		String result = "";

		// A gold value of 1 delegates to the shop; any other value reads and normalizes
		// PurchaseSystem's pricing string.
		if (AppGame.getContext().getGold() == 1)
		{
			result = AppGame.getContext().getShop().getLocalPrice(identifier);
		}
		else
		{
			// For example, "1,99EUR" becomes "1.99 eur". Any exception leaves result at its
			// initial value.
			try
			{
				// Lower case, decimal point, and a space between digits and letters
				result = PurchaseSystem.getInformation(identifier).getLocalPricing().toLowerCase().replace(',', '.')
						.replaceAll("(?<=[A-Za-z])(?=[0-9])|(?<=[0-9])(?=[A-Za-z])", " ");

			}
			catch (Exception e)
			{
			}
		}

		return result;
	}

	public void restorePurchases(RestoreListener listener)
	{
		this.restoreListener = listener;

		// With PurchaseSystem, the results arrive in handleRestore or handleRestoreError, which
		// report to the listener stored above.
		if (AppGame.getContextValue() == 1)
		{
			AppGame.getContext().getShop().install();
		}
		else
		{
			PurchaseSystem.purchaseRestore();
		}
	}

	public void registerAvailablePurchases(Array<StoreItem> storeItems, final PurchaseCallback2 callback)
	{
		this.installListener = callback;

		// Context 1 hands the offers to the shop. Context 3 skips store setup and goes straight to
		// handleInstall. Context 2 installs PurchaseSystem with each item's sku as an entitlement
		// offer. Any other value calls nothing, so callback is never invoked.
		if (AppGame.getContextValue() == 1)
		{
			AppGame.getContext().getShop().registerOffers(storeItems);
		}
		else if (AppGame.getContextValue() == 3)
		{
			handleInstall();
		}
		else if (AppGame.getContextValue() == 2)
		{
			PurchaseSystem.onAppRestarted();

			// Without a store manager, the callback hears false at once and installed stays false.
			if (!PurchaseSystem.hasManager())
			{
				DebugOverlay.warn("PurchasesHelper", "registerAvailablePurchases hasManager false");
				callback.onPurchasesInitialized(false);
			}
			else
			{
				PurchaseManagerConfig pmc = new PurchaseManagerConfig();
				for (StoreItem item : storeItems)
				{
					Offer offer = new Offer();
					offer.setIdentifier(item.sku);
					offer.setType(OfferType.ENTITLEMENT);
					pmc.addOffer(offer);
				}

				// This object becomes the observer: success arrives in handleInstall and failure
				// in handleInstallError.
				PurchaseSystem.install(this, pmc);
			}
		}

	}

	public void proceedPurchase3(String identifier, final PurchaseListener2 listener)
	{
		if (AppGame.getContextValue() == 1)
		{
			purchaseHandled = false;
			// Set first: a store may answer before purchaseItem returns.
			this.purchaseListener = listener;
			AppGame.getContext().getShop().purchaseItem(identifier);
		}
		else
		{
			if (installed)
			{
				purchaseHandled = false;
				this.purchaseListener = listener;
				PurchaseSystem.purchase(identifier);
			}
			else
			{
				// No listener is called on this path, so the caller hears nothing back.
				DebugOverlay.warn("PurchasesHelper", "proceedPurchase() not installed successfully");
			}
		}

	}

	public int getPriceInCents2(String identifier)
	{
		int price = 0;

		try
		{
			price = PurchaseSystem.getInformation(identifier).getPriceInCents();
		}
		catch (Exception e)
		{
			// On failure the price stays 0.
			e.printStackTrace();
		}

		return price;
	}

	public boolean isInstalled()
	{
		return installed;
	}

	public String getStoreName()
	{
		return AppGame.getContextValue() == 2 ? PurchaseSystem.storeName() : "GooglePlay";
	}

	@Override
	public void handleInstall()
	{
		DebugOverlay.print("PurchasesHelper", "handleInstall()");
		// Set before the leftover verification finishes, so purchases may start while it runs. The
		// install listener hears true only when InstallCallback runs at the end of the pass.
		installed = true;

		verifyUnverifiedPurchases2(new InstallCallback(PurchaseManager.this));
	}

	@Override
	public void handleInstallError(Throwable e)
	{
		DebugOverlay.print("PurchasesHelper", "handleInstallError()");
		if (e != null)
		{
			e.printStackTrace();
		}

		if (installListener != null)
		{
			installListener.onPurchasesInitialized(false);
		}
	}

	@Override
	public void handlePurchase(Transaction transaction)
	{
		if (purchaseHandled)
		{
			DebugOverlay.print("PurchasesHelper", "SKIPPING HANDLE PURCHASE wasPurchaseHandled true");
			return;
		}

		// Marked before the outcome is known, so any further transaction is skipped until the next
		// proceedPurchase3.
		purchaseHandled = true;

		boolean isPurchased = transaction.isPurchased();

		DebugOverlay.print("PurchasesHelper", "handlePurchase() " + isPurchased);

		// With no listener, neither branch runs, and the transaction is neither stored nor
		// verified.
		if (!isPurchased && purchaseListener != null)
		{
			purchaseListener.onPurchaseFailed();
		}

		else if (isPurchased && purchaseListener != null)
		{
			handlePurchaseTransaction(transaction);
		}
	}

	@Override
	public void handlePurchaseCanceled()
	{
		DebugOverlay.print("PurchasesHelper", "handlePurchaseCanceled()");
		if (purchaseListener != null)
		{
			purchaseListener.onPurchaseCanceled();
		}
	}

	@Override
	public void handlePurchaseError(Throwable e)
	{
		DebugOverlay.print("PurchasesHelper", "handlePurchaseError()");
		if (e != null)
		{
			e.printStackTrace();
		}

		if (purchaseListener != null)
		{
			purchaseListener.onPurchaseFailed();
		}
	}

	@Override
	public void handleRestore(Transaction[] transactions)
	{
		DebugOverlay.print("PurchasesHelper", "handleRestore()");

		Array<String> purchaseIds = new Array<String>();

		// Only the identifiers are passed on, in the store's order, including any repeats.
		for (Transaction transaction : transactions)
		{
			purchaseIds.add(transaction.getIdentifier());
		}

		if (restoreListener != null)
		{
			restoreListener.onRestored(purchaseIds);
		}
	}

	@Override
	public void handleRestoreError(Throwable e)
	{
		DebugOverlay.print("PurchasesHelper", "handleRestoreError()");

		e.printStackTrace();
		if (restoreListener != null)
		{
			restoreListener.onRestoreFailed();
		}
	}

}
