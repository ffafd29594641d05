/*
 * Stand-in for the company's SOAP server, which can't be had here. It answers the app's .asmx
 * methods (SOAP 1.1, namespace http://tempuri.org/) on 127.0.0.1, computing each answer from the
 * rows of data.txt in its folder, and serves the other files of that folder (the update package).
 */
package soapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the tab-separated rows of data.txt into named tables when constructed, then, once start
 * has bound an HTTP server to a free loopback port, answers each path ending in ".asmx" with a
 * SOAP envelope. The handler picks the first method element in the request with regular
 * expressions, so only flat parameters without attributes or nested elements are read. It then
 * builds the response XML from the matching table rows, keyed by file and method name. Any other
 * path is served as a file from the same folder, and runtime errors come back as plain-text 500
 * responses rather than SOAP faults.
 */
public class CompanyServer
{
    private static final Pattern METHOD = Pattern.compile(
            "<(\\w+) xmlns=\"http://tempuri.org/\">(.*?)</\\1>", Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    private static final int PAGE_SIZE = 10;

    private final File folder;
    /** Rows of each table, in file order; a "#table" line names the table's columns. */
    private final Map<String, List<Map<String, String>>> tables =
            new HashMap<String, List<Map<String, String>>>();
    private HttpServer http;

    public CompanyServer(File folder) throws IOException
    {
        this.folder = folder;
        Map<String, String[]> columns = new HashMap<String, String[]>();
        for (String line : Files.readAllLines(new File(folder, "data.txt").toPath(),
                StandardCharsets.UTF_8))
        {
            String[] cells = line.split("\t", -1);
            if (cells.length < 2)
            {
                continue; // a blank line or a comment
            }
            if (line.startsWith("#"))
            {
                columns.put(cells[0].substring(1), cells);
                tables.put(cells[0].substring(1), new ArrayList<Map<String, String>>());
            }
            else
            {
                String[] names = columns.get(cells[0]);
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 1; i < names.length; i++)
                {
                    row.put(names[i], cells[i]);
                }
                tables.get(cells[0]).add(row);
            }
        }
    }

    /** Starts on a free port of 127.0.0.1; returns the server address, ending in "/". */
    public String start() throws IOException
    {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            try
            {
                handle(exchange);
            }
            catch (RuntimeException e)
            {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop()
    {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (!path.endsWith(".asmx"))
        {
            File file = new File(folder, path);
            if (path.isEmpty() || path.contains("..") || !file.isFile())
            {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            else
            {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
            return;
        }
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher method = METHOD.matcher(request);
        if (!method.find())
        {
            throw new IllegalArgumentException("no method in request");
        }
        Map<String, String> params = new HashMap<String, String>();
        Matcher param = PARAM.matcher(method.group(2));
        while (param.find())
        {
            params.put(param.group(1), unescape(param.group(2)));
        }
        String name = method.group(1);
        String answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + name + "Response xmlns=\"http://tempuri.org/\">" + answer(path, name, params)
                + "</" + name + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The content of the method's response element. */
    private String answer(String file, String method, Map<String, String> p)
    {
        String result = method + "Result";
        switch (file + "/" + method)
        {
        case "News.asmx/PageNews":
            List<Map<String, String>> news = tables.get("news");
            int from = Math.min(news.size(), (Integer.parseInt(p.get("Pageindex")) - 1) * PAGE_SIZE);
            return element(result, rows("News", news.subList(from, Math.min(news.size(), from + PAGE_SIZE)),
                    "ID", "Title", "creaTime", "Description", "Simages"));
        case "News.asmx/list":
            return element(result, rows("News", tables.get("news"), "ID", "Title", "creaTime"));
        case "Bill.asmx/getBill":
            return element(result, rows("Scan", select("scan", "billCode", p.get("billCode")),
                    "time", "scantype", "memo"));
        case "Site.asmx/getSiteTel":
            List<Map<String, String>> sites = new ArrayList<Map<String, String>>();
            for (String site : p.get("siteNameList").split(","))
            {
                sites.addAll(select("site", "SITE_NAME", site.trim()));
            }
            return element(result, rows("Site", sites, "SITE_NAME", "TEL"));
        case "Site.asmx/getRangeModel":
            for (Map<String, String> range : select("range", "Area", p.get("Area")))
            {
                if (range.get("City").equals(p.get("City")))
                {
                    return fields(result, range, "Web_RANGE", "Web_OUTOF_RANGE", "Notestr");
                }
            }
            return "";
        case "Site.asmx/getSiteName":
            return element(result, strings(select("site", "range", p.get("range")), "SITE_NAME", "address"));
        case "AreaService.asmx/getCity":
            return element(result, strings(select("city", "province", p.get("provinceName")), "city", "province"));
        case "Version.asmx/GetTopModel":
            Map<String, String> top = null;
            for (Map<String, String> version : tables.get("version"))
            {
                if (top == null || Integer.parseInt(version.get("ID")) > Integer.parseInt(top.get("ID")))
                {
                    top = version;
                }
            }
            return top == null ? "" : fields(result, top, "ID", "Version", "V_function", "V_filename");
        default:
            throw new IllegalArgumentException("unknown method " + file + "/" + method);
        }
    }

    private List<Map<String, String>> select(String table, String column, String value)
    {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : tables.get(table))
        {
            if (row.get(column).equals(value))
            {
                found.add(row);
            }
        }
        return found;
    }

    private static String rows(String tag, List<Map<String, String>> rows, String... names)
    {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows)
        {
            sb.append(fields(tag, row, names));
        }
        return sb.toString();
    }

    /** One string a row: the given columns joined by commas. */
    private static String strings(List<Map<String, String>> rows, String... names)
    {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows)
        {
            List<String> cells = new ArrayList<String>();
            for (String name : names)
            {
                cells.add(row.get(name));
            }
            sb.append(element("string", escape(String.join(",", cells))));
        }
        return sb.toString();
    }

    private static String fields(String tag, Map<String, String> row, String... names)
    {
        StringBuilder sb = new StringBuilder();
        for (String name : names)
        {
            sb.append(element(name, escape(row.get(name))));
        }
        return element(tag, sb.toString());
    }

    private static String element(String tag, String content)
    {
        return "<" + tag + ">" + content + "</" + tag + ">";
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
