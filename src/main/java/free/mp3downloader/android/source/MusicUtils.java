/*
 * Holds two static helpers: one copies an int array without one position, the other removes a
 * song's rows, matched by file path, from the table of each playlist id that PlaylistManager
 * reports.
 */
package free.mp3downloader.android.source;

import android.os.Environment;

import java.util.Random;

import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.search.PlaylistManager;

public class MusicUtils {
    private static final String musicDirPath = Environment.getExternalStorageDirectory().getPath() + "musicwizard/";
    private static Random random = new Random();
    private static boolean initialized = false;

    /**
     * 删除数字型元素
     */
    public static int[] removeElement(int[] intArray, int position) {
        // Returns null when the array is null or has one element or none. Example: {4, 7, 9}
        // without position 1 gives {4, 9}; an exception is printed rather than thrown.
        int[] returnArray = null;
        try {
            if (intArray != null && intArray.length > 1) {
                returnArray = new int[intArray.length - 1];
                for (int i = 0, j = 0; i < intArray.length; i++) {
                    if (position != i) {
                        returnArray[j++] = intArray[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnArray;
    }

    /**
     * 根据歌曲路径删除歌曲信息
     */
    public static void deleteByPath(CustomListStore mDBStore, String m_fpath) {
        try {
            // The ids are comma-separated and each names a table "a" plus the id, so ids "3,5"
            // delete from a3 and a5.
            String playnow = PlaylistManager.getInstance().getPlaylistIds().trim();
            if (playnow != null && playnow.length() > 0) {
                String[] playlists = playnow.split(",");
                for (String list : playlists) {
                    mDBStore.delete("a" + list, "m_fpath=?", new String[] { m_fpath });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
