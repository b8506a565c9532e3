import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that keep their keys in the order they were loaded or first set, so that store
 * writes a hand-written file back in the same order.
 * A rectangle is kept as one value "x,y,width,height".
 */
@SuppressWarnings("serial")
public class LinkedProperties extends Properties {

    /**
     * A set, so a key that is put again keeps the position of its first put.
     */
    private final LinkedHashSet<Object> keyOrder = new LinkedHashSet<Object>();

    /**
     * load and setProperty both come through here, so every key is recorded once, in order.
     */
    @Override
    public synchronized Object put(Object key, Object value) {
        keyOrder.add(key);
        return super.put(key, value);
    }

    /**
     * store walks the entries in this order.
     */
    @Override
    public synchronized Set<Map.Entry<Object, Object>> entrySet() {
        Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<Map.Entry<Object, Object>>();
        for (Object key : keyOrder) {
            // Each entry is a new copy, so setValue on it does not write back to these properties.
            entries.add(new AbstractMap.SimpleEntry<Object, Object>(key, get(key)));
        }
        return entries;
    }

    public void load(String fileName) throws FileNotFoundException, IOException {
        FileInputStream in = new FileInputStream(fileName);
        try {
            load(in);
        }
        finally {
            // Closed in finally, so the file is released even when load throws.
            in.close();
        }
    }

    public void store(String fileName, String comments) throws FileNotFoundException, IOException {
        FileOutputStream out = new FileOutputStream(fileName);
        try {
            store(out, comments);
        }
        finally {
            out.close();
        }
    }

    /**
     * Returns def when the key is missing or its value is not four integers.
     */
    public Rectangle getRectangleProperty(String key, Rectangle def) {
        String value = getProperty(key);
        if (value == null) {
            return def;
        }
        // split drops trailing empty strings, so "1,2,3," gives three parts and returns def, as
        // does "1,2,3,4,5".
        String[] parts = value.split(",");
        if (parts.length != 4) {
            return def;
        }
        try {
            // trim accepts hand-edited values such as "10, 20, 300, 400".
            return new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
        }
        catch (NumberFormatException e) {
            return def;
        }
    }

    public void setRectangleProperty(String key, Rectangle r) {
        // Written in the same form getRectangleProperty reads: Rectangle(10, 20, 300, 400) becomes
        // "10,20,300,400".
        setProperty(key, r.x + "," + r.y + "," + r.width + "," + r.height);
    }
}
