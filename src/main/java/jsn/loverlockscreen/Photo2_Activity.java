package jsn.loverlockscreen;

/**
 * The second photo: Photo1_Activity's screen, storing under "GetPhoto2" and "shape2".
 */
public class Photo2_Activity extends Photo1_Activity {
    public Photo2_Activity() {
        photoKey = "GetPhoto2";
        shapeKey = "shape2";
    }
}
