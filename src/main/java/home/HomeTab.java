package home;

/**
 * Tabs of the home screen; ChatListViewModel starts on CHATS.
 */
public enum HomeTab {
    CHATS,
    DIRECTORY,
    PROFILE;
}
