/*
 * Declares an empty package-private class with no fields or methods.
 */
package free.mp3downloader.android;

class EmptyHolder{
	
}
