/*
 * Stand-in for the restaurant's back-office SOAP service (an ASMX service in front of its SQL
 * database and its kitchen and bill printers), which cannot be had here. It answers the four
 * operations the app calls on POST /service.asmx, over an H2 database in MSSQLServer mode seeded
 * from seed.sql. The printers are devices: a print only appends the ticket text to the output.
 *
 * Start: mvn -q test-compile exec:java -Dexec.args=PORT   (binds 127.0.0.1:PORT)
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class RestaurantService {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Pattern FIELD = Pattern.compile("([A-Z_]+)=(.*?)(?=\\s+[A-Z_]+=|\\s*$)");
    private static final AtomicInteger DATABASES = new AtomicInteger();

    private final HttpServer server;
    private final Connection db;
    private final PrintStream out;

    public RestaurantService(int port, PrintStream out) throws Exception {
        this.out = out;
        db = DriverManager.getConnection("jdbc:h2:mem:restaurant" + DATABASES.incrementAndGet()
                + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
        try (InputStream seed = RestaurantService.class.getResourceAsStream("/seed.sql")) {
            RunScript.execute(db, new InputStreamReader(seed, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service.asmx", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        RestaurantService service = new RestaurantService(port, System.out);
        System.out.println("Restaurant service stand-in on 127.0.0.1:" + service.port()
                + " (server address for the app's settings screen: 127.0.0.1:" + service.port() + ")");
    }

    /**
     * Synchronized, so every request runs one at a time over the single shared database
     * connection, unlike an ASMX service, which handles requests concurrently.
     */
    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element operation = children(body).get(0);
            Map<String, String> p = new HashMap<>();
            for (Element e : children(operation)) {
                p.put(e.getLocalName(), e.getTextContent());
            }
            // Unlike an ASMX service, which by default picks the operation from the SOAPAction
            // header, this stub goes by the local name of the body's first element and ignores the
            // header.
            String name = operation.getLocalName();
            String result;
            switch (name) {
                case "SQL_WEB_Komut":
                    result = escape(sqlWebKomut(p.get("sq")));
                    break;
                case "ADS_MASAYAISLE":
                    result = addLines(p.get("PDA"), p.get("SORGU"), Integer.parseInt(p.get("MASAID")),
                            Integer.parseInt(p.get("ADISYONNO")), p.get("ADISYONNOT"), 0, false,
                            Integer.parseInt(p.get("SUBEID")), Integer.parseInt(p.get("MEKANID")));
                    break;
                case "ADS_MUTFAKYAZDIR":
                    result = addLines(p.get("PDA"), p.get("SORGU"), Integer.parseInt(p.get("MASAID")),
                            Integer.parseInt(p.get("ADSNO")), p.get("ADSNOT"), Integer.parseInt(p.get("KISISAY")), true,
                            Integer.parseInt(p.get("SUBEID")), Integer.parseInt(p.get("MEKANID")));
                    break;
                case "ADS_ADISYONYAZDIR":
                    result = printBill(Integer.parseInt(p.get("SUBEID")), Integer.parseInt(p.get("MEKANID")),
                            Integer.parseInt(p.get("MASAID")), Integer.parseInt(p.get("ADSNO")));
                    break;
                default:
                    throw new IllegalArgumentException("unknown operation " + name);
            }
            answer = "<" + name + "Response xmlns=\"" + operation.getNamespaceURI() + "\"><" + name + "Result>"
                    + result + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(bytes);
        }
    }

    /** A query answers a header line and one line per row (TAB between columns, CRLF between lines); a command True or False. */
    private String sqlWebKomut(String sq) throws SQLException {
        String text = sq.trim();
        String verb = text.split("\\s+")[0];
        Map<String, String> f = new HashMap<>();
        Matcher m = FIELD.matcher(text.substring(verb.length()));
        while (m.find()) {
            f.put(m.group(1), m.group(2).trim());
        }
        switch (verb) {
            case "YKAPAT":
                return answer(() -> payment(f));
            case "MASADANSIL":
                return answer(() -> cancelLine(f));
            case "ADISYON":
                return answer(() -> {
                    int master = Integer.parseInt(f.get("MASTER"));
                    if (!open(master)) {
                        return false;
                    }
                    printBillTicket(master);
                    update("UPDATE tbl_001_men_masa SET a_adsbas = 1 WHERE a_id = ?", Integer.parseInt(f.get("MASA")));
                    return true;
                });
            default:
                try (Statement st = db.createStatement()) {
                    if (!st.execute(sq)) {
                        return "True";
                    }
                    ResultSet rs = st.getResultSet();
                    int n = rs.getMetaData().getColumnCount();
                    StringBuilder s = new StringBuilder();
                    for (int i = 1; i <= n; i++) {
                        s.append(i > 1 ? "\t" : "").append(rs.getMetaData().getColumnLabel(i));
                    }
                    while (rs.next()) {
                        s.append("\r\n");
                        for (int i = 1; i <= n; i++) {
                            String v = rs.getString(i);
                            s.append(i > 1 ? "\t" : "").append(v == null ? "" : v);
                        }
                    }
                    return s.toString();
                } catch (SQLException e) {
                    out.println("SQL error: " + e.getMessage());
                    return "False";
                }
        }
    }

    private interface Work {
        boolean run() throws SQLException;
    }

    /** Runs a command in one transaction: True when it did its work, False otherwise. */
    private String answer(Work work) throws SQLException {
        db.setAutoCommit(false);
        try {
            boolean done = work.run();
            db.commit();
            return done ? "True" : "False";
        } catch (RuntimeException | SQLException e) {
            db.rollback();
            out.println("command failed: " + e);
            return "False";
        } finally {
            db.setAutoCommit(true);
        }
    }

    /** YKAPAT: records cash and card; a bill paid in full closes and its table empties when it has no other open bill. */
    private boolean payment(Map<String, String> f) throws SQLException {
        int master = Integer.parseInt(f.get("ADSNO"));
        int table = Integer.parseInt(f.get("MASA"));
        double cash = Double.parseDouble(f.get("KTUTAR"));
        double card = Double.parseDouble(f.get("BTUT"));
        if (!open(master) || cash + card <= 0) {
            return false;
        }
        update("INSERT INTO tbl_001_men_masa_tahsil VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", master, table, cash + card,
                Integer.parseInt(f.get("KID")), cash, Integer.parseInt(f.get("BID")), card,
                Integer.parseInt(f.get("PER")), Integer.parseInt(f.get("VARID")));
        double paid = number("SELECT ISNULL(SUM(a_tutar), 0) FROM tbl_001_men_masa_tahsil WHERE a_master_id = ?", master);
        double total = number("SELECT ISNULL(SUM(a_tut), 0) FROM tbl_001_men_adisyon WHERE a_master_id = ?", master);
        if (paid + 0.005 >= total) {
            close(master, table);
        }
        return true;
    }

    /** MASADANSIL: KALAN is what remains of the line (0 removes it); the reason is recorded. */
    private boolean cancelLine(Map<String, String> f) throws SQLException {
        int master = Integer.parseInt(f.get("ADS_NO"));
        int table = Integer.parseInt(f.get("MASA"));
        int sira = Integer.parseInt(f.get("SIRA"));
        double left = Double.parseDouble(f.get("KALAN"));
        double portion = Double.parseDouble(f.get("PORSI"));
        if (!open(master)) {
            return false;
        }
        String line = " tbl_001_men_adisyon WHERE a_master_id = ? AND a_mid = ? AND a_sira = ?";
        double amount = number("SELECT ISNULL(SUM(a_mik), -1) FROM" + line, master, table, sira);
        if (amount < 0 || left < 0 || left > amount) {
            return false;
        }
        update("INSERT INTO tbl_001_men_iptal VALUES (?, ?, ?, ?, ?, ?)", master, table, Integer.parseInt(f.get("URUN")),
                amount - left, f.get("NEDEN"), Integer.parseInt(f.get("GARSON")));
        if (left == 0) {
            update("DELETE FROM" + line, master, table, sira);
        } else {
            update("UPDATE" + line.replace(" WHERE", " SET a_mik = ?, a_tut = a_brf * ?, a_adet = ? WHERE"), left, left,
                    Math.max(1, Math.round(left / (portion > 0 ? portion : 1))), master, table, sira);
        }
        if (number("SELECT COUNT(*) FROM tbl_001_men_adisyon WHERE a_master_id = ?", master) == 0) {
            close(master, table);
        }
        return true;
    }

    /**
     * ADS_MASAYAISLE and ADS_MUTFAKYAZDIR: SORGU puts the device's new lines in tbl_001_men_pdasiparis; they move
     * under the bill (a new one when ADSNO is 0) and the table turns full. DURUM: 1 done, 2 bill closed, 3 failed.
     */
    private String addLines(String pda, String sorgu, int table, int master, String note, int persons, boolean kitchen,
                            int branch, int place) throws SQLException {
        int durum;
        db.setAutoCommit(false);
        try {
            try (Statement st = db.createStatement()) {
                st.execute(sorgu);
            }
            List<Object[]> rows = rows("SELECT a_mid, a_sid, a_yildiz, a_adet, a_porsiyon, a_mik, a_brf, a_tut, a_tarih,"
                    + " a_saat, a_userid, a_not, a_kisisay FROM tbl_001_men_pdasiparis WHERE a_pda = ? ORDER BY a_sira", pda);
            if (master != 0 && !open(master)) {
                durum = 2;
            } else if (rows.isEmpty()) {
                durum = 3;
            } else {
                if (master == 0) {
                    Object[] first = rows.get(0);
                    try (PreparedStatement ps = db.prepareStatement("INSERT INTO tbl_001_men_adisyonmas"
                            + " (a_mid, a_userid, a_not, a_durum, a_kisi_sayisi) VALUES (?, ?, ?, 0, ?)",
                            Statement.RETURN_GENERATED_KEYS)) {
                        bind(ps, table, first[10], note == null ? "" : note, kitchen ? persons : first[12]);
                        ps.executeUpdate();
                        ResultSet keys = ps.getGeneratedKeys();
                        keys.next();
                        master = keys.getInt(1);
                    }
                }
                StringBuilder ticket = new StringBuilder("MUTFAK FİŞİ - " + tableName(table) + " - Adisyon " + master);
                for (Object[] r : rows) {
                    int sira = (int) number("SELECT ISNULL(MAX(a_sira), 0) + 1 FROM tbl_001_men_adisyon WHERE a_master_id = ?", master);
                    update("INSERT INTO tbl_001_men_adisyon VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", master, r[0], sira,
                            r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9], r[10], r[11]);
                    ticket.append("\n  ").append(r[3]).append(" x ").append(stockName(r[1])).append(" (porsiyon ")
                            .append(r[4]).append(")").append(r[11] == null || r[11].toString().isEmpty() ? "" : " Not: " + r[11]);
                }
                update("UPDATE tbl_001_men_masa SET a_durum = 'DOLU' WHERE a_id = ?", table);
                if (kitchen) {
                    out.println(ticket);
                }
                durum = 1;
            }
            update("DELETE FROM tbl_001_men_pdasiparis WHERE a_pda = ?", pda);
            db.commit();
        } catch (RuntimeException | SQLException e) {
            db.rollback();
            out.println("lines not added: " + e);
            durum = 3;
        } finally {
            db.setAutoCommit(true);
        }
        return tables(branch, place, durum);
    }

    /** ADS_ADISYONYAZDIR: prints the bill and marks its table bill-printed. DURUM: 1 done, 2 bill closed. */
    private String printBill(int branch, int place, int table, int master) throws SQLException {
        int durum = 2;
        if (open(master)) {
            printBillTicket(master);
            update("UPDATE tbl_001_men_masa SET a_adsbas = 1 WHERE a_id = ?", table);
            durum = 1;
        }
        return tables(branch, place, durum);
    }

    private void printBillTicket(int master) throws SQLException {
        StringBuilder ticket = new StringBuilder("ADİSYON - " + tableName(
                (int) number("SELECT a_mid FROM tbl_001_men_adisyonmas WHERE a_id = ?", master)) + " - Adisyon " + master);
        for (Object[] r : rows("SELECT A.a_mik, S.a_adi, A.a_tut FROM tbl_001_men_adisyon A INNER JOIN tbl_001_stok S"
                + " ON A.a_sid = S.a_id WHERE A.a_master_id = ? ORDER BY A.a_sira", master)) {
            ticket.append("\n  ").append(r[0]).append(" x ").append(r[1]).append("  ").append(r[2]);
        }
        ticket.append("\n  TOPLAM: ").append(number("SELECT ISNULL(SUM(a_tut), 0) FROM tbl_001_men_adisyon WHERE a_master_id = ?", master));
        out.println(ticket);
    }

    private String tables(int branch, int place, int durum) throws SQLException {
        StringBuilder s = new StringBuilder();
        for (Object[] r : rows("SELECT a_id, a_durum, ISNULL(a_adsbas, 0) FROM tbl_001_men_masa"
                + " WHERE a_sube = ? AND a_yerid = ? ORDER BY a_kod", branch, place)) {
            s.append("<MASA><MID>").append(r[0]).append("</MID><MDURUM>").append(escape(r[1].toString()))
                    .append("</MDURUM><MADSBAS>").append(r[2]).append("</MADSBAS><DURUM>").append(durum).append("</DURUM></MASA>");
        }
        return s.toString();
    }

    private void close(int master, int table) throws SQLException {
        update("UPDATE tbl_001_men_adisyonmas SET a_durum = 1 WHERE a_id = ?", master);
        update("DELETE FROM tbl_001_men_adisyon WHERE a_master_id = ?", master);
        if (number("SELECT COUNT(*) FROM tbl_001_men_adisyonmas WHERE a_mid = ? AND a_durum = 0", table) == 0) {
            update("UPDATE tbl_001_men_masa SET a_durum = 'BOŞ', a_adsbas = 0 WHERE a_id = ?", table);
        }
    }

    private boolean open(int master) throws SQLException {
        return number("SELECT COUNT(*) FROM tbl_001_men_adisyonmas WHERE a_id = ? AND a_durum = 0", master) > 0;
    }

    private String tableName(int table) throws SQLException {
        List<Object[]> r = rows("SELECT a_adi FROM tbl_001_men_masa WHERE a_id = ?", table);
        return r.isEmpty() ? "Masa " + table : r.get(0)[0].toString();
    }

    private String stockName(Object stock) throws SQLException {
        List<Object[]> r = rows("SELECT a_adi FROM tbl_001_stok WHERE a_id = ?", stock);
        return r.isEmpty() ? "Ürün " + stock : r.get(0)[0].toString();
    }

    private double number(String sql, Object... args) throws SQLException {
        List<Object[]> r = rows(sql, args);
        return r.isEmpty() || r.get(0)[0] == null ? 0 : ((Number) r.get(0)[0]).doubleValue();
    }

    private List<Object[]> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, args);
            ResultSet rs = ps.executeQuery();
            List<Object[]> rows = new ArrayList<>();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            return rows;
        }
    }

    private void update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            bind(ps, args);
            ps.executeUpdate();
        }
    }

    private static void bind(PreparedStatement ps, Object... args) throws SQLException {
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }
}
