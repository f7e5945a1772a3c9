/*
 * Keeps one process-wide purchase state in a static int: the Init, Success and Failure setters
 * overwrite it, and getPurchaseStatus returns whichever value was written last.
 */
package com.cylatia.plugin;

/**
 * The purchase state that the engine polls through GooglePlayActivity.GetPurchaseStatus.
 */
public class PurchaseStatus {

	private static final int NONE = 0;
	private static final int SUCCESS = 1;
	private static final int FAILURE = 2;

	private static int purchaseStatus = NONE;

	public static void InitPurchaseStatus() {
		purchaseStatus = NONE;
	}

	public static void SuccessPurchaseStatus() {
		purchaseStatus = SUCCESS;
	}

	public static void FailurePurchaseStatus() {
		purchaseStatus = FAILURE;
	}

	public static int getPurchaseStatus() {
		return purchaseStatus;
	}
}
