// Stand-in for WebRTC (org.webrtc, native libjingle; not served): one statistics report.
package org.webrtc;

/**
 * Unlike WebRTC, there is no toString override here, so reports print Object's default text.
 */
public class StatsReport {
    public static class Value {
        public final String name;
        public final String value;

        public Value(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public final String id;
    public final String type;
    public final double timestamp;
    public final Value[] values;

    public StatsReport(String id, String type, double timestamp, Value[] values) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.values = values;
    }
}
