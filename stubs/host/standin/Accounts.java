// Stand-in for the app backend's account services (not part of the app): patient sign-up,
// mobile OTPs and sign-in. Accounts and OTPs are kept in memory; the rates an account gets come
// from stubs/data/rates.csv by the country the app sends.
package standin;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Accounts {

    private static final class Account {
        String userId, email, mobile, hash, firstName, lastName, timezone, country;
    }

    // "+<country code> <number>" once the app's %2B is read as '+'; the OTP resend sends the
    // number without its code.
    private static final Pattern MOBILE = Pattern.compile("(?:\\+(\\d{1,3})(?: |$))?([\\d -]*)");
    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static final Map<String, String> OTPS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("signup", Accounts::signup);
        endpoints.put("getmobileotp", Accounts::mobileOtp);
        endpoints.put("login", Accounts::login);
    }

    private static volatile String lastCode = "";

    /** requestType 25: a 5-digit code for the number, sent back as info. */
    private static JSONObject mobileOtp(JSONObject request) throws Exception {
        String mobile = mobile(request.getJSONObject("data").optString("mobileNumber"));
        if (mobile == null || mobile.isEmpty()) {
            return reply(true, new JSONObject().put("info", "Please enter correct number"));
        }
        String code = String.valueOf(10000 + RANDOM.nextInt(90000));
        OTPS.put(mobile, code);
        lastCode = code;
        return reply(true, new JSONObject().put("info", code));
    }

    /** The code of the last SMS sent, as the phone's owner reads it. */
    static String lastCode() {
        return lastCode;
    }

    /** requestType 2: a new patient account, refused when its e-mail or mobile number is taken. */
    private static JSONObject signup(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        Account account = new Account();
        account.email = data.optString("emailId").trim();
        account.mobile = mobile(data.optString("mobileNumber"));
        account.hash = data.optString("hashPassword", data.optString("password"));
        if (account.mobile == null) {
            return refusal("Please enter correct number");
        }
        if (account.email.isEmpty() && account.mobile.isEmpty()) {
            return refusal("Please enter email id or mobile number");
        }
        if (account.hash.isEmpty()) {
            return refusal("Please enter password");
        }
        synchronized (ACCOUNTS) {
            for (Account other : ACCOUNTS) {
                if (!account.email.isEmpty() && account.email.equalsIgnoreCase(other.email)) {
                    return refusal("This email id is already registered");
                }
                if (!account.mobile.isEmpty() && account.mobile.equals(other.mobile)) {
                    return refusal("This mobile number is already registered");
                }
            }
            account.userId = String.valueOf(1001 + ACCOUNTS.size());
            account.firstName = data.optString("firstName");
            account.lastName = data.optString("lastName");
            account.timezone = data.optString("browserTimeZone").replace("%2B", "+").replace("%2D", "-");
            account.country = data.optString("accessCountry");
            ACCOUNTS.add(account);
        }
        return reply(true, signedIn(account, account.country));
    }

    /** Sign-in by e-mail address or mobile number with the password's hash. */
    private static JSONObject login(JSONObject request) throws Exception {
        JSONObject data = request.getJSONObject("data");
        String user = data.optString("userName").trim();
        String mobile = mobile(user);
        String hash = data.optString("hashPassword", data.optString("password"));
        synchronized (ACCOUNTS) {
            for (Account account : ACCOUNTS) {
                boolean named = (!user.isEmpty() && user.equalsIgnoreCase(account.email))
                        || (mobile != null && !mobile.isEmpty() && mobile.equals(account.mobile));
                if (named && !hash.isEmpty() && hash.equals(account.hash)) {
                    String country = data.optString("accessCountry");
                    return reply(true, signedIn(account, country.isEmpty() ? account.country : country)
                            .put("firstName", account.firstName)
                            .put("lastName", account.lastName)
                            .put("emailId", account.email));
                }
            }
        }
        return refusal("Invalid username or password");
    }

    private static JSONObject signedIn(Account account, String country) throws Exception {
        return new JSONObject()
                .put("userId", account.userId)
                .put("timezone", account.timezone)
                .put("today_rate", rates(country));
    }

    /** The rates of the country's line in rates.csv, else of its "*" line. */
    private static JSONObject rates(String country) throws Exception {
        String[] found = null;
        for (String line : Backend.data("rates.csv")) {
            String[] fields = line.split(",");
            if (fields[0].trim().equalsIgnoreCase(country) || (found == null && fields[0].trim().equals("*"))) {
                found = fields;
            }
        }
        return new JSONObject()
                .put("currency", found[1].trim())
                .put("todayRate", found[2].trim())
                .put("actualRate", found[3].trim());
    }

    /** The number as "+<code><digits>" (or its digits alone when sent without a code); "" for
     *  none given; null for a malformed one. */
    private static String mobile(String number) {
        Matcher m = MOBILE.matcher(number.replace("%2B", "+").trim());
        if (!m.matches()) {
            return null;
        }
        String digits = m.group(2).replaceAll("[ -]", "");
        if (digits.isEmpty()) {
            return "";
        }
        if (digits.length() < 6 || digits.length() > 13) {
            return null;
        }
        return m.group(1) == null ? digits : "+" + m.group(1) + digits;
    }

    private static JSONObject refusal(String info) throws Exception {
        return reply(false, new JSONObject().put("info", info));
    }

    private static JSONObject reply(boolean ok, JSONObject data) throws Exception {
        return new JSONObject().put("status", ok ? "true" : "false").put("data", data);
    }
}
