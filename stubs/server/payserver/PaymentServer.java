// Stand-in for the payment server, which can't be had here: a small working replacement on
// 127.0.0.1 that does the server's work from what the library sends. It unwraps each request's
// keys with its own RSA key pair, checks the request's sign, keeps terminals, cards and orders in
// memory (loaded from stubs/server/accounts.json) and answers signed, as the library checks.
// Start: PaymentServer.start("stubs/server/accounts.json"), then point the library at it with the
// system properties ryf.server (baseUrl()) and ryf.server.publicKey (publicKey()).
package payserver;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.support.reampay.ryf.crypto.CryptoException;
import com.support.reampay.ryf.crypto.Md5Digest;
import com.support.reampay.ryf.crypto.RandomStrings;
import com.support.reampay.ryf.crypto.StringCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Requests are handled one at a time because serve takes the instance lock around all work on
 * orders, session keys and the sequence. That lock is what guards these plain maps and the
 * counter. Only received is a synchronized list, since it is public and can be read outside that
 * lock.
 */
public final class PaymentServer {
    /**
     * Every request's sign covers these header fields first, then the funCode's own list from
     * SIGNED, with all values concatenated in that order.
     */
    static final List<String> HEADER = List.of("seq", "funCode", "IMEI", "MAC", "IP", "mobKey");
    /**
     * The %s slot holds the field that differs per card request. For 2009 it is filled with
     * nothing, which leaves two spaces between randomNumber and terSerialNo; that is why answer
     * trims the list and splits on one or more spaces.
     */
    static final String CARD = "taccountId userId psamNo psamPin psamTrack randomNumber %s terSerialNo formatID"
            + " ksn encTracks track1Length track2Length track3Length maskedPAN expiryDate cardHolderName cardPwd"
            + " distinguish icData cardType cardSeq";
    /** The fields each request signs after the header, in the client's order. */
    static final Map<String, String> SIGNED = Map.of("0024", "terminal_id", "2010", "torderId",
            "7005", "taccountId torderId", "7007", "taccountId torderId", "7008", "taccountId torderId",
            "7010", String.format(CARD, "orderAmt"), "7011", String.format(CARD, "torderId"), "2009", String.format(CARD, ""));
    /**
     * These are the fields signed in the answer to a payment or revocation, in this order. detail
     * reuses the part from merchantName on.
     */
    static final String BILL = "seq funCode retCode merchantName merchantNo issuingBank maskedPAN transType referenceNo"
            + " orderAmt terSerialNo";

    /** A terminal with its merchant, and a card with its issuing bank, PIN and balance. */
    static final class Terminal {
        /**
         * deviceNo is matched against the decrypted terminal_id at sign-in, and taccountId against
         * the decrypted taccountId of later requests. Gson fills these fields by name from the
         * accounts file.
         */
        String deviceNo, taccountId, merchantName, merchantNo;
    }

    static final class Card {
        /**
         * cardNo is the full number, which requests send as maskedPAN. pin holds the clear digits
         * and is empty for a card used without a PIN. A non-null issuerCode makes every payment
         * with the card fail, with that code as retCode.
         */
        String cardNo, bank, pin, issuerCode;
        /**
         * A successful payment lowers the balance and its revocation raises it again. A payment
         * above the balance is refused with 51.
         */
        BigDecimal balance;
    }

    static final class Accounts {
        List<Terminal> terminals;
        List<Card> cards;
    }

    static final class Order {
        /**
         * status is SUCCESS, FAILED or REVOKED, as set by pay and revoke. posSeqId and the numeric
         * tail of torderId come from the same sequence value.
         */
        String torderId, referenceNo, posSeqId, dateTime, status;
        /**
         * The terminal is held by reference. order checks ownership with ==, which works because
         * orders and merchant() both point into the one loaded accounts object.
         */
        Terminal terminal;
        Card card;
        BigDecimal amount;
        /**
         * This is the image from a 7007 upload, served back under /pictures/ and reported by
         * state. It stays null until an upload arrives.
         */
        byte[] picture;
    }

    /** The funCodes of the requests received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final KeyPair rsa;
    private final Accounts accounts;
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * Maps taccountId to the first work key issued by 0024. Having an entry marks the terminal as
     * signed in, and the key decrypts that terminal's PIN blocks. A new sign-in replaces it.
     */
    private final Map<String, byte[]> sessionKeys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final StringCipher cipher = new StringCipher();
    /**
     * Counts payments since start. pay increments it before use, so the first order's torderId
     * ends in 0001.
     */
    private int sequence;

