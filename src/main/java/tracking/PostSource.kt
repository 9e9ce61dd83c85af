package tracking

/** Where the user met the post from which a group call is joined: the timeline tab, a profile or the calls' carousel. */
enum class PostSource {
    PublicFeedPost,
    InterestFeedPost,
    FollowFeedPost,
    GroupTimelinePost,
    UserProfileFeedPost,
    CarouselView,
}
