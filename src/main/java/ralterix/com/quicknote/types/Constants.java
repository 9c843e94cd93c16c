package ralterix.com.quicknote.types;

public class Constants {

    // Calls to GeneralHelper.displayInterstitial so far; starting at 1, the fourth call asks for an ad.
    public static int adsenseCount = 1;
}
