package backend;

/** Test-only: makes a backend stand-in account a member, as a purchase on the store would (a new account has 0, none). */
public final class Subscriptions {
    private Subscriptions() {
    }

    /** Sets the account's SubStatus / SubSource codes. */
    public static void set(BackendServer server, String email, int subStatus, int subSource) {
        synchronized (server) {
            BackendServer.Account a = server.mAccounts.get(email.toLowerCase());
            a.mSubStatus = subStatus;
            a.mSubSource = subSource;
        }
    }
}
