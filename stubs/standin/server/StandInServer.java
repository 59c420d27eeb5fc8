/*
 * The Measure stand-in server (standin.server.StandInServer): one small HTTP server, on the JDK's
 * com.sun.net.httpserver and Gson, that stands in for the app's servers, which can't be had here:
 *  - the registration/account API (https://registration-api.example/ and its staging twin):
 *    api/v4/Accounts/* (AccountApi), connect/token (OAuthTokenApi), api/v4/Purchases, api/v4/Products
 *    (PurchaseApi);
 *  - the cloud API (https://cloud-api.example/api/v1/): Project, Item, ProductBasePricing, System,
 *    CatalogHeader, ECatalogs (ProjectApi, ItemApi, ProductBasePricingApi, SystemApi, CatalogApi);
 *  - LinkedIn's OAuth: the WebView authorisation page (www.linkedin.com/uas/oauth2/authorization),
 *    oauth/v2/accessToken and v2/me (LinkedInActivity, ExternalAuthApi).
 * The app reaches it when the system property measure.server holds its address (ApiEndpoints.serverUrl):
 * the paths stay those the code names, so one server tells the APIs apart by path.
 *
 * It keeps, in memory, what it is sent: accounts (new ones unverified), passwords, tokens (access and
 * refresh), devices, profiles, the mails it would send, projects, items, e-catalogue files with their
 * headers and rows, products and purchases, LinkedIn members and codes. Answers take the shapes of the
 * app's models (api.model.GenericResponse / ObjectResponse, TokenResponse, AccountInfo, ProductPage,
 * PagedResult, app.billing.purchase.PurchaseRecord, app.billing.sku.SkuInfo, app.model2.AuthResult).
 *
 * Outside the app's API:
 *  - GET /verify?email=... marks the account verified: the link of the verification mail.
 *  - GET /_records gives all records and the request log as JSON, for checks.
 *  - POST /_products adds products (JSON object or array: productId, productType, subscriptionPeriod as an
 *    ISO-8601 period such as P1Y, supportedFromVersion, packageName), the store's offer.
 *  - DELETE /_products?productId=... takes that product out of the offer (the tests' Server.closeShop).
 * E-catalogue files (.xlsx, or comma/semicolon separated text) have a header row naming the columns
 * ProductNo, Description, DesignStyleNo, BasePrice, PricePerSqm (any case). The systems list holds each
 * catalogue's products; a base price is BasePrice + PricePerSqm * width * height / 1,000,000 (mm) from the
 * row of the product and design style (a row without a design style serves any).
 *
 * Run alone: java -cp target/classes:gson.jar standin.server.StandInServer [port] (default 8089).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** The stand-in server: start it with {@link #start(int)} or {@link #main(String[])}. */
public final class StandInServer {

    /** Seconds an access token lives (registration API and LinkedIn). */
    static final long ACCESS_TOKEN_SECONDS = 3600;

    private final HttpServer http;
    private final boolean printLog;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> mails = new ArrayList<>();
    private final Map<Long, JsonObject> projects = new TreeMap<>();
    private final Map<Long, JsonObject> items = new TreeMap<>();
    private final List<Catalogue> catalogues = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> purchases = new ArrayList<>();
    private final Map<String, JsonObject> linkedInMembers = new LinkedHashMap<>();
    private final Map<String, String> linkedInCodes = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private long nextId = 1000;

    /** An account: its profile in AccountInfo's fields, its password and its number. */
    private static final class Account {
        JsonObject info = new JsonObject();
        String password;
    }

    /** A live access token: whose, and until when (epoch ms). */
    private static final class Token {
        String subject;
        long expiresAt;
    }

    /** An uploaded e-catalogue: CatalogHeader fields, the file, its rows and the uploader's organisation. */
    private static final class Catalogue {
        JsonObject header;
        String fileName;
        byte[] file;
        String organisation;
        List<Map<String, String>> rows;
    }

    /** One request as read: method, path, query, headers and body. */
    private static final class Request {
        String method;
        String path;
        Map<String, String> query;
        HttpExchange exchange;
        byte[] body;

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            JsonElement element = body.length == 0 ? null : JsonParser.parseString(text());
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        Map<String, String> form() {
            return parseQuery(text());
        }
    }

    /** One answer: status, content type, body and extra headers. */
    private static final class Reply {
        int status;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();
    }

