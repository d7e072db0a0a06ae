/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid: no
 * purchase goes through, so the app stays free. Only a test's own call to setPremium changes that.
 */
package net.fenromex.bodyweight.Billing;

public class Store {

    private static boolean premium = false;

    public static boolean isPremium() {
        return premium;
    }

    /**
     * Asks the store to buy premium and returns whether the app is paid for afterwards.
     */
    public static boolean purchasePremium() {
        return premium;
    }

    public static void setPremium(boolean paid) {
        premium = paid;
    }
}
