// Stand-in state of the portal account service, shared by the stand-ins that play its hosts
// (AccountService for the Authen/Register pages and the 3g api, OpenApiService for the OpenApi hosts):
// registered accounts, their second-step protections and the steps their logins wait on, and
// one-time login tickets (the cmfuToken login tokens live in Tickets).
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class AccountStore {
    private static final AtomicLong NEXT_ID = new AtomicLong(100000);
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, Long> IDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    /** SMS codes OpenApiService sent, by uuid: {mobile, code}; a test reads them as a player reads an SMS. */
    public static final Map<String, String[]> SMS_CODES = new ConcurrentHashMap<>();
    /** Second-step protections, by account: {kind, secret}. */
    private static final Map<String, String[]> PROTECTIONS = new ConcurrentHashMap<>();
    /** Second steps waiting for their answer, by guid: {account, kind, challenge, answer}. */
    private static final Map<String, String[]> STEPS = new ConcurrentHashMap<>();
    /** Accounts given a wrong password since their last second step. */
    private static final Set<String> FAILED = ConcurrentHashMap.newKeySet();
    /** Digits 0-9 in 3x5 pixels, top row first. */
    private static final int[] FONT = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
    private static final SecureRandom RANDOM = new SecureRandom();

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
        boolean right = name != null && password != null && password.equals(PASSWORDS.get(name));
        if (!right && name != null) {
            FAILED.add(name);
        }
        return right;
    }

    /**
     * Makes password logins of the account ask for a second step: "dynamic" (secret: the digits of
     * its dynamic password key, at most nine), "card" (secret: the security card's cells,
     * "A1=37,B1=05,..."), "captcha" (a check code, asked once a wrong password was given) or "sms"
     * (secret: the phone the SMS code goes to).
     */
    public static void protect(String name, String kind, String secret) {
        PROTECTIONS.put(name, new String[] {kind, secret});
    }

    /**
     * The second step a password login of the account must pass, or null: {guid, kind, challenge}.
     * The challenge is four positions of the key ("dynamic", as "2716"), three cells of the card
     * ("card", as "B1|A3|C2"), the check code image's URL ("captcha") or the SMS session key ("sms").
     */
    public static String[] startStep(String name) {
        String[] protection = name == null ? null : PROTECTIONS.get(name);
        if (protection == null || protection[0].equals("captcha") && !FAILED.contains(name)) {
            return null;
        }
        String kind = protection[0];
        String guid = "G" + UUID.randomUUID().toString().replace("-", "");
        String challenge = guid;
        String answer = null;
        if (kind.equals("dynamic") || kind.equals("card")) {
            boolean card = kind.equals("card");
            Map<String, String> values = new LinkedHashMap<>();
            String[] parts = protection[1].split(card ? "," : "");
            for (int i = 0; i < parts.length; i++) {
                // a card cell "B1=34", or the key digit at position i + 1
                String[] cell = card ? parts[i].split("=") : new String[] {String.valueOf(i + 1), parts[i]};
                values.put(cell[0], cell[1]);
            }
            List<String> asked = new ArrayList<>(values.keySet());
            Collections.shuffle(asked, RANDOM);
            asked = asked.subList(0, Math.min(asked.size(), card ? 3 : 4));
            challenge = String.join(card ? "|" : "", asked);
            answer = String.join(card ? "|" : "", asked.stream().map(values::get).toArray(String[]::new));
        } else if (kind.equals("captcha")) {
            challenge = "http://acs.portal.example/Authen/checkCodeImage.ashx?guid=" + guid;
            answer = String.format("%04d", RANDOM.nextInt(10000));
        }
        STEPS.put(guid, new String[] {name, kind, challenge, answer});
        return new String[] {guid, kind, challenge};
    }

    /** Sends the code of an SMS step (to SMS_CODES) when the phone is the account's; false otherwise. */
    public static boolean sendStepCode(String guid, String mobile) {
        String[] step = guid == null ? null : STEPS.get(guid);
        if (step == null || !step[1].equals("sms") || !PROTECTIONS.get(step[0])[1].equals(mobile)) {
            return false;
        }
        step[3] = sendSms(guid, mobile);
        return true;
    }

    /** Sends a new SMS code to the mobile under the key (into SMS_CODES) and returns it. */
    public static String sendSms(String key, String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(key, new String[] {mobile, code});
        return code;
    }

    /**
     * The account whose step of this kind the answer passes (card values may be split by ',' or
     * '|'), or null; either way the step is over.
     */
    public static String answerStep(String guid, String kind, String answer) {
        String[] step = guid == null ? null : STEPS.remove(guid);
        SMS_CODES.remove(String.valueOf(guid));
        if (step == null || !step[1].equals(kind) || step[3] == null || answer == null
                || !step[3].equals(answer.replace(',', '|'))) {
            return null;
        }
        FAILED.remove(step[0]);
        return step[0];
    }

    /** The check code the account's waiting captcha step shows, or null; a test reads it as a player reads the image. */
    public static String checkCode(String name) {
        return STEPS.values().stream().filter(step -> step[0].equals(name) && step[1].equals("captcha"))
                .map(step -> step[3]).findAny().orElse(null);
    }

    /** The PNG image of a captcha step's check code, or null for another guid. */
    public static byte[] checkCodeImage(String guid) {
        String[] step = guid == null ? null : STEPS.get(guid);
        if (step == null || !step[1].equals("captcha")) {
            return null;
        }
        String code = step[3];
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * 4, 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int column = x / 4 - 1;
                int row = y / 4 - 1;
                boolean ink = column >= 0 && column % 4 < 3 && column / 4 < code.length() && row >= 0 && row < 5
                        && (FONT[code.charAt(column / 4) - '0'] >> (14 - row * 3 - column % 4) & 1) == 1;
                image.setRGB(x, y, ink ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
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