    private StandInServer(int port, boolean printLog) throws IOException {
        this.printLog = printLog;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port (0 = a free one) and gives it. */
    public static StandInServer start(int port) throws IOException {
        return start(port, false);
    }

    /** Starts a server on the port (0 = a free one), printing each request if printLog, and gives it. */
    public static StandInServer start(int port, boolean printLog) throws IOException {
        StandInServer server = new StandInServer(port, printLog);
        server.http.start();
        return server;
    }

    /** Runs the server as its own program: port from the first argument, default 8089. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer server = start(port, true);
        System.out.println("Measure stand-in server on " + server.url());
    }

    /** The port it listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Its address as the app's measure.server setting takes it, e.g. http://127.0.0.1:8089/. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Stops listening. */
    public void stop() {
        http.stop(0);
    }

    // ------------------------------------------------------------------------------------------
    // Plumbing

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.exchange = exchange;
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath();
        request.query = parseQuery(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            request.body = in.readAllBytes();
        }
        Reply reply;
        synchronized (this) {
            try {
                reply = route(request);
            } catch (JsonParseException | NumberFormatException | IllegalStateException e) {
                reply = json(400, message("The request can't be read: " + e.getMessage()));
            } catch (RuntimeException e) {
                reply = json(500, message(e.toString()));
            }
            String line = request.method + " " + exchange.getRequestURI() + describe(request) + " -> " + reply.status;
            requests.add(line);
            if (printLog) {
                System.out.println(line);
            }
        }
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The grant type of a token request, for the log. */
    private static String describe(Request request) {
        if (request.path.endsWith("/token") || request.path.endsWith("/accessToken")) {
            return " grant_type=" + request.form().getOrDefault("grant_type", "");
        }
        return "";
    }

    private Reply route(Request r) {
        String p = r.path;
        String m = r.method;
        Matcher id;
        // outside the app's API
        if (m.equals("GET") && p.equals("/verify")) return verify(r);
        if (m.equals("GET") && p.equals("/_records")) return json(200, records());
        if (m.equals("POST") && p.equals("/_products")) return addProducts(r);
        if (m.equals("DELETE") && p.equals("/_products")) return withdrawProduct(r);
        // registration API
        if (p.startsWith("/api/v4/Accounts/")) {
            String name = p.substring("/api/v4/Accounts/".length());
            if (m.equals("POST") && name.equalsIgnoreCase("register")) return register(r);
            if (m.equals("GET") && name.equals("ResendVerificationEmail")) return resendVerification(r);
            if (m.equals("POST") && name.equals("ForgotPassword")) return forgotPassword(r);
            if (m.equals("GET") && name.equals("GetUserDetails")) return userDetails(r);
            if (m.equals("POST") && name.equals("Update")) return updateProfile(r);
            if (m.equals("POST") && name.equals("ChangePassword")) return changePassword(r);
            if (m.equals("POST") && name.equals("VerifyDevice")) return verifyDevice(r);
            if (m.equals("PUT") && name.equals("DeleteAccount")) return deleteAccount(r);
        }
        if (m.equals("POST") && p.equals("/connect/token")) return token(r);
        if (m.equals("GET") && p.equals("/api/v4/Purchases/List")) return purchaseList(r);
        if (m.equals("POST") && p.equals("/api/v4/Purchases")) return createPurchase(r);
        if (m.equals("GET") && p.equals("/api/v4/Products")) return productList(r);
        // cloud API
        if (p.startsWith("/api/v1/")) {
            if (r.header("ApiKey").isEmpty()) return json(401, message("An ApiKey header is needed."));
            String name = p.substring("/api/v1/".length());
            if (m.equals("POST") && name.equals("Project")) return createProject(r);
            if (m.equals("GET") && name.equals("Project/GetProjectDetails")) return projectDetails(r);
            if (m.equals("POST") && name.equals("Item")) return createItem(r);
            if (m.equals("GET") && name.equals("Item/GetItemDetails")) return itemDetails(r);
            if ((id = Pattern.compile("(Project|Item)/(-?\\d+)").matcher(name)).matches()) {
                Map<Long, JsonObject> records = id.group(1).equals("Project") ? projects : items;
                long key = Long.parseLong(id.group(2));
                if (m.equals("PUT")) return updateRecord(records, key, r.json());
                if (m.equals("DELETE")) return deleteRecord(records, key);
            }
            if (m.equals("POST") && name.equals("ProductBasePricing/Price")) return basePrice(r);
            if (m.equals("GET") && name.equals("System/get-list")) return systemList(r);
            if (m.equals("GET") && name.equals("CatalogHeader/get-list")) return catalogueList(r);
            if (m.equals("POST") && name.equals("ECatalogs/Upload")) return uploadCatalogue(r);
            if (m.equals("GET") && name.equals("ECatalogs/Download")) return downloadCatalogue(r);
        }
        // LinkedIn
        if (m.equals("GET") && p.equals("/uas/oauth2/authorization")) return linkedInAuthorization(r);
        if (m.equals("POST") && p.equals("/oauth/v2/accessToken")) return linkedInToken(r);
        if (m.equals("GET") && p.equals("/v2/me")) return linkedInProfile(r);
        return json(404, message("No endpoint " + m + " " + p));
    }

    private Reply json(int status, Object body) {
        Reply reply = new Reply();
        reply.status = status;
        reply.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply html(int status, String body) {
        Reply reply = new Reply();
        reply.status = status;
        reply.contentType = "text/html; charset=utf-8";
        reply.body = ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    /** A registration-API answer in GenericResponse's shape. */
    private Reply generic(int status, int responseCode, Object data) {
        JsonObject body = new JsonObject();
        body.add("data", gson.toJsonTree(data));
        body.addProperty("responseCode", responseCode);
        body.addProperty("developerMessage", "");
        body.addProperty("clientMessage", "");
        body.addProperty("exception", "");
        return json(status, body);
    }

    /** A cloud-API answer in ObjectResponse's shape. */
    private Reply object(int status, Object data) {
        JsonObject body = new JsonObject();
        body.add("data", gson.toJsonTree(data));
        body.add("exception", null);
        body.addProperty("responseCode", status);
        body.addProperty("eventMessageId", UUID.randomUUID().toString());
        return json(status, body);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(key), decode(value));
        }
        return values;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String now() {
        return Instant.now().atOffset(ZoneOffset.UTC).toString();
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    }

    private String baseUrl(Request r) {
        String host = r.header("Host");
        return "http://" + (host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
    }

    // ------------------------------------------------------------------------------------------
    // Accounts and tokens

    private Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase());
    }

    /** The account whose live access token the Authorization header carries, or null. */
    private Account caller(Request r) {
        for (String value : r.exchange.getRequestHeaders().getOrDefault("Authorization", List.of())) {
            String token = value.startsWith("Bearer ") ? value.substring(7).trim() : value.trim();
            Token live = accessTokens.get(token);
            if (live != null && live.expiresAt >= System.currentTimeMillis()) {
                return account(live.subject);
            }
        }
        return null;
    }

    private Account newAccount(String email, String password, boolean verified, String registeredUsing) {
        Account account = new Account();
        account.password = password;
        long number = nextId++;
        JsonObject info = account.info;
        info.addProperty("id", UUID.randomUUID().toString());
        info.addProperty("organisationID", (int) number);
        info.addProperty("tenantID", (int) number);
        info.addProperty("wmAccountID", "WM-" + number);
        info.addProperty("userName", email);
        info.addProperty("email", email);
        info.addProperty("emailConfirmed", verified);
        info.addProperty("isPasswordSet", password != null);
        info.addProperty("registeredUsing", registeredUsing);
        info.addProperty("createdDateTime", now());
        info.addProperty("lastModifiedDateTime", now());
        accounts.put(email.trim().toLowerCase(), account);
        return account;
    }

    private void mail(String to, String subject, String link) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        mail.addProperty("link", link);
        mail.addProperty("sent", now());
        mails.add(mail);
    }

