// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): the signed-in sessions, kept in memory.
package com.twitter.sdk.android.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class PersistedSessionManager {
    private final Map<Long, TwitterSession> sessions = new LinkedHashMap<>();
    private TwitterSession activeSession;

    public void restoreAllSessionsIfNecessary() {
    }

    public synchronized void internalSetSession(long id, TwitterSession session, boolean forceUpdate) {
        sessions.put(id, session);
        if (activeSession == null || forceUpdate) {
            activeSession = session;
        }
    }

    public synchronized TwitterSession getActiveSession() {
        return activeSession;
    }
}
