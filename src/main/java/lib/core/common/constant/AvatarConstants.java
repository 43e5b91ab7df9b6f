package lib.core.common.constant;

/**
 * Default avatars. A logo equal to the old default is shown as the current default, which the
 * image loader reads from the app's assets (default_avatar.png).
 */
public class AvatarConstants {

    public static final String OLD_DEFAULT_AVATAR = "default-avatar.png";
    public static final String DEFAULT_AVATAR = "file:///android_asset/default_avatar.png";
}