    private void sendVerification(Request r, String email) {
        mail(email, "Verify your e-mail address", baseUrl(r) + "verify?email=" + encode(email));
    }

    /** POST api/v4/Accounts/register (LoginRequest): a new, unverified account. */
    private Reply register(Request r) {
        JsonObject login = r.json();
        String email = str(login, "email").trim();
        String password = str(login, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
            return generic(400, 2, null);
        }
        if (account(email) != null) {
            // the account exists: the app signs in with the password given
            return generic(400, 202, null);
        }
        Account account = newAccount(email, password, false, "Android");
        sendVerification(r, email);
        return generic(200, 0, str(account.info, "id"));
    }

    /** GET /verify?email=: the link of the verification mail marks the account verified. */
    private Reply verify(Request r) {
        Account account = account(r.query.get("email"));
        if (account == null) return html(404, "<p>No account for this address.</p>");
        account.info.addProperty("emailConfirmed", true);
        account.info.addProperty("lastModifiedDateTime", now());
        return html(200, "<p>Your e-mail address " + str(account.info, "email") + " is verified.</p>");
    }

    private Reply resendVerification(Request r) {
        Account account = account(r.query.get("userEmail"));
        if (account == null) return generic(404, 0, null);
        if (account.info.get("emailConfirmed").getAsBoolean()) return generic(400, 201, null);
        sendVerification(r, str(account.info, "email"));
        return generic(200, 0, null);
    }

    private Reply forgotPassword(Request r) {
        Account account = account(r.query.get("Email"));
        if (account == null) return generic(404, 4000, null);
        if (!account.info.get("emailConfirmed").getAsBoolean()) return generic(400, 202, null);
        mail(str(account.info, "email"), "Reset your password", "");
        return generic(200, 0, null);
    }

    /**
     * GET api/v4/Accounts/GetUserDetails: the profile as GenericResponse data; its fields stand at the top
     * level as well, as RegistrationRepository.refreshProfile reads the answer as AccountInfo itself.
     */
    private Reply userDetails(Request r) {
        if (caller(r) == null) return generic(401, 401, null);
        Account account = account(r.query.get("userEmail"));
        if (account == null) return generic(404, 20, null);
        JsonObject body = account.info.deepCopy();
        body.add("data", account.info.deepCopy());
        body.addProperty("responseCode", 0);
        body.addProperty("developerMessage", "");
        body.addProperty("clientMessage", "");
        body.addProperty("exception", "");
        return json(200, body);
    }

    /** POST api/v4/Accounts/Update (AccountInfo): the caller's profile takes the fields sent. */
    private Reply updateProfile(Request r) {
        Account account = caller(r);
        if (account == null) return generic(401, 401, null);
        List<String> serverOwned = List.of("id", "email", "emailConfirmed", "organisationID", "tenantID",
                "wmAccountID", "createdDateTime", "isPasswordSet");
        for (Map.Entry<String, JsonElement> field : r.json().entrySet()) {
            if (!serverOwned.contains(field.getKey()) && !field.getValue().isJsonNull()) {
                account.info.add(field.getKey(), field.getValue());
            }
        }
        account.info.addProperty("lastModifiedDateTime", now());
        return generic(200, 0, account.info);
    }

    private Reply changePassword(Request r) {
        Account account = caller(r);
        if (account == null) return generic(401, 401, null);
        JsonObject change = r.json();
        if (!str(change, "oldPassword").equals(account.password)) return generic(400, 1, null);
        if (str(change, "newPassword").isEmpty()) return generic(400, 2, null);
        account.password = str(change, "newPassword");
        return generic(200, 0, null);
    }

    private Reply verifyDevice(Request r) {
        Account account = caller(r);
        if (account == null) return generic(401, 401, null);
        JsonObject device = r.json();
        device.addProperty("account", str(account.info, "email"));
        device.addProperty("registered", now());
        devices.removeIf(d -> str(d, "account").equals(str(device, "account"))
                && str(d, "deviceId").equals(str(device, "deviceId")));
        devices.add(device);
        return generic(200, 0, null);
    }

    /** PUT api/v4/Accounts/DeleteAccount?id: the caller's own account goes, with its tokens. */
    private Reply deleteAccount(Request r) {
        Account caller = caller(r);
        if (caller == null) return generic(401, 401, null);
        String id = r.query.getOrDefault("id", "");
        for (Map.Entry<String, Account> entry : accounts.entrySet()) {
            if (entry.getValue() == caller && str(caller.info, "id").equals(id)) {
                String email = entry.getKey();
                accounts.remove(email);
                accessTokens.values().removeIf(t -> t.subject.equals(email));
                refreshTokens.values().removeIf(s -> s.equals(email));
                return generic(200, 0, null);
            }
        }
        return generic(404, 20, null);
    }

