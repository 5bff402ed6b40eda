/*
 * Declares an empty class with no fields, methods or behavior.
 */
package free.mp3downloader.android;

class Placeholder {}
