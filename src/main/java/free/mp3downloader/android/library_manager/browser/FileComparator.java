/*
 * Orders File objects for Arrays.sort. Only NAME has a rule: directories come before files, and
 * otherwise lower-cased names are compared. Any other sort type returns 0, so the stable object
 * sort keeps such elements in their input order.
 */
package free.mp3downloader.android.library_manager.browser;

import java.io.File;
import java.util.Comparator;

public class FileComparator  implements Comparator{
	private SortType sortType;

	public FileComparator() {
		this(SortType.NAME);
	}

	public FileComparator(SortType sortType) {
		this.sortType = sortType;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareFiles((File) a, (File) b);
	}

	public int compareFiles(File f1, File f2) {

		int result = 0; // 未支持的排序方式视为相等

		switch (sortType) {

		case NAME:

			/**
			 1.两个文件的比较：文件名不区分大小写的进行比较；如果f1大于f2，返回值为正数；f1等于f2返回值为0；f1小于f2返回值为负数。
			 2.文件夹与文件的比较：文件夹永远排在文件前面
			 */

			if (f1.isDirectory() && f2.isDirectory()) { // 都是文件夹
				// Lower-casing makes "Beta" and "alpha" sort as alpha, then Beta.
				result = f1.getName().toLowerCase()
						.compareTo(f2.getName().toLowerCase());
			} else if (f1.isDirectory() && !f2.isDirectory()) { // 文件夹排在文件前面
				result = -1;
			} else if (!f1.isDirectory() && f2.isDirectory()) {
				result = 1;
			} else {
				result = f1.getName().toLowerCase()
						.compareTo(f2.getName().toLowerCase());
			}

			break;
		}
		return result;

	}

}
