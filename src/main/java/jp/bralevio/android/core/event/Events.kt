package jp.bralevio.android.core.event

/**
 * EventBus events without data: the subscribers refresh what the event names.
 */
class CreateUserEvent

class LoginEvent

class LogoutEvent

class NewChatRoomEvent

class ProfileUpdatedEvent

class RefreshEvent

/**
 * Posted by BannedInterceptor when the server answers that the user is banned.
 */
class UserBannedEvent
