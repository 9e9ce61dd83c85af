// Stand-in for Firebase Instance ID (token registration with Google's push servers; not usable here):
// the token is made on this device and kept until deleteInstanceId; tasks come from the served play-services-tasks.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        }
        final String currentToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}
