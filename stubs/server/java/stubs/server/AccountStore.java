// Stand-in state of the portal account service, shared by the stand-ins that play its hosts
// (AccountService for the Authen/Register pages and the 3g api, OpenApiService for the OpenApi hosts):
// registered accounts and one-time login tickets (the cmfuToken login tokens live in Tickets).
package stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountStore {
    private static final AtomicLong NEXT_ID = new AtomicLong(100000);
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, Long> IDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    /** SMS codes OpenApiService sent, by uuid: {mobile, code}; a test reads them as a player reads an SMS. */
    public static final Map<String, String[]> SMS_CODES = new ConcurrentHashMap<>();

    private AccountStore() {
    }

    /** Registers a new account; returns its id, or 0 when the name is taken. */
    public static synchronized long register(String name, String password) {
        if (PASSWORDS.containsKey(name)) {
            return 0;
        }
        PASSWORDS.put(name, password);
        long id = NEXT_ID.incrementAndGet();
        IDS.put(name, id);
        return id;
    }

    public static boolean exists(String name) {
        return name != null && PASSWORDS.containsKey(name);
    }

    public static boolean checkPassword(String name, String password) {
        return name != null && password != null && password.equals(PASSWORDS.get(name));
    }

    public static long id(String name) {
        return name == null ? 0 : IDS.getOrDefault(name, 0L);
    }

    /** Issues a one-time ticket for a user who has just proved who they are. */
    public static String issueTicket(String name) {
        String ticket = "T" + UUID.randomUUID().toString().replace("-", "");
        TICKETS.put(ticket, name);
        return ticket;
    }

    /** Returns the user of a ticket and invalidates it, or null for an unknown ticket. */
    public static String redeemTicket(String ticket) {
        return ticket == null ? null : TICKETS.remove(ticket);
    }
}