    /**
     * POST connect/token: grants password, google_auth (a Google ID token), linkedin_auth (a LinkedIn
     * access token) and refresh_token.
     */
    private Reply token(Request r) {
        Map<String, String> form = r.form();
        if (!"wmm".equals(form.get("client_id"))) return tokenError("invalid_client");
        String grant = form.getOrDefault("grant_type", "");
        String subject;
        String refresh;
        switch (grant) {
            case "password": {
                Account account = account(form.get("username"));
                if (account == null || !form.getOrDefault("password", "").equals(account.password)) {
                    return tokenError("invalid_grant");
                }
                subject = str(account.info, "email").toLowerCase();
                refresh = null;
                break;
            }
            case "google_auth": {
                JsonObject claims = jwtClaims(form.getOrDefault("id_token", ""));
                String email = claims == null ? "" : str(claims, "email");
                if (email.isEmpty()) return tokenError("invalid_grant");
                Account account = account(email);
                if (account == null) {
                    account = newAccount(email, null, "true".equals(str(claims, "email_verified")), "Google");
                    account.info.addProperty("firstName", str(claims, "given_name"));
                    account.info.addProperty("lastName", str(claims, "family_name"));
                }
                subject = email.toLowerCase();
                refresh = null;
                break;
            }
            case "linkedin_auth": {
                // The member's LinkedIn access token (as LinkedInActivity got it) names the member.
                Token linkedIn = accessTokens.get(form.getOrDefault("id_token", ""));
                if (linkedIn == null || linkedIn.expiresAt < System.currentTimeMillis()
                        || !linkedIn.subject.startsWith("linkedin:")) return tokenError("invalid_grant");
                String email = linkedIn.subject.substring("linkedin:".length());
                if (account(email) == null) {
                    String[] name = str(linkedInMembers.get(email), "name").split(" ", 2);
                    Account account = newAccount(email, null, true, "LinkedIn");
                    account.info.addProperty("firstName", name[0]);
                    account.info.addProperty("lastName", name.length > 1 ? name[1] : "");
                }
                subject = email;
                refresh = null;
                break;
            }
            case "refresh_token": {
                refresh = form.getOrDefault("refresh_token", "");
                subject = refreshTokens.get(refresh);
                if (subject == null || account(subject) == null) return tokenError("invalid_grant");
                break;
            }
            default:
                return tokenError("unsupported_grant_type");
        }
        if (refresh == null) {
            refresh = newToken();
            refreshTokens.put(refresh, subject);
        }
        Token token = new Token();
        token.subject = subject;
        token.expiresAt = System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000;
        String access = newToken();
        accessTokens.put(access, token);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        body.addProperty("token_type", "Bearer");
        body.addProperty("refresh_token", refresh);
        body.addProperty("scope", form.getOrDefault("scope", "wmm_registration_api wmm_inapp_api offline_access"));
        return json(200, body);
    }

    private Reply tokenError(String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", error);
        return json(400, body);
    }

    /** The payload of a JWT (header.payload.signature), or null. */
    private static JsonObject jwtClaims(String jwt) {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) return null;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonElement claims = JsonParser.parseString(payload);
            return claims.isJsonObject() ? claims.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Products and purchases

    private Reply addProducts(Request r) {
        JsonElement sent = JsonParser.parseString(r.text());
        JsonArray list = sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
        if (sent.isJsonObject()) list.add(sent);
        for (JsonElement product : list) {
            products.removeIf(p -> str(p, "productId").equals(str(product.getAsJsonObject(), "productId")));
            products.add(product.getAsJsonObject());
        }
        return json(200, products);
    }

    /** DELETE /_products?productId: takes the product out of the offer; gives the products left. */
    private Reply withdrawProduct(Request r) {
        String productId = r.query.getOrDefault("productId", "");
        products.removeIf(p -> str(p, "productId").equals(productId));
        return json(200, products);
    }

    /** GET api/v4/Products?packageName: the products offered for the package (SkuInfo's fields). */
    private Reply productList(Request r) {
        String packageName = r.query.getOrDefault("packageName", "");
        JsonArray offered = new JsonArray();
        for (JsonObject product : products) {
            if (str(product, "packageName").isEmpty() || str(product, "packageName").equals(packageName)) {
                offered.add(product);
            }
        }
        return generic(200, 0, offered);
    }

    /** GET api/v4/Purchases/List?userId: the user's purchases that have not expired (PurchaseRecord's fields). */
    private Reply purchaseList(Request r) {
        if (caller(r) == null) return generic(401, 401, null);
        String userId = r.query.getOrDefault("userId", "");
        JsonArray active = new JsonArray();
        for (JsonObject purchase : purchases) {
            if (str(purchase, "userId").equals(userId)
                    && purchase.get("expiryTimeMillis").getAsLong() > System.currentTimeMillis()) {
                active.add(purchase);
            }
        }
        JsonObject data = new JsonObject();
        data.add("purchases", active);
        return generic(200, 0, data);
    }

