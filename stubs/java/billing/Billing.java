/*
 * Stand-in for the payment provider (billing) that PayActivity hands a payment to. The provider's SDK, its
 * app and its accounts cannot be had here, so this takes no money and answers every payment unpaid, unless
 * a test's own call to answerPaid(true) has made it answer paid.
 */
package billing;

public class Billing {

	private static volatile boolean paid;

	/** For tests only: makes the following payments answer paid (true) or unpaid (false, the default). */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** Pays the amount for the order's serial number the way named ("alipay", "wechat", "balance"): true when paid. */
	public static boolean pay(String way, String serial, String amount) {
		return paid;
	}
}
