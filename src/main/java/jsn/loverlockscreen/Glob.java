package jsn.loverlockscreen;

/**
 * Constants shared by the screens: the shared preferences file's name and the ad unit ids.
 */
public class Glob {
    public static final String PackageName = "jsn.loverlockscreen";
    // Placeholders: no ad account is set up for this build.
    public static final String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
}
