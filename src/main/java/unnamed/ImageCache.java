package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Simple cache that loads and stores images from resource paths.
 *
 * <p>Maintains parallel vectors of loaded images and their resource names so
 * that images can be looked up by their resource path after first load.</p>
 */
public class ImageCache {

    /** Vector of loaded Image objects. */
    private Vector images = new Vector();

    /** Vector of resource names corresponding to each cached image. */
    private Vector names = new Vector();

    /**
     * Loads an image from the given resource path into the cache.
     * If an image with the same path is already cached it is not loaded again.
     *
     * @param path the resource path (e.g. {@code "/image.png"})
     * @return {@code true} if the image was loaded or already cached,
     *         {@code false} if loading failed
     */
    public boolean loadImage(String path) {
        Image img = null;
        // Checked first so a cached path is not loaded or stored twice. Matching is by reference,
        // so only the same String object counts as cached.
        if (contains(path)) {
            return true;
        }
        try {
            // MIDP throws IOException when the resource cannot be read. Nothing is stored then,
            // and both vectors keep the same length.
            img = Image.createImage(path);
        } catch (IOException e) {
            return false;
        }
        // Image and path are appended together, so index i in names always belongs to index i in
        // images.
        images.addElement(img);
        names.addElement(path);
        return true;
    }

    /**
     * Removes all cached images.
     */
    public void clear() {
        images.removeAllElements();
        names.removeAllElements();
    }

    /**
     * Returns whether an image with the given resource path is cached.
     *
     * @param path the resource path
     * @return true if cached
     */
    public boolean contains(String path) {
        return getImage(path) != null;
    }

    /**
     * Returns the cached image associated with the given resource path.
     *
     * @param path the resource path
     * @return the Image object, or null if not found
     */
    public Image getImage(String path) {
        int c = indexOf(path);
        if (c == -1) {
            return null;
        }
        return (Image) images.elementAt(c);
    }

    /**
     * Finds the index of the given path in the names vector (compared by reference).
     *
     * @param search the resource path to find
     * @return index of the path, or -1 if not found
     */
    private int indexOf(String search) {
        for (int i = 0; i < names.size(); i++) {
            if (search == names.elementAt(i)) {
                return i;
            }
        }
        return -1;
    }
}
