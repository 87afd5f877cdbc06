package ua.mi.store.other;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the installed version name and compares dotted version strings.
 */
public class CheckNewVersion {

    /**
     * Returns the versionName of the installed app, or "" when it cannot be read.
     */
    public String checkMyAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares two dotted numeric versions part by part ("1.10" is newer than "1.9"; "1.2" equals
     * "1.2.0"). Returns a negative number when str1 is older than str2, 0 when they are equal and a
     * positive number when str1 is newer. Non-digit characters inside a part are ignored; a
     * missing or empty part counts as 0.
     */
    public int versionCompare(String str1, String str2) {
        String[] vals1 = str1 == null ? new String[0] : str1.trim().split("\\.");
        String[] vals2 = str2 == null ? new String[0] : str2.trim().split("\\.");
        int length = Math.max(vals1.length, vals2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < vals1.length ? versionPart(vals1[i]) : 0;
            long v2 = i < vals2.length ? versionPart(vals2[i]) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }

    private long versionPart(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        if (digits.length() > 18) {
            digits = digits.substring(0, 18);
        }
        return Long.parseLong(digits);
    }
}
