// Stand-in for MoPub's ad lifecycle listeners (a retired ad service; not served): the inline-ad interaction
// listener that the project's extensions give empty defaults.
package com.mopub.mobileads;

public interface AdLifecycleListener {
    interface InlineInteractionListener {
    }
}
