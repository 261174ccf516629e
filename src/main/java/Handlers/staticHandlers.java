package Handlers;

/**
 * Steps a duration in seconds by one unit: s, m, h or d. Any other unit leaves it as it is.
 */
public class staticHandlers {

    static int unitSecs(String unit) {
        switch(unit) {
            case "s": return 1;
            case "m": return 60;
            case "h": return 3600;
            case "d": return 86400;
        }
        return 0;
    }

    public static int addSecs(String unit, int secs) {
        return secs + unitSecs(unit);
    }

    public static int remSecs(String unit, int secs) {
        return secs - unitSecs(unit);
    }

}
