/*
 * Raw Comparator that casts both arguments to String and delegates to compareScores, so a
 * non-String key throws ClassCastException.
 */
package free.mp3downloader.android;

import java.util.Comparator;

class EngineScoreComparator implements Comparator
{
    final Search_Actvity activity;

    EngineScoreComparator(Search_Actvity actvity)
    {
        this.activity = actvity;
    }

    public int compare(Object key1, Object key2)
    {
        return compareScores((String) key1, (String) key2);
    }

    // Orders keys of the form "<number>#..." by descending number.
    public int compareScores(String key1, String key2)
    {
        int oper = 0;
        // A key with no '#' is used whole, and a prefix that isn't an integer makes parseInt
        // throw. Example: "7#a" against "3#b" gives -1, so 7 sorts first; equal numbers give 0.
        String k1 = key1.split("#")[0];
        String k2 = key2.split("#")[0];
        oper = Integer.parseInt(k1) < Integer.parseInt(k2) ? 1
            : Integer.parseInt(k1) > Integer.parseInt(k2) ? -1 : 0;
        return oper;
    }
}
