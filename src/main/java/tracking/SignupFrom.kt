package tracking

/** Where a sign-in prompt came from: the sign-in gate's key, under the name the chat start uses. */
typealias SignupFrom = LoginCheckKey
