/*
 * Declares an empty final class with no members.
 */
package image;

public final class ImageHelper {
}