    private PaymentServer(String dataFile) throws Exception {
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            accounts = new Gson().fromJson(reader, Accounts.class);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new 1024-bit pair is made on every start, so publicKey() must be read after start and
        // handed to the library for each run.
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        // Port 0 lets the system pick a free port, which baseUrl reads back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path, and serve tells the routes apart itself.
        http.createContext("/", this::serve);
        http.start();
    }

    public static PaymentServer start(String dataFile) throws Exception {
        return new PaymentServer(dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out;
        // All route work runs under the instance lock, which guards orders, sessionKeys and
        // sequence.
        synchronized (this) {
            // A picture is fetched by torderId with no sign or key check. An unknown order, or one
            // without a picture, gives 404.
            if (path.startsWith("/pictures/")) {
                Order order = orders.get(path.substring("/pictures/".length()));
                out = order == null ? null : order.picture;
            } else if (path.endsWith("/uploadPictureSDK.do")) {
                Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                out = answer(URLDecoder.decode(new String(parts.get("reqJson"), StandardCharsets.UTF_8),
                        StandardCharsets.UTF_8), parts.get("picture"));
            } else {
                // Other requests carry the JSON as the value of a query parameter; everything
                // after the first '=' is decoded.
                String query = exchange.getRequestURI().getRawQuery();
                out = answer(URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8), null);
            }
        }
        // A length of -1 tells HttpServer there is no body, which the 404 case needs.
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        }
        exchange.close();
    }

    /** Reads the parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        // ISO-8859-1 maps each byte to one char and back, so binary image data survives the string
        // split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // Keeps only the boundary parameter, quoted or not. For example, "multipart/form-data;
        // boundary=xyz" gives "--xyz", the delimiter before each part.
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^;\"]+).*", "$1");
        Map<String, byte[]> parts = new HashMap<>();
        // The preamble and the closing "--" piece have no blank line with a name before it, so the
        // check below skips them.
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            // Drops the CRLF that ends each part's content before the next delimiter.
            String content = part.substring(headerEnd + 4, part.length() - 2);
            // The name runs from the first name=" in the part to its closing quote. A later part
            // with the same name replaces an earlier one.
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private byte[] answer(String json, byte[] picture) {
        Map<String, String> req = new HashMap<>();
        // Only top-level primitive values are kept, as strings. Nested objects and arrays are
        // dropped, so they can be neither signed nor read.
        JsonParser.parseString(json).getAsJsonObject().entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                .forEach(e -> req.put(e.getKey(), e.getValue().getAsString()));
        String funCode = req.get("funCode");
        // The funCode is recorded before any check, so refused and invalid requests appear in
        // received too.
        received.add(funCode);
        // LinkedHashMap keeps insertion order, so the JSON answer lists fields in the order they
        // are put.
        Map<String, String> ans = new LinkedHashMap<>();
        ans.put("seq", req.get("seq"));
        ans.put("funCode", funCode);
        try {
            // keys[0] encrypts and decrypts field values, and keys[1] encrypts the sign.
            String[] keys = unwrap(req.get("mobKey"));
            List<String> signed = new ArrayList<>(HEADER);
            // A funCode missing from SIGNED makes this lookup null and the call throw, which ends
            // in retCode 30.
            signed.addAll(Arrays.asList(SIGNED.get(funCode).trim().split(" +")));
            // The sign must decrypt under keys[1] to the MD5 of the header and listed fields. The
            // comparison ignores case.
            if (!md5(req, signed).equalsIgnoreCase(cipher.decrypt(keys[1], req.get("sign")))) {
                return refuse(ans, "A0", "签名错误");
            }
            Request r = new Request(req, keys, ans);
            // Of SIGNED's codes, only 7008 reaches the default branch.
            return switch (funCode) {
                case "0024" -> r.keys();
                case "7010" -> r.pay();
                case "7011" -> r.revoke();
                case "2009" -> r.balance();
                case "7005" -> r.detail();
                case "2010" -> r.state();
                case "7007" -> r.picture(picture);
                default -> r.result();
            };
        } catch (Exception e) {
            return refuse(ans, "30", "报文无效");
        }
    }

    /** Splits mobKey, the two random strings RSA-wrapped block by block, into its two parts. */
    private String[] unwrap(String mobKey) throws Exception {
        byte[] wrapped = Base64.getMimeDecoder().decode(mobKey);
        Cipher rsaCipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
        rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        // The wrapped key is a run of whole RSA blocks, each decrypted separately and appended. A
        // length that is not a multiple of the block size makes doFinal throw.
        int block = rsaCipher.getBlockSize();
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < wrapped.length; i += block) {
            plain.append(new String(rsaCipher.doFinal(wrapped, i, block), StandardCharsets.US_ASCII));
        }
        // The plain text holds two strings of RandomStrings.LENGTH each, back to back; anything
        // after them is ignored.
        int n = RandomStrings.LENGTH;
        return new String[] {plain.substring(0, n), plain.substring(n, 2 * n)};
    }

    /**
     * Values are joined with no separator, and an absent field counts as empty. The digest
     * therefore depends on both the values and the order of names.
     */
    static String md5(Map<String, String> fields, List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            String value = fields.get(name);
            sb.append(value == null ? "" : value);
        }
        return Md5Digest.md5(sb.toString());
    }

    static byte[] json(Map<String, String> ans) {
        return new Gson().toJson(ans).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * refuse puts the codes into ans itself, so a caller that only needs ans changed can ignore
     * the returned bytes, as card does.
     */
    static byte[] refuse(Map<String, String> ans, String retCode, String retMsg) {
        ans.put("retCode", retCode);
        ans.put("retMsg", retMsg);
        return json(ans);
    }

    /** Triple DES (two keys) of one or more 8-byte blocks. */
    static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        // A 16-byte key K1K2 becomes K1K2K1: copyOf pads it to 24 bytes with zeros, then the first
        // 8 bytes are copied over the last 8. Data must be whole 8-byte blocks, since there is no
        // padding.
        byte[] key24 = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, key24, 16, 8);
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(mode, new SecretKeySpec(key24, "DESede"));
        return des.doFinal(data);
    }

    /** One request, with its two key parts and the answer it builds. */
    private final class Request {
        final Map<String, String> req, ans;
        final String[] keys;

        Request(Map<String, String> req, String[] keys, Map<String, String> ans) {
            this.req = req;
            this.keys = keys;
            this.ans = ans;
        }

        String plain(String field) throws CryptoException {
            return cipher.decrypt(keys[0], req.get(field));
        }

        String enc(String plain) throws CryptoException {
            return cipher.encrypt(keys[0], plain);
        }

        /** Answers 0000 with the fields put so far signed, in the order the client lists them. */
        byte[] ok(String signedFields, String... extra) throws CryptoException {
            ans.put("retCode", "0000");
            ans.put("retMsg", "成功");
            // The sign is computed before the extra pairs are added, so extras go out unsigned.
            // signedFields must be separated by single spaces.
            ans.put("sign", cipher.encrypt(keys[1], md5(ans, Arrays.asList(signedFields.split(" ")))));
            // extra is read as name, value pairs.
            for (int i = 0; i < extra.length; i += 2) {
                ans.put(extra[i], extra[i + 1]);
            }
            return json(ans);
        }

        Terminal merchant() throws CryptoException {
            // A taccountId that no terminal has gives null.
            String taccountId = plain("taccountId");
            return accounts.terminals.stream().filter(t -> t.taccountId.equals(taccountId)).findFirst().orElse(null);
        }

        Order order(String torderId, Terminal merchant) {
            Order order = orders.get(torderId);
            // A null merchant skips the ownership check, so the order is found whichever terminal
            // made it. state always passes null.
            return order != null && (merchant == null || order.terminal == merchant) ? order : null;
        }

        byte[] keys() throws Exception {
            String deviceNo = plain("terminal_id");
            Terminal terminal = accounts.terminals.stream().filter(t -> t.deviceNo.equals(deviceNo)).findFirst().orElse(null);
            if (terminal == null) {
                return refuse(ans, "03", "终端未登记");
            }
            // Issues three random double-length keys, but only the first is kept as the session
            // key that pin uses.
            for (int i = 1; i <= 3; i++) {
                byte[] key = new byte[16];
                random.nextBytes(key);
                if (i == 1) {
                    sessionKeys.put(terminal.taccountId, key);
                }
                // The check value is the first 4 bytes of eight zero bytes encrypted under the
                // key. It is sent as hex after the key (32 + 8 = 40 characters), and the whole
                // string is then encrypted with keys[0].
                byte[] check = Arrays.copyOf(des(Cipher.ENCRYPT_MODE, key, new byte[8]), 4);
                ans.put("workKey" + i, enc(HexFormat.of().withUpperCase().formatHex(key)
                        + HexFormat.of().withUpperCase().formatHex(check)));
            }
            ans.put("posType", enc("9"));
            ans.put("taccountId", enc(terminal.taccountId));
            // Unlike the other answers, this sign also covers retMsg.
            return ok("seq funCode retCode retMsg workKey1 workKey2 workKey3 posType taccountId");
        }

        /** The card, if the merchant is known and the PIN is right; else the refusal is in ans. */
        Card card(Terminal merchant) throws Exception {
            // The request's maskedPAN must hold the full card number, since it is compared with
            // cardNo.
            Card card = accounts.cards.stream().filter(c -> c.cardNo.equals(req.get("maskedPAN"))).findFirst().orElse(null);
            // Checks run in this order: signed-in merchant (03), known card (14), correct PIN
            // (55). Only the first failure is reported.
            if (merchant == null || !sessionKeys.containsKey(merchant.taccountId)) {
                refuse(ans, "03", "商户未签到");
            } else if (card == null) {
                refuse(ans, "14", "无效卡号");
            } else if (!pin(card, plain("cardPwd"), sessionKeys.get(merchant.taccountId))) {
                refuse(ans, "55", "密码错误");
            } else {
                return card;
            }
            return null;
        }

        /** Decrypts the PIN block under the session key and takes the card number block off it. */
        boolean pin(Card card, String pinBlock, byte[] sessionKey) throws Exception {
            // An empty PIN block means no PIN was entered. It is accepted only for a card whose
            // pin is empty.
            if (pinBlock.isEmpty()) {
                return card.pin.isEmpty();
            }
            byte[] block = des(Cipher.DECRYPT_MODE, sessionKey, HexFormat.of().parseHex(pinBlock));
            String no = card.cardNo;
            // The account block is 0000 followed by the 12 digits before the check digit. For
            // 6222001234567890 that gives 0000200123456789.
            byte[] pan = HexFormat.of().parseHex("0000" + no.substring(no.length() - 13, no.length() - 1));
            for (int i = 0; i < 8; i++) {
                block[i] ^= pan[i];
            }
            // The result reads as in ISO 9564 format 0. For PIN 1234 the hex starts 041234: the
            // first byte is the length 4, and the next 4 digits are the PIN. The fill is not
            // checked, and a length over 14 makes substring throw, which is answered as 30.
            String digits = HexFormat.of().formatHex(block);
            int length = Integer.parseInt(digits.substring(0, 2), 16);
            return length == card.pin.length() && digits.substring(2, 2 + length).equals(card.pin);
        }

        byte[] pay() throws Exception {
            Terminal merchant = merchant();
            Card card = card(merchant);
            if (card == null) {
                return json(ans);
            }
            // orderAmt arrives encrypted and is parsed exactly as a decimal.
            BigDecimal amount = new BigDecimal(plain("orderAmt"));
            if (amount.compareTo(card.balance) > 0) {
                return refuse(ans, "51", "余额不足");
            }
            // The order is stored before the issuer check. A refused payment therefore still
            // leaves a FAILED order, and its torderId goes back with the refusal.
            Order order = new Order();
            // torderId is T, then the local time from year to second, then the sequence padded to
            // four digits. posSeqId is the same sequence padded to six.
            order.torderId = String.format("T%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$04d", new Date(), ++sequence);
            order.referenceNo = String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L);
            order.posSeqId = String.format("%06d", sequence);
            order.dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            order.terminal = merchant;
            order.card = card;
            order.amount = amount;
            orders.put(order.torderId, order);
            if (card.issuerCode != null) {
                order.status = "FAILED";
                ans.put("torderId", order.torderId);
                return refuse(ans, card.issuerCode, "发卡行拒绝");
            }
            // Only a successful payment lowers the balance.
            card.balance = card.balance.subtract(amount);
            order.status = "SUCCESS";
            return bill(order, "消费");
        }

        byte[] revoke() throws Exception {
            Terminal merchant = merchant();
            // Here and in detail, torderId is read in the clear; state, picture and result decrypt
            // it instead.
            Order order = order(req.get("torderId"), merchant);
            if (order == null) {
                return refuse(ans, "25", "订单不存在");
            }
            // Only a SUCCESS order can be revoked, so a second revoke, or one of a FAILED order,
            // gets 12.
            if (!"SUCCESS".equals(order.status)) {
                return refuse(ans, "12", "订单已撤销或未成功");
            }
            // The card and PIN are checked against the request's maskedPAN, while the refund below
            // goes to the card stored on the order.
            if (card(merchant) == null) {
                return json(ans);
            }
            order.status = "REVOKED";
            order.card.balance = order.card.balance.add(order.amount);
            return bill(order, "撤销");
        }

        byte[] bill(Order order, String transType) throws Exception {
            // fields puts orderAmt and terSerialNo encrypted, and the sign covers those encrypted
            // values as they stand in ans.
            fields(order, transType);
            // batchNo is always 000001, and these four extras are left out of the sign.
            return ok(BILL, "torderId", order.torderId, "posSeqId", order.posSeqId, "batchNo", "000001",
                    "dateTime", order.dateTime);
        }

        void fields(Order order, String transType) throws CryptoException {
            String no = order.card.cardNo;
            ans.put("merchantName", order.terminal.merchantName);
            ans.put("merchantNo", order.terminal.merchantNo);
            ans.put("issuingBank", order.card.bank);
            // Shows the first 6 and last 4 digits, so 6222001234567890 becomes 622200******7890.
            ans.put("maskedPAN", no.substring(0, 6) + "******" + no.substring(no.length() - 4));
            ans.put("transType", transType);
            ans.put("referenceNo", order.referenceNo);
            ans.put("orderAmt", enc(order.amount.toPlainString()));
            ans.put("terSerialNo", enc(order.terminal.deviceNo));
        }

        byte[] balance() throws Exception {
            Card card = card(merchant());
            if (card == null) {
                return json(ans);
            }
            // The balance is sent encrypted with keys[0], and the sign covers that encrypted
            // value.
            ans.put("balance", enc(card.balance.toPlainString()));
            return ok("seq funCode retCode balance");
        }

        byte[] detail() throws Exception {
            Terminal merchant = merchant();
            Order order = order(req.get("torderId"), merchant);
            if (order == null) {
                return refuse(ans, "25", "订单不存在");
            }
            ans.put("taccountId", order.terminal.taccountId);
            ans.put("torderId", order.torderId);
            // transType is always the purchase text, even for a revoked order.
            fields(order, "消费");
            // Signs taccountId and torderId, then BILL from merchantName on, leaving out BILL's
            // leading seq, funCode and retCode.
            return ok("seq funCode retCode taccountId torderId " + BILL.substring(BILL.indexOf("merchantName")),
                    "posSeqId", order.posSeqId, "batchNo", "000001", "dateTime", order.dateTime);
        }

        byte[] state() throws Exception {
            // The order is looked up by torderId alone, with no terminal check.
            Order order = order(plain("torderId"), null);
            if (order == null) {
                return refuse(ans, "25", "订单不存在");
            }
            ans.put("orderStatus", enc(order.status));
            // Reports 1 once a picture has been uploaded for the order, else 0.
            ans.put("upPosImgStatus", enc(order.picture == null ? "0" : "1"));
            return ok("seq funCode retCode orderStatus upPosImgStatus");
        }

        byte[] picture(byte[] picture) throws Exception {
            Order order = order(plain("torderId"), merchant());
            // Both cases use 25; only the message tells a missing order from a missing picture
            // part.
            if (order == null || picture == null) {
                return refuse(ans, "25", order == null ? "订单不存在" : "无签购单图片");
            }
            // A new upload replaces an earlier picture. The unsigned imageUrl points at serve's
            // /pictures/ route.
            order.picture = picture;
            return ok("seq funCode retCode", "imageUrl", baseUrl() + "/pictures/" + order.torderId);
        }

        /**
         * This handles 7008. It confirms only an order still in SUCCESS, so a FAILED or REVOKED
         * order gets 25.
         */
        byte[] result() throws Exception {
            Order order = order(plain("torderId"), merchant());
            if (order == null || !"SUCCESS".equals(order.status)) {
                return refuse(ans, "25", order == null ? "订单不存在" : "交易未成功");
            }
            return ok("seq funCode retCode");
        }
    }
}
