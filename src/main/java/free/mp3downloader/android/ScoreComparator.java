/*
 * Sorts "score#engine" strings so that the highest score comes first, accepting raw Object
 * elements and casting each to String.
 */
package free.mp3downloader.android;

import java.util.Comparator;

class ScoreComparator implements Comparator
{

	final SearchresultActivity activity;

	
	ScoreComparator(SearchresultActivity act){
		activity = act;
	}
	
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareScores((String)o1, (String)o2);
	}
	
    /**
     * Orders "score#engine" entries by descending score.
     */
    public int compareScores(String first, String second) {
    	int ret = 0;
    	
    	// The integer before the first '#' is the score; a missing or non-numeric prefix throws
    	// NumberFormatException.
    	int firstScore = Integer.parseInt(first.split("#")[0]);
    	int secondScore = Integer.parseInt(second.split("#")[0]);
    	
    	// Example: "5#a" against "3#b" gives -1, which puts "5#a" first; equal scores return 0.
    	if (firstScore < secondScore) {
    		ret = 1;
    	}
    	else if (firstScore > secondScore) {
    		ret = -1;
    	}
    	
    	return ret;
    }



}
