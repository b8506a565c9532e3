import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class WindowUtils {

    /**
     * Picks the usable screen area (bounds minus insets) for a window: a device that holds it
     * fully, else the one covering the most of it, else the one holding the point (0, 0), else
     * 1280 x 1024.
     */
    public static Rectangle getDeviceRectangle(Rectangle bounds) {
    
        // Insets are taken per device and removed from that
        // device's bounds, not from the entire desktop's bounds.
        Toolkit tk = Toolkit.getDefaultToolkit();
        GraphicsDevice[] gs = GraphicsEnvironment
                .getLocalGraphicsEnvironment().getScreenDevices();

        // Look through the devices one at a time.
        // If a device's usable bounds contain the given bounds, return them.
        // Otherwise remember the device with the largest intersection,
        // and the device containing the origin as a last fall-back.
        Rectangle intersectedBounds = null;
        Rectangle originBounds = null;
        int maxIntersect = 0;

        for (GraphicsDevice g : gs) {
            GraphicsConfiguration config = g.getDefaultConfiguration();

            Rectangle devBounds = config.getBounds();

            Insets insets = tk.getScreenInsets(config);
            
            devBounds.x += insets.left;
            devBounds.width -= (insets.left + insets.right);
            devBounds.y += insets.top;
            devBounds.height -= (insets.top + insets.bottom);

            if (devBounds.contains(bounds))
                return devBounds;

            if (devBounds.contains(0, 0)) {
                // Save just in case this is the fall-back we need if
                // no device intersects the bounds.
                originBounds =
                		new Rectangle(devBounds);
            }
            
            // Track the device that has the largest part of the bounds
            // inside it.
            Rectangle tmp = devBounds.intersection(bounds);
            // An empty intersection counts as area 0, so it is never chosen; its width and height
            // may both be negative, and their product positive.
            int area = tmp.isEmpty() ? 0 : tmp.width * tmp.height;
            if (maxIntersect < area) {
                // So far, this device has more than any of the others.
                maxIntersect = area;
                 intersectedBounds = new Rectangle(devBounds);
            }
        }
        
        // We didn't find one containing all of 'bounds'.
        // But, we may have already found one with a portion of 
        // 'bounds' inside it.  Return that bounds.
        if (intersectedBounds != null) {
            return intersectedBounds;
        }
        
        if (originBounds != null) {
            return originBounds;
        }
        
        // Fall back to a default size.
        return new Rectangle(0, 0, 1280, 1024);
    }
    
    /**
     * Shrinks rect to fit inside bounds, then moves it inside; returns true only when it ends up
     * exactly the size of bounds.
     */
    public static boolean constrain(Rectangle rect,
        Rectangle bounds) {

        if (rect.width > bounds.width) {
            rect.x = bounds.x;
            rect.width = bounds.width;
        }
        
        if (rect.height > bounds.height) {
            rect.y = bounds.y;
            rect.height = bounds.height;
        }
        
        if ((rect.width == bounds.width) &&
            (rect.height == bounds.height)) {
            // It naively fits!
            rect.x = bounds.x;
            rect.y = bounds.y;
            return true;
        }
        
        // Will naively fit after a translation?
        if (rect.x < bounds.x) {
            // Translate the window right until it's
            // inside the bounds along the "x" axis
            rect.x = bounds.x;
        } else if ((rect.x + rect.width) > (bounds.x + bounds.width)) {
            // Moves left so the right edge meets the bounds; e.g. bounds x 0 width 1000, rect x
            // 900 width 300 gives x 700.
            rect.x = bounds.x + bounds.width - rect.width;
        }
        
        if (rect.y < bounds.y) {
            // Translate the window down until it's
            // inside the bounds along the "y" axis
            rect.y = bounds.y;
        } else if ((rect.y + rect.height) > (bounds.y + bounds.height)) {
            rect.y = bounds.y + bounds.height - rect.height;
        }
        
        return false;
        
    }
}
