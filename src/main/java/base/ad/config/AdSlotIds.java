package base.ad.config;

/**
 * The ad channel and the ad slot ids in use. The ad SDK's init task (JiGuangInit or GoMoreInit)
 * fills the slot ids from the manifest meta-data; "" until then.
 */
public final class AdSlotIds {

    public static String channel = "";

    public static String splashId = "";

    public static String homeBetween4Id = "";
    public static String homeBetween9Id = "";
    public static String homeBetween16Id = "";
    public static String homeBetween23Id = "";

    public static String secBetween4Id = "";
    public static String secBetween9Id = "";
    public static String secBetween16Id = "";
    public static String secBetween23Id = "";

    private AdSlotIds() {
    }
}
