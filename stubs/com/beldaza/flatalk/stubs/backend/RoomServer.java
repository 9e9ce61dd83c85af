// Stand-in for the calls' Kurento room server (a media server; not reachable here): room signalling over WebSocket, no media.
package com.beldaza.flatalk.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JSON-RPC 2.0 room protocol that {@code KurentoSignaler} speaks, on a WebSocket server at 127.0.0.1 and a free
 * port: {@code joinRoom} (answers the members already there and tells them {@code participantJoined}),
 * {@code sendMessage} (passed to the room's other members), {@code leaveRoom} and a closed socket
 * ({@code participantLeft}), {@code ping} (pong). There is no media pipeline: {@code publishVideo},
 * {@code receiveVideoFrom} and {@code onIceCandidate} answer an error.
 */
final class RoomServer {

    private final ServerSocket socket;
    final String url;
    /** room name -> member id -> connection */
    private final Map<String, Map<String, Peer>> rooms = new HashMap<>();

    RoomServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        url = "ws://127.0.0.1:" + socket.getLocalPort() + "/";
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread t = new Thread(() -> new Peer(s).run(), "room-peer");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "room-server");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private final class Peer {
        private final Socket s;
        private OutputStream out;
        private String user, room;

        Peer(Socket s) { this.s = s; }

        void run() {
            try (Socket ignored = s) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                if (!handshake(in)) return;
                while (true) {
                    int b0 = in.read();
                    if (b0 < 0) break;
                    int b1 = in.readUnsignedByte();
                    long len = b1 & 0x7f;
                    if (len == 126) len = in.readUnsignedShort();
                    else if (len == 127) len = in.readLong();
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) in.readFully(mask);
                    byte[] data = new byte[(int) len];
                    in.readFully(data);
                    for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                    // Only opcodes 1, 8 and 9 lead to any action, and the FIN bit is never read.
                    // So this stub does not join a text message split into continuation frames:
                    // the first fragment is parsed alone, and fragments with opcode 0 are dropped.
                    // A WebSocket endpoint under RFC 6455 reassembles the fragments into one
                    // message before delivering it.
                    int opcode = b0 & 0x0f;
                    if (opcode == 8) {
                        frame(8, data);
                        break;
                    } else if (opcode == 9) {
                        frame(10, data);
                    } else if (opcode == 1) {
                        onRequest(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException ignored) {
                // a dropped connection leaves the room below
            } finally {
                leave();
            }
        }

        private boolean handshake(DataInputStream in) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            String key = null;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) return false;
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        private void onRequest(JsonObject request) throws IOException {
            JsonElement id = request.get("id");
            String method = request.get("method").getAsString();
            JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
            JsonObject result = new JsonObject();
            switch (method) {
                case "ping":
                    result.addProperty("value", "pong");
                    break;
                case "joinRoom": {
                    JsonArray members = new JsonArray();
                    List<Peer> others;
                    synchronized (rooms) {
                        leave();
                        user = params.get("user").getAsString();
                        room = params.get("room").getAsString();
                        Map<String, Peer> members0 = rooms.computeIfAbsent(room, r -> new LinkedHashMap<>());
                        for (String member : members0.keySet()) {
                            JsonObject m = new JsonObject();
                            m.addProperty("id", member);
                            members.add(m);
                        }
                        others = new ArrayList<>(members0.values());
                        members0.put(user, this);
                    }
                    result.add("value", members);
                    JsonObject joined = new JsonObject();
                    joined.addProperty("id", user);
                    for (Peer p : others) p.notify("participantJoined", joined);
                    break;
                }
                case "sendMessage": {
                    JsonObject message = new JsonObject();
                    message.addProperty("user", params.get("userMessage").getAsString());
                    message.addProperty("room", params.get("roomMessage").getAsString());
                    message.addProperty("message", params.get("message").getAsString());
                    for (Peer p : others()) p.notify("sendMessage", message);
                    break;
                }
                case "leaveRoom":
                    leave();
                    break;
                default:
                    JsonObject error = new JsonObject();
                    error.addProperty("code", 501);
                    error.addProperty("message", "no media server here: " + method);
                    JsonObject reply = new JsonObject();
                    reply.add("id", id);
                    reply.addProperty("jsonrpc", "2.0");
                    reply.add("error", error);
                    send(reply);
                    return;
            }
            // Every request gets a reply here. A request with no "id" member is answered with
            // "id": null, because Gson stores a null element as JSON null. JSON-RPC 2.0 sends no
            // reply to such a notification.
            JsonObject reply = new JsonObject();
            reply.add("id", id);
            reply.addProperty("jsonrpc", "2.0");
            reply.add("result", result);
            send(reply);
        }

        private List<Peer> others() {
            synchronized (rooms) {
                Map<String, Peer> members = room == null ? null : rooms.get(room);
                List<Peer> list = members == null ? new ArrayList<>() : new ArrayList<>(members.values());
                list.remove(this);
                return list;
            }
        }

        private void leave() {
            List<Peer> others;
            String left = user;
            synchronized (rooms) {
                if (room == null) return;
                others = others();
                Map<String, Peer> members = rooms.get(room);
                if (members != null && members.get(user) == this) members.remove(user);
                room = null;
                user = null;
            }
            JsonObject params = new JsonObject();
            params.addProperty("name", left);
            for (Peer p : others) p.notify("participantLeft", params);
        }

        private void notify(String method, JsonObject params) {
            JsonObject n = new JsonObject();
            n.addProperty("jsonrpc", "2.0");
            n.addProperty("method", method);
            n.add("params", params);
            try {
                send(n);
            } catch (IOException ignored) {
                // its own thread sees the closed socket and leaves
            }
        }

        private void send(JsonObject json) throws IOException {
            frame(1, json.toString().getBytes(StandardCharsets.UTF_8));
        }

        private synchronized void frame(int opcode, byte[] data) throws IOException {
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            }
            out.write(data);
            out.flush();
        }
    }
}