    /**
     * POST api/v4/Purchases (SyncWithWebRequest): records the Play receipt sent for a product the server
     * offers, for the caller (UserId, when sent, must be the caller's account id); the expiry is the
     * purchase time plus the product's subscription period.
     */
    private Reply createPurchase(Request r) {
        Account caller = caller(r);
        if (caller == null) return generic(401, 401, null);
        JsonObject request = r.json();
        String userId = str(request, "UserId").isEmpty() ? str(caller.info, "id") : str(request, "UserId");
        if (!userId.equals(str(caller.info, "id"))) return generic(400, 1, null);
        JsonObject receipt;
        try {
            receipt = JsonParser.parseString(str(request, "PurchaseData")).getAsJsonObject();
        } catch (RuntimeException e) {
            return generic(400, 1, null);
        }
        String token = str(receipt, "purchaseToken");
        JsonObject product = null;
        for (JsonObject offered : products) {
            if (str(offered, "productId").equals(str(receipt, "productId"))) product = offered;
        }
        if (token.isEmpty() || product == null) return generic(400, 1, null);
        for (JsonObject purchase : purchases) {
            if (str(purchase, "purchaseToken").equals(token)) return generic(200, 0, purchase);
        }
        long bought = receipt.has("purchaseTime") ? receipt.get("purchaseTime").getAsLong() : System.currentTimeMillis();
        String period = str(product, "subscriptionPeriod");
        long expiry = Instant.ofEpochMilli(bought).atOffset(ZoneOffset.UTC)
                .plus(Period.parse(period.isEmpty() ? "P1Y" : period)).toInstant().toEpochMilli();
        JsonObject purchase = new JsonObject();
        purchase.addProperty("purchaseId", purchases.size() + 1);
        purchase.addProperty("productId", str(receipt, "productId"));
        purchase.addProperty("purchaseSource", 1);
        purchase.addProperty("purchaseToken", token);
        purchase.addProperty("orderId", str(receipt, "orderId"));
        purchase.addProperty("productType", product.has("productType") ? product.get("productType").getAsInt() : 0);
        purchase.addProperty("expiryTimeMillis", expiry);
        purchase.addProperty("status", 1);
        purchase.addProperty("userId", userId);
        purchase.addProperty("deviceId", str(request, "DeviceId"));
        purchases.add(purchase);
        return generic(200, 0, purchase);
    }

    // ------------------------------------------------------------------------------------------
    // Projects and items (cloud API)

    /** Keeps a record under a new id and gives the id. */
    private long keep(Map<Long, JsonObject> records, JsonObject record) {
        long id = nextId++;
        record.addProperty("id", id);
        records.put(id, record);
        return id;
    }

    /** POST Project (ProjectInfo): keeps it under a new id and answers {"id": id}. */
    private Reply createProject(Request r) {
        long id = keep(projects, r.json());
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return json(200, body);
    }

    private JsonObject projectByNumber(String projectNo) {
        JsonObject found = null;
        for (JsonObject project : projects.values()) {
            if (str(project, "projectNo").equals(projectNo)) found = project;
        }
        return found;
    }

    /** GET Project/GetProjectDetails?projectNo: the latest project of that number, or {}. */
    private Reply projectDetails(Request r) {
        JsonObject project = projectByNumber(r.query.getOrDefault("projectNo", ""));
        return object(200, project == null ? new JsonObject() : project);
    }

