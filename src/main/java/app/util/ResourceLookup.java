/*
 * Keeps a shared tap counter and finds a resource id from its type and name by reflection on the
 * generated R class.
 */
package app.util;

import com.dravevio.ranat.islamia.athan.rindtones.R;

public class ResourceLookup {
    // Play taps across all lists; every fifth one asks for an interstitial.
    public static int clickCount=0;

    /**
     * The id of the resource name of type type (R.type.name), or 0 when there is none.
     */
    public static int getResourceId(String name,String type){
        try {
            // Loads the nested class R$type, for example R$raw, then reads its static field name;
            // a missing class or field yields 0.
            return Class.forName(R.class.getName()+"$"+type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
