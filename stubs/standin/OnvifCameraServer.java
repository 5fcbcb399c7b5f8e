/*
 * Stand-in ONVIF cameras (a device, not a product part): plays the cameras of kind "onvif" in
 * cameras.properties. Each camera answers SOAP 1.2 on http://<ip>:<port>/onvif/... from its state in
 * Cameras, after checking the WS-Security UsernameToken digest and that its UTC Created time is
 * within five minutes of now (else a NotAuthorized fault, HTTP 400) or, for a request without a
 * password, HTTP Digest (challenged with a 401). One WS-Discovery responder on
 * onvif.discovery.address:onvif.discovery.port (default 127.0.0.1:3702) answers a Probe with one ProbeMatch per camera, sent from that camera's address. Network
 * settings are staged and applied by SystemReboot; OSD and gateway changes apply at once.
 * Start with OnvifCameraServer.start() in-process, or run main.
 */
package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Plays each onvif camera as its own HTTP endpoint. start binds one ServerSocket per camera, with
 * a daemon acceptor thread for each, and every connection gets its own daemon thread that runs
 * serve, handle and operate. Replies are built as strings from the camera's state in Cameras, so a
 * change made elsewhere shows in the next reply. The servers, acceptors and nonces maps are keyed
 * by camera id and changed under the class lock. After a SystemReboot reply has been written,
 * restart swaps that camera's entries.
 */
public final class OnvifCameraServer {
    private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    private static final String NAMESPACES = " xmlns:env=\"" + ENV + "\""
            + " xmlns:tt=\"http://www.onvif.org/ver10/schema\""
            + " xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\""
            + " xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\""
            + " xmlns:ter=\"http://www.onvif.org/ver10/error\"";
    private static final String REALM = "onvif-standin";
    private static final String TEXT_OSD = "OSD_Text_1";
    private static final String DATE_OSD = "OSD_Date_1";
    private static final String SOURCE_CONFIG = "VideoSourceConfig_1";