    private Reply updateRecord(Map<Long, JsonObject> records, long id, JsonObject sent) {
        JsonObject record = records.get(id);
        if (record == null) return object(404, null);
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            record.add(field.getKey(), field.getValue());
        }
        record.addProperty("id", id);
        return object(200, record);
    }

    /** DELETE Project/{id} or Item/{id}: the record goes; a project's items go with it. */
    private Reply deleteRecord(Map<Long, JsonObject> records, long id) {
        if (records.remove(id) == null) return object(404, null);
        items.values().removeIf(item -> item.has("projectId") && item.get("projectId").getAsLong() == id
                && records == projects);
        return object(200, null);
    }

    /** POST Item (ProjectItem) of a known project: keeps it and answers data {"salesLineID": id}. */
    private Reply createItem(Request r) {
        JsonObject item = r.json();
        long projectId = item.has("projectId") ? item.get("projectId").getAsLong() : 0;
        if (!projects.containsKey(projectId)) return object(400, null);
        long id = keep(items, item);
        JsonObject data = new JsonObject();
        data.addProperty("salesLineID", id);
        return object(200, data);
    }

    /** GET Item/GetItemDetails?itemNo&projectNo: the item of that number in that project, or {}. */
    private Reply itemDetails(Request r) {
        JsonObject project = projectByNumber(r.query.getOrDefault("projectNo", ""));
        JsonObject found = new JsonObject();
        String itemNo = r.query.getOrDefault("itemNo", "").replaceFirst("^0+(?=\\d)", "");
        if (project != null) {
            long projectId = project.get("id").getAsLong();
            for (JsonObject item : items.values()) {
                if (item.has("projectId") && item.get("projectId").getAsLong() == projectId
                        && str(item, "itemNo").equals(itemNo)) {
                    found = item;
                }
            }
        }
        return object(200, found);
    }

    // ------------------------------------------------------------------------------------------
    // E-catalogues, systems and prices (cloud API)

    /** POST ECatalogs/Upload (multipart, part "File"): keeps the file, its header and its rows. */
    private Reply uploadCatalogue(Request r) {
        String contentType = r.header("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundary.find()) return json(400, message("A multipart body is needed."));
        Object[] part = filePart(r.body, boundary.group(1));
        if (part == null) return json(400, message("No part named File."));
        String fileName = (String) part[0];
        byte[] file = (byte[]) part[1];
        List<Map<String, String>> rows;
        try {
            rows = readRows(file);
        } catch (Exception e) {
            return json(400, message("The catalogue can't be read: " + e.getMessage()));
        }
        String organisation = r.header("OrganisationId");
        Catalogue catalogue = null;
        for (Catalogue held : cataloguesOf(r)) {
            if (held.fileName.equals(fileName)) catalogue = held;
        }
        if (catalogue == null) {
            catalogue = new Catalogue();
            catalogue.header = new JsonObject();
            catalogue.header.addProperty("catalogHeaderID", UUID.randomUUID().toString());
            catalogue.header.addProperty("version", 1);
            catalogue.header.addProperty("catalogType", 113);
            catalogue.header.addProperty("createdOn", now());
            catalogue.organisation = organisation;
            catalogue.fileName = fileName;
            catalogues.add(catalogue);
        }
        String name = fileName.replaceFirst("\\.[^.]*$", "");
        catalogue.header.addProperty("catalogName", name);
        catalogue.header.addProperty("description", name);
        catalogue.header.addProperty("lastModifiedOn", now());
        catalogue.file = file;
        catalogue.rows = rows;
        JsonObject body = new JsonObject();
        body.add("data", catalogue.header);
        body.addProperty("responseCode", 200);
        body.addProperty("eventMessageId", "Catalogue " + name + " uploaded: " + rows.size() + " rows");
        return json(200, body);
    }

    /** GET ECatalogs/Download: the caller's organisation's latest catalogue file, Base64 in data. */
    private Reply downloadCatalogue(Request r) {
        List<Catalogue> held = cataloguesOf(r);
        if (held.isEmpty()) return object(404, null);
        Catalogue latest = held.get(held.size() - 1);
        JsonObject body = new JsonObject();
        body.addProperty("data", Base64.getEncoder().encodeToString(latest.file));
        body.addProperty("responseCode", 200);
        body.addProperty("eventMessageId", latest.fileName);
        return json(200, body);
    }

    /** The catalogues the caller's organisation (OrganisationId header) uploaded, oldest first. */
    private List<Catalogue> cataloguesOf(Request r) {
        List<Catalogue> held = new ArrayList<>();
        for (Catalogue catalogue : catalogues) {
            if (catalogue.organisation.equals(r.header("OrganisationId"))) held.add(catalogue);
        }
        return held;
    }

    /** GET CatalogHeader/get-list: the caller's organisation's catalogue headers, filtered and paged (PagedResult). */
    private Reply catalogueList(Request r) {
        List<JsonObject> headers = new ArrayList<>();
        for (Catalogue catalogue : cataloguesOf(r)) headers.add(catalogue.header);
        return object(200, page(headers, r.query));
    }

    /** GET System/get-list: the caller's catalogues' products (api.model.Product), filtered and paged (ProductPage). */
    private Reply systemList(Request r) {
        List<JsonObject> systems = new ArrayList<>();
        for (Catalogue catalogue : cataloguesOf(r)) {
            Map<String, JsonObject> byNumber = new LinkedHashMap<>();
            for (Map<String, String> row : catalogue.rows) {
                String productNo = row.getOrDefault("productno", "");
                if (productNo.isEmpty() || byNumber.containsKey(productNo)) continue;
                JsonObject product = new JsonObject();
                product.addProperty("id", str(catalogue.header, "catalogHeaderID") + ":" + productNo);
                product.addProperty("productNo", productNo);
                product.addProperty("catalogHeaderID", str(catalogue.header, "catalogHeaderID"));
                product.addProperty("productType", row.getOrDefault("producttype", ""));
                product.addProperty("description", row.getOrDefault("description", ""));
                product.addProperty("longDescription", row.getOrDefault("longdescription", ""));
                product.addProperty("status", 1);
                byNumber.put(productNo, product);
            }
            systems.addAll(byNumber.values());
        }
        return object(200, page(systems, r.query));
    }

    /**
     * POST ProductBasePricing/Price (ProductDimensions): data {"totalPrice": ...} from the row of the
     * caller's latest catalogue that holds the product.
     */
    private Reply basePrice(Request r) {
        JsonObject dimensions = r.json();
        String productNo = str(dimensions, "productNo");
        String style = str(dimensions, "designStyleNo");
        List<Catalogue> held = cataloguesOf(r);
        Map<String, String> match = null;
        for (int i = held.size() - 1; i >= 0 && match == null; i--) {
            for (Map<String, String> row : held.get(i).rows) {
                if (!row.getOrDefault("productno", "").equals(productNo)) continue;
                String rowStyle = row.getOrDefault("designstyleno", "").replaceFirst("\\.0$", "");
                if (rowStyle.equals(style)) {
                    match = row;
                    break;
                }
                if ((rowStyle.isEmpty() || rowStyle.equals("0")) && match == null) match = row;
            }
        }
        if (match == null) return object(404, null);
        double width = dimensions.has("width") ? dimensions.get("width").getAsDouble() : 0;
        double height = dimensions.has("height") ? dimensions.get("height").getAsDouble() : 0;
        double price = number(match.get("baseprice")) + number(match.get("pricepersqm")) * width * height / 1_000_000d;
        JsonObject data = new JsonObject();
        data.addProperty("totalPrice", Math.round(price * 100) / 100d);
        return object(200, data);
    }

    private static double number(String text) {
        if (text == null || text.isBlank()) return 0;
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /**
     * Filters by columnFilter ("field,op,value[,and,field,op,value...]", ops = != > < >= <= like), sorts by
     * sort ("field" or "field,desc") and pages by offset/limit, in PagedResult's shape.
     */
    private static JsonObject page(List<JsonObject> records, Map<String, String> query) {
        String[] filter = query.getOrDefault("columnFilter", "").split(",");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : records) {
            boolean keep = true;
            for (int i = 0; i + 2 < filter.length; i += 4) {
                keep &= compare(str(record, filter[i].trim()), filter[i + 1].trim(), filter[i + 2].trim());
            }
            if (keep) kept.add(record);
        }
        String[] sort = query.getOrDefault("sort", "").split(",");
        if (!sort[0].isBlank()) {
            Comparator<JsonObject> order = Comparator.comparing(o -> str(o, sort[0].trim()));
            kept.sort(sort.length > 1 && sort[1].trim().equalsIgnoreCase("desc") ? order.reversed() : order);
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0").isEmpty() ? "0" : query.get("offset"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "100").isEmpty() ? "100" : query.get("limit"));
        JsonArray pageItems = new JsonArray();
        for (int i = offset; i < kept.size() && i < offset + limit; i++) pageItems.add(kept.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("pageNo", limit == 0 ? 0 : offset / limit);
        result.addProperty("size", pageItems.size());
        result.addProperty("totalRecords", kept.size());
        result.add("items", pageItems);
        return result;
    }

    private static boolean compare(String actual, String op, String wanted) {
        int order;
        try {
            order = Double.compare(Double.parseDouble(actual), Double.parseDouble(wanted));
        } catch (NumberFormatException e) {
            order = actual.compareToIgnoreCase(wanted);
        }
        switch (op) {
            case "=": return order == 0;
            case "!=": return order != 0;
            case ">": return order > 0;
            case "<": return order < 0;
            case ">=": return order >= 0;
            case "<=": return order <= 0;
            case "like": return actual.toLowerCase().contains(wanted.toLowerCase());
            default: return false;
        }
    }

    /** The file name and bytes of the multipart part named File, or null. */
    private static Object[] filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.matches("(?is).*name=\"File\".*")) {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                return new Object[] {name.find() ? name.group(1) : "catalogue", content};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The rows of a catalogue file (.xlsx first sheet, or separated text), keyed by lower-case header. */
    static List<Map<String, String>> readRows(byte[] file) throws Exception {
        List<List<String>> cells = file.length > 1 && file[0] == 'P' && file[1] == 'K' ? readXlsx(file) : readText(file);
        List<Map<String, String>> rows = new ArrayList<>();
        List<String> header = null;
        for (List<String> line : cells) {
            if (line.stream().allMatch(String::isBlank)) continue;
            if (header == null) {
                header = new ArrayList<>();
                for (String name : line) header.add(name.trim().toLowerCase().replaceAll("[\\s_]", ""));
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.size() && i < line.size(); i++) row.put(header.get(i), line.get(i).trim());
            rows.add(row);
        }
        return rows;
    }

    private static List<List<String>> readText(byte[] file) {
        List<List<String>> lines = new ArrayList<>();
        for (String line : new String(file, StandardCharsets.UTF_8).split("\r?\n")) {
            lines.add(List.of(line.split("[,;\t]", -1)));
        }
        return lines;
    }

    private static List<List<String>> readXlsx(byte[] file) throws Exception {
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                zip.transferTo(out);
                entries.put(entry.getName(), out.toByteArray());
            }
        }
        List<String> shared = new ArrayList<>();
        if (entries.containsKey("xl/sharedStrings.xml")) {
            NodeList items = xml(entries.get("xl/sharedStrings.xml")).getElementsByTagName("si");
            for (int i = 0; i < items.getLength(); i++) shared.add(items.item(i).getTextContent());
        }
        String sheet = entries.keySet().stream().filter(n -> n.matches("xl/worksheets/sheet\\d+\\.xml"))
                .min(Comparator.comparingInt(n -> Integer.parseInt(n.replaceAll("\\D", ""))))
                .orElseThrow(() -> new IOException("no worksheet"));
        List<List<String>> lines = new ArrayList<>();
        NodeList rowNodes = xml(entries.get(sheet)).getElementsByTagName("row");
        for (int i = 0; i < rowNodes.getLength(); i++) {
            List<String> line = new ArrayList<>();
            NodeList cellNodes = ((Element) rowNodes.item(i)).getElementsByTagName("c");
            for (int j = 0; j < cellNodes.getLength(); j++) {
                Element cell = (Element) cellNodes.item(j);
                int column = column(cell.getAttribute("r"), line.size());
                while (line.size() < column) line.add("");
                NodeList v = cell.getElementsByTagName("v");
                String value = v.getLength() > 0 ? v.item(0).getTextContent() : cell.getTextContent();
                if (cell.getAttribute("t").equals("s")) value = shared.get(Integer.parseInt(value.trim()));
                line.add(value);
            }
            lines.add(line);
        }
        return lines;
    }

    /** The 0-based column of a cell reference such as "C7", or the given index when there is none. */
    private static int column(String reference, int fallback) {
        String letters = reference.replaceAll("[^A-Z]", "");
        if (letters.isEmpty()) return fallback;
        int column = 0;
        for (char c : letters.toCharArray()) column = column * 26 + (c - 'A' + 1);
        return column - 1;
    }

    private static Document xml(byte[] data) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
    }

    // ------------------------------------------------------------------------------------------
    // LinkedIn

    /**
     * GET uas/oauth2/authorization: LinkedIn's sign-in page. Without an email it shows the form a member
     * fills in; with one (the form's submission) it redirects to redirect_uri with a code and the state.
     */
    private Reply linkedInAuthorization(Request r) {
        Map<String, String> q = r.query;
        String email = q.getOrDefault("email", "").trim();
        if (email.isEmpty()) {
            // The page asks only for a name and an e-mail address, and any address becomes a
            // member. LinkedIn's own page instead signs the member in with their LinkedIn
            // credentials.
            StringBuilder form = new StringBuilder("<h1>Sign in with LinkedIn</h1><form method=\"get\">");
            for (Map.Entry<String, String> field : q.entrySet()) {
                form.append("<input type=\"hidden\" name=\"").append(field.getKey()).append("\" value=\"")
                        .append(field.getValue().replace("\"", "&quot;")).append("\">");
            }
            form.append("<p>Name <input name=\"name\"></p><p>E-mail <input name=\"email\"></p>")
                    .append("<p><button type=\"submit\">Allow</button></p></form>");
            return html(200, form.toString());
        }
        // Only response_type=code and a non-empty redirect_uri are checked here. No client_id or
        // scope is needed, and any redirect_uri is accepted. LinkedIn requires a client_id and a
        // redirect_uri registered for that app.
        if (!"code".equals(q.get("response_type")) || q.getOrDefault("redirect_uri", "").isEmpty()) {
            return html(400, "<p>response_type=code and a redirect_uri are needed.</p>");
        }
        JsonObject member = linkedInMembers.get(email.toLowerCase());
        if (member == null) {
            member = new JsonObject();
            member.addProperty("sub", "li-" + (nextId++));
            member.addProperty("email", email);
            linkedInMembers.put(email.toLowerCase(), member);
        }
        if (!q.getOrDefault("name", "").isBlank()) member.addProperty("name", q.get("name").trim());
        String code = newToken();
        linkedInCodes.put(code, email.toLowerCase() + " " + q.get("redirect_uri"));
        Reply reply = html(302, "<p>Redirecting</p>");
        String state = q.containsKey("state") ? "&state=" + encode(q.get("state")) : "";
        reply.headers.put("Location", q.get("redirect_uri") + "?code=" + code + state);
        return reply;
    }

    /** POST oauth/v2/accessToken: grants authorization_code (a code from the page) and refresh_token. */
    private Reply linkedInToken(Request r) {
        Map<String, String> form = r.form();
        // Only a non-empty client_id is checked, and any client_secret sent is ignored. LinkedIn's
        // token endpoint also requires the app's client_secret and checks it.
        if (form.getOrDefault("client_id", "").isEmpty()) return tokenError("invalid_client");
        String grant = form.getOrDefault("grant_type", "");
        String subject;
        String refresh;
        if (grant.equals("authorization_code")) {
            // Removing the code on exchange makes it single-use, but a code here never expires
            // while it waits. LinkedIn's authorization codes expire after about thirty minutes.
            String issued = linkedInCodes.remove(form.getOrDefault("code", ""));
            if (issued == null || !issued.endsWith(" " + form.getOrDefault("redirect_uri", ""))) {
                return tokenError("invalid_grant");
            }
            subject = "linkedin:" + issued.substring(0, issued.indexOf(' '));
            refresh = newToken();
            refreshTokens.put(refresh, subject);
        } else if (grant.equals("refresh_token")) {
            refresh = form.getOrDefault("refresh_token", "");
            subject = refreshTokens.get(refresh);
            if (subject == null || !subject.startsWith("linkedin:")) return tokenError("invalid_grant");
        } else {
            return tokenError("unsupported_grant_type");
        }
        Token token = new Token();
        token.subject = subject;
        // The lifetime comes from ACCESS_TOKEN_SECONDS (one hour), which is shared with the
        // registration API. LinkedIn's own access tokens last sixty days.
        token.expiresAt = System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000;
        String access = newToken();
        accessTokens.put(access, token);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        body.addProperty("refresh_token", refresh);
        return json(200, body);
    }

    /** GET v2/me: the member whose token the Authorization header carries (AuthResult: sub, name, email). */
    private Reply linkedInProfile(Request r) {
        String value = r.header("Authorization");
        Token token = accessTokens.get(value.startsWith("Bearer ") ? value.substring(7).trim() : value);
        if (token == null || token.expiresAt < System.currentTimeMillis() || !token.subject.startsWith("linkedin:")) {
            return json(401, message("Invalid access token"));
        }
        // This answers with the stored member object: sub, email, and name only when a name was
        // typed on the page. LinkedIn's own v2/me instead answers with the member's id and
        // localised name fields, and gives no e-mail address.
        return json(200, linkedInMembers.get(token.subject.substring("linkedin:".length())));
    }

    // ------------------------------------------------------------------------------------------
    // Records

    /** Everything the server holds, and the request log, for checks (GET /_records). */
    private JsonObject records() {
        JsonObject all = new JsonObject();
        JsonArray accountList = new JsonArray();
        for (Account account : accounts.values()) {
            JsonObject entry = account.info.deepCopy();
            entry.addProperty("passwordSet", account.password != null);
            accountList.add(entry);
        }
        all.add("accounts", accountList);
        JsonArray tokens = new JsonArray();
        accessTokens.forEach((access, token) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("accessToken", access);
            entry.addProperty("subject", token.subject);
            entry.addProperty("expiresAt", token.expiresAt);
            tokens.add(entry);
        });
        all.add("accessTokens", tokens);
        all.add("refreshTokens", gson.toJsonTree(refreshTokens));
        all.add("devices", gson.toJsonTree(devices));
        all.add("mails", gson.toJsonTree(mails));
        all.add("projects", gson.toJsonTree(projects.values()));
        all.add("items", gson.toJsonTree(items.values()));
        JsonArray catalogueList = new JsonArray();
        for (Catalogue catalogue : catalogues) {
            JsonObject entry = catalogue.header.deepCopy();
            entry.addProperty("fileName", catalogue.fileName);
            entry.addProperty("bytes", catalogue.file.length);
            entry.addProperty("organisationId", catalogue.organisation);
            entry.add("rows", gson.toJsonTree(catalogue.rows));
            catalogueList.add(entry);
        }
        all.add("catalogues", catalogueList);
        all.add("products", gson.toJsonTree(products));
        all.add("purchases", gson.toJsonTree(purchases));
        all.add("linkedInMembers", gson.toJsonTree(linkedInMembers.values()));
        all.add("requests", gson.toJsonTree(requests));
        return all;
    }
}
