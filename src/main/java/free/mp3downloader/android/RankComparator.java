/*
 * Orders strings of the form rank#rest by their leading integer, highest rank first, and treats
 * equal ranks as equal.
 */
package free.mp3downloader.android;

import java.util.Comparator;

class RankComparator implements Comparator {
    
    final SearchResultFragment fragment;
    
    RankComparator(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareRank((String) first, (String) second);
    }
    
    //高分的排前面
    public int compareRank(String first, String second) {
        // Only the part before the first '#' is parsed, so "12#x" ranks as 12; a prefix that is
        // not a number throws NumberFormatException.
        int rank1 = Integer.parseInt(first.split("#")[0]);
        int rank2 = Integer.parseInt(second.split("#")[0]);
        int cmpResult = 0;
        
        // The sign is reversed. For "3#a" and "7#b" this returns 1, which puts 7 before 3.
        if (rank1 < rank2) {
            cmpResult = 1;
        } else if (rank1 > rank2) {
            cmpResult = -1;
        }
        
        return cmpResult;
    }
}
