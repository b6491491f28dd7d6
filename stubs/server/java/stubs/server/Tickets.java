// Stand-in state: the login tickets (cmfuToken) the account service issues, which the game hub's
// GameCheckLogin checks. Shared by AccountService and HubService.
package stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Tickets {
    private static final Map<String, String> ACCOUNT_BY_TICKET = new ConcurrentHashMap<>();

    private Tickets() {
    }

    /** A new ticket for the account name. */
    static String issue(String account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        ACCOUNT_BY_TICKET.put(ticket, account);
        return ticket;
    }

    /** The account the ticket was issued to, or null. */
    static String account(String ticket) {
        return ticket == null ? null : ACCOUNT_BY_TICKET.get(ticket);
    }
}
