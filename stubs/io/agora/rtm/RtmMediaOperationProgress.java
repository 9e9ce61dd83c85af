// Stand-in for the Agora RTM SDK 1.x (real-time messaging through Agora's servers; not served):
// a type the listeners name; nothing produces one here.
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