    private static final Map<String, ServerSocket> servers = new HashMap<>();
    private static final Map<String, Thread> acceptors = new HashMap<>();
    private static final Map<String, String> nonces = new HashMap<>();
    private static DatagramSocket discovery;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("ONVIF stand-in cameras running; discovery on "
                + discovery.getLocalSocketAddress() + ", cameras " + servers.keySet());
        Thread.currentThread().join();
    }

    /** Starts every ONVIF camera and the discovery responder; does nothing when already running. */
    public static synchronized void start() {
        if (discovery != null) {
            return;
        }
        try {
            for (Cameras.Camera camera : Cameras.of("onvif")) {
                listen(camera.id);
            }
            // ONVIF devices listen on the multicast group 239.255.255.250. This socket joins no
            // group, so it only gets probes sent straight to its address, and it never sends a
            // Hello or a Bye.
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(
                    InetAddress.getByName(System.getProperty("onvif.discovery.address", "127.0.0.1")),
                    Integer.parseInt(System.getProperty("onvif.discovery.port", "3702"))));
            discovery = socket;
            daemon(() -> answerProbes(socket));
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        for (ServerSocket server : servers.values()) {
            close(server);
        }
        servers.clear();
        if (discovery != null) {
            discovery.close();
            discovery = null;
        }
    }

    private static synchronized void listen(String id) throws IOException {
        Cameras.Camera camera = camera(id);
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(camera.get("ip")), camera.getInt("port")));
        servers.put(id, server);
        // There is one nonce per binding: every 401 offers the same nonce until a reboot rebinds
        // the camera, and no stale flag is ever sent.
        nonces.put(id, hex(random(16)));
        acceptors.put(id, daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket connection = server.accept();
                    daemon(() -> serve(id, connection));
                } catch (IOException closed) {
                    return;
                }
            }
        }));
    }

    /** After a reboot the camera comes back on its (possibly new) address. */
    private static synchronized void restart(String id) {
        ServerSocket old = servers.remove(id);
        if (old == null) {
            return;
        }
        close(old);
        try {
            // The port is free only once the old accept() has returned.
            acceptors.remove(id).join(5000);
            listen(id);
        } catch (IOException | InterruptedException e) {
            System.err.println("camera " + id + " unreachable after reboot: " + e);
        }
    }

    private static Cameras.Camera camera(String id) {
        for (Cameras.Camera camera : Cameras.of("onvif")) {
            if (camera.id.equals(id)) {
                return camera;
            }
        }
        throw new IllegalStateException("no onvif camera " + id);
    }

    // ---- HTTP ----

    private static final class Reply {
        final int status;
        final String body;
        String challenge;
        boolean reboot;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static void serve(String id, Socket connection) {
        try (Socket socket = connection) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            // Only a Content-Length body is read. A chunked request body, which HTTP/1.1 clients
            // may send, is read as empty and answered with the WellFormed fault.
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0; n < body.length; ) {
                int read = in.read(body, n, body.length - n);
                if (read < 0) {
                    throw new IOException("request body cut short");
                }
                n += read;
            }
            Reply reply = requestLine.startsWith("POST ")
                    ? handle(id, headers.getOrDefault("authorization", ""), body)
                    : fault(405, "env:Sender", "ter:ActionNotSupported", "Only SOAP POST is served");
            byte[] content = reply.body.getBytes(StandardCharsets.UTF_8);
            // Each connection serves one request and is then closed; any status other than 200 or
            // 401 gets the reason phrase Error.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status)
                    .append(reply.status == 200 ? " OK" : reply.status == 401 ? " Unauthorized" : " Error").append("\r\n")
                    .append("Content-Type: application/soap+xml; charset=utf-8\r\n")
                    .append("Content-Length: ").append(content.length).append("\r\n")
                    .append("Connection: close\r\n");
            if (reply.challenge != null) {
                head.append("WWW-Authenticate: ").append(reply.challenge).append("\r\n");
            }
            OutputStream out = socket.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(content);
            out.flush();
            if (reply.reboot) {
                restart(id);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("camera " + id + ": " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    // ---- SOAP ----

    private static Reply handle(String id, String authorization, byte[] body) {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            return fault(400, "env:Sender", "ter:WellFormed", "Request is not well formed XML");
        }
        Element bodyElement = first(root, "Body");
        Element operation = null;
        for (Node n = bodyElement == null ? null : bodyElement.getFirstChild(); n != null && operation == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                operation = (Element) n;
            }
        }
        if (operation == null) {
            return fault(400, "env:Sender", "ter:InvalidArgs", "Empty body");
        }
        Cameras.Camera camera = camera(id);
        Element token = first(root, "UsernameToken");
        if (token != null && first(token, "Password") != null) {
            if (!usernameTokenValid(camera, token)) {
                return fault(400, "env:Sender", "ter:NotAuthorized", "Sender not Authorized");
            }
        } else if (!digestValid(camera, authorization, nonces.get(id))) {
            Reply challenge = fault(401, "env:Sender", "ter:NotAuthorized", "Sender not Authorized");
            challenge.challenge = "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + nonces.get(id) + "\", algorithm=MD5";
            return challenge;
        }
        return operate(camera, operation.getLocalName(), operation);
    }

    /** PasswordDigest = Base64(SHA1(nonce bytes + created + password)), created within five minutes of now. */
    private static boolean usernameTokenValid(Cameras.Camera camera, Element token) {
        Element password = first(token, "Password");
        if (!camera.get("user").equals(textOf(token, "Username"))) {
            return false;
        }
        try {
            if (Math.abs(Instant.parse(textOf(token, "Created")).toEpochMilli() - System.currentTimeMillis()) > 300000) {
                return false;
            }
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Nonce and Created are not remembered, so the same token is accepted again within the
            // five-minute window. A PasswordText token fails, because its plain password is
            // compared with the digest.
            sha1.update(Base64.getDecoder().decode(textOf(token, "Nonce")));
            sha1.update(textOf(token, "Created").getBytes(StandardCharsets.UTF_8));
            sha1.update(camera.get("password").getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sha1.digest()).equals(password.getTextContent().trim());
        } catch (Exception e) {
            return false;
        }
    }

    /** RFC 2617 Digest with MD5, qop auth or none, against this camera's nonce. */
    private static boolean digestValid(Cameras.Camera camera, String authorization, String nonce) {
        if (!authorization.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> p = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(authorization.substring(7));
        while (m.find()) {
            p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        // Unlike a strict RFC 2617 server, this check does not track the nc counter and does not
        // compare uri with the request line.
        if (!camera.get("user").equals(p.get("username")) || !nonce.equals(p.get("nonce"))) {
            return false;
        }
        String ha1 = md5(p.get("username") + ":" + p.get("realm") + ":" + camera.get("password"));
        String ha2 = md5("POST:" + p.get("uri"));
        String expected = p.containsKey("qop")
                ? md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2)
                : md5(ha1 + ":" + nonce + ":" + ha2);
        return REALM.equals(p.get("realm")) && expected.equals(p.get("response"));
    }

    private static Reply operate(Cameras.Camera c, String name, Element request) {
        String base = "http://" + c.get("ip") + ":" + c.get("port") + "/onvif/";
        switch (name) {
            case "GetServices":
                // an older camera ("olderServices") lists no media service and has no GetCapabilities
                return ok(el("tds:GetServicesResponse",
                        service("http://www.onvif.org/ver10/device/wsdl", base + "device_service"),
                        c.getBool("olderServices") ? "" : service("http://www.onvif.org/ver10/media/wsdl", base + "media_service")));
            case "GetCapabilities":
                if (c.getBool("olderServices")) {
                    return fault(500, "env:Receiver", "ter:ActionNotSupported", name + " is not supported");
                }
                return ok(el("tds:GetCapabilitiesResponse", el("tds:Capabilities",
                        el("tt:Device", text("tt:XAddr", base + "device_service")),
                        el("tt:Media", text("tt:XAddr", base + "media_service")))));
            case "GetDeviceInformation":
                return ok(el("tds:GetDeviceInformationResponse",
                        text("tds:Manufacturer", c.get("manufacturer")), text("tds:Model", c.get("model")),
                        text("tds:FirmwareVersion", c.get("firmware")), text("tds:SerialNumber", c.get("serial")),
                        text("tds:HardwareId", c.get("hardware"))));
            case "GetNetworkInterfaces": {
                String address = el(c.getBool("dhcp") ? "tt:FromDHCP" : "tt:Manual",
                        text("tt:Address", c.get("ip")), text("tt:PrefixLength", prefixLength(c.get("mask"))));
                return ok(el("tds:GetNetworkInterfacesResponse", el("tds:NetworkInterfaces token=\"eth0\"",
                        text("tt:Enabled", true),
                        el("tt:Info", text("tt:Name", "eth0"), text("tt:HwAddress", c.get("mac")), text("tt:MTU", 1500)),
                        el("tt:Link", el("tt:AdminSettings", text("tt:AutoNegotiation", true),
                                text("tt:Speed", 100), text("tt:Duplex", "Full"))),
                        el("tt:IPv4", text("tt:Enabled", true),
                                el("tt:Config", address, text("tt:DHCP", c.getBool("dhcp")))))));
            }
            case "SetNetworkInterfaces": {
                c.stage("dhcp", Boolean.parseBoolean(textOf(request, "DHCP")));
                if (first(request, "Manual") != null) {
                    c.stage("ip", textOf(request, "Address"));
                    c.stage("mask", mask(Integer.parseInt(textOf(request, "PrefixLength"))));
                }
                boolean rebootNeeded = false;
                for (String key : new String[]{"dhcp", "ip", "mask"}) {
                    rebootNeeded |= !c.pending(key).equals(c.get(key));
                }
                return ok(el("tds:SetNetworkInterfacesResponse", text("tds:RebootNeeded", rebootNeeded)));
            }
            case "GetNetworkDefaultGateway":
                return ok(el("tds:GetNetworkDefaultGatewayResponse",
                        el("tds:NetworkGateway", text("tt:IPv4Address", c.get("gateway")))));
            case "SetNetworkDefaultGateway":
                if (first(request, "IPv4Address") != null) {
                    c.set("gateway", textOf(request, "IPv4Address"));
                }
                return ok(el("tds:SetNetworkDefaultGatewayResponse"));
            case "SystemReboot": {
                // Staged settings take effect before the reply is built. The camera is back on its
                // new address as soon as restart rebinds it, with none of the offline time a real
                // reboot has.
                c.reboot();
                Reply reply = ok(el("tds:SystemRebootResponse", text("tds:Message", "Rebooting")));
                reply.reboot = true;
                return reply;
            }
            case "GetProfiles":
                return ok(el("trt:GetProfilesResponse",
                        profile("Profile_1", "MainStream", c.get("encoding"), 1920, 1080),
                        profile("Profile_2", "SubStream", value(c, "subEncoding", "H264"), 640, 360)));
            case "GetStreamUri": {
                String token = textOf(request, "ProfileToken");
                if (!"Profile_1".equals(token) && !"Profile_2".equals(token)) {
                    return fault(400, "env:Sender", "ter:NoProfile", "No such profile");
                }
                // Port 554 is fixed, and this class serves no RTSP on it.
                return ok(el("trt:GetStreamUriResponse", el("trt:MediaUri",
                        text("tt:Uri", "rtsp://" + c.get("ip") + ":554/" + token),
                        text("tt:InvalidAfterConnect", false), text("tt:InvalidAfterReboot", false),
                        text("tt:Timeout", "PT0S"))));
            }
            case "GetServiceCapabilities":
                return ok(el("trt:GetServiceCapabilitiesResponse", el("trt:Capabilities SnapshotUri=\"false\" Rotation=\"false\"",
                        el("trt:ProfileCapabilities MaximumNumberOfProfiles=\"2\""))));
            case "GetOSDs": {
                String textOsd = c.get("channelName").isEmpty() ? "" : el("trt:OSDs token=\"" + esc(osdToken(c)) + "\"",
                        text("tt:VideoSourceConfigurationToken", SOURCE_CONFIG), text("tt:Type", "Text"),
                        el("tt:Position", text("tt:Type", "Custom"),
                                "<tt:Pos x=\"" + esc(value(c, "osdX", "-0.9")) + "\" y=\"" + esc(value(c, "osdY", "0.9")) + "\"/>"),
                        el("tt:TextString", text("tt:Type", "Plain"), text("tt:FontSize", value(c, "osdFontSize", "32")),
                                text("tt:PlainText", c.get("channelName"))));
                String dateOsd = el("trt:OSDs token=\"" + DATE_OSD + "\"",
                        text("tt:VideoSourceConfigurationToken", SOURCE_CONFIG), text("tt:Type", "Text"),
                        el("tt:Position", text("tt:Type", "UpperLeft")),
                        el("tt:TextString", text("tt:Type", "DateAndTime"), text("tt:DateFormat", "yyyy-MM-dd"),
                                text("tt:TimeFormat", "HH:mm:ss")));
                return ok(el("trt:GetOSDsResponse", textOsd, dateOsd));
            }
            case "SetOSD":
            case "CreateOSD": {
                Element osd = first(request, "OSD");
                String token = osd == null ? "" : osd.getAttribute("token");
                Element plainText = first(request, "PlainText");
                // An ONVIF device adds a new OSD and assigns its token on CreateOSD. Here
                // CreateOSD overwrites the one text OSD and keeps the token the request sent,
                // which is empty when the OSD element has none. There is no DeleteOSD, and
                // clearing PlainText hides the text OSD from GetOSDs.
                if (name.equals("SetOSD") && (c.get("channelName").isEmpty() || !token.equals(osdToken(c)))) {
                    return fault(400, "env:Sender", "ter:InvalidArgVal", "No text OSD " + token);
                }
                c.set("osdToken", token);
                c.set("channelName", plainText == null ? "" : plainText.getTextContent());
                Element pos = first(request, "Pos");
                if (pos != null) {
                    c.set("osdX", pos.getAttribute("x"));
                    c.set("osdY", pos.getAttribute("y"));
                }
                if (first(request, "FontSize") != null) {
                    c.set("osdFontSize", textOf(request, "FontSize"));
                }
                return ok(name.equals("SetOSD") ? el("trt:SetOSDResponse")
                        : el("trt:CreateOSDResponse", text("trt:OSDToken", token)));
            }
            default:
                return fault(500, "env:Receiver", "ter:ActionNotSupported", name + " is not supported");
        }
    }

    private static String osdToken(Cameras.Camera c) {
        return value(c, "osdToken", TEXT_OSD);
    }

    private static String value(Cameras.Camera c, String key, String otherwise) {
        return c.get(key).isEmpty() ? otherwise : c.get(key);
    }

    private static String service(String namespace, String xAddr) {
        return el("tds:Service", text("tds:Namespace", namespace), text("tds:XAddr", xAddr),
                el("tds:Version", text("tt:Major", 2), text("tt:Minor", 60)));
    }

    private static String profile(String token, String name, String encoding, int width, int height) {
        return el("trt:Profiles token=\"" + token + "\" fixed=\"true\"", text("tt:Name", name),
                el("tt:VideoSourceConfiguration token=\"" + SOURCE_CONFIG + "\"", text("tt:Name", "VideoSource"),
                        text("tt:SourceToken", "VideoSource_1")),
                el("tt:VideoEncoderConfiguration token=\"" + token + "_Encoder\"", text("tt:Name", name),
                        text("tt:Encoding", encoding),
                        el("tt:Resolution", text("tt:Width", width), text("tt:Height", height))));
    }

    private static Reply ok(String body) {
        return new Reply(200, envelope("", body));
    }

    private static Reply fault(int status, String code, String subcode, String reason) {
        return new Reply(status, envelope("", el("env:Fault",
                el("env:Code", text("env:Value", code), el("env:Subcode", text("env:Value", subcode))),
                el("env:Reason", "<env:Text xml:lang=\"en\">" + esc(reason) + "</env:Text>"))));
    }

    private static String envelope(String header, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<env:Envelope" + NAMESPACES
                + " xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\""
                + " xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">"
                + (header.isEmpty() ? "" : el("env:Header", header)) + el("env:Body", body) + "</env:Envelope>";
    }

    // ---- WS-Discovery ----

    private static void answerProbes(DatagramSocket socket) {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document probe = factory.newDocumentBuilder().parse(
                        new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
                Element root = probe.getDocumentElement();
                String types = textOf(root, "Types");
                // Types is checked by substring, so any prefix matches, and so does a probe with
                // no Types.
                if (first(root, "Probe") == null
                        || !(types.isEmpty() || types.contains("NetworkVideoTransmitter") || types.contains("Device"))) {
                    continue;
                }
                for (Cameras.Camera camera : Cameras.of("onvif")) {
                    if (servers.containsKey(camera.id)) {
                        // Each match is sent from a socket bound to that camera's IP, so its
                        // source address is the camera's. A camera whose rebinding failed after a
                        // reboot gets no match.
                        sendProbeMatch(camera, textOf(root, "MessageID"), packet);
                    }
                }
            } catch (IOException closed) {
                if (socket.isClosed()) {
                    return;
                }
            } catch (Exception notAProbe) {
                System.err.println("discovery: " + notAProbe);
            }
        }
    }

    private static void sendProbeMatch(Cameras.Camera c, String relatesTo, DatagramPacket probe) throws IOException {
        String header = text("wsa:MessageID", "uuid:" + UUID.randomUUID()) + text("wsa:RelatesTo", relatesTo)
                + text("wsa:To", "http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous")
                + text("wsa:Action", "http://schemas.xmlsoap.org/ws/2005/04/discovery/ProbeMatches");
        String scopes = "onvif://www.onvif.org/type/video_encoder onvif://www.onvif.org/name/"
                + URLEncoder.encode(c.get("name"), "UTF-8").replace("+", "%20")
                + " onvif://www.onvif.org/hardware/" + URLEncoder.encode(c.get("model"), "UTF-8").replace("+", "%20");
        String match = el("d:ProbeMatches", el("d:ProbeMatch",
                el("wsa:EndpointReference", text("wsa:Address",
                        "urn:uuid:" + UUID.nameUUIDFromBytes(c.get("serial").getBytes(StandardCharsets.UTF_8)))),
                text("d:Types", "dn:NetworkVideoTransmitter tds:Device"), text("d:Scopes", scopes),
                text("d:XAddrs", "http://" + c.get("ip") + ":" + c.get("port") + "/onvif/device_service"),
                text("d:MetadataVersion", 1)));
        byte[] reply = envelope(header, match).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket out = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(c.get("ip")), 0))) {
            out.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
        }
    }

    // ---- helpers ----

    /** An element; the tag may carry attributes ("tt:Pos x=\"1\""). */
    private static String el(String tag, String... children) {
        String name = tag.split(" ")[0];
        return "<" + tag + ">" + String.join("", children) + "</" + name + ">";
    }

    private static String text(String tag, Object value) {
        return el(tag, esc(String.valueOf(value)));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * getElementsByTagNameNS with "*" searches the whole subtree in document order, so every
     * lookup ignores namespace and nesting. For example, in SetNetworkInterfaces, Address is the
     * first Address element anywhere in the request.
     */
    private static Element first(Element scope, String localName) {
        return (Element) scope.getElementsByTagNameNS("*", localName).item(0);
    }

    private static String textOf(Element scope, String localName) {
        Element e = first(scope, localName);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static int prefixLength(String mask) {
        int length = 0;
        for (String part : mask.split("\\.")) {
            length += Integer.bitCount(Integer.parseInt(part.trim()));
        }
        return length;
    }

    private static String mask(int prefixLength) {
        long bits = prefixLength == 0 ? 0 : (0xffffffffL << (32 - prefixLength)) & 0xffffffffL;
        return (bits >> 24) + "." + ((bits >> 16) & 255) + "." + ((bits >> 8) & 255) + "." + (bits & 255);
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void close(ServerSocket server) {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "onvif-standin");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
