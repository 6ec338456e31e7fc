package geometry;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Serves two separate jobs. Its static methods fill a float polygon by shifting it to integer
 * screen points and cutting it into triangles, keeping pending sub-polygons on a Stack and using
 * PolygonMath for the geometry. Its instances hold a small table in a named RecordStore. addRecord
 * appends one fixed-layout record; sort reloads every record into parallel arrays and reorders
 * them; nameAt, valueAt and size read the result. rewriteStore sorts by the first value, highest
 * first, then rebuilds the store without the last row.
 */
public class RecordDatabase {
    private String storeName;
    private RecordStore store;
    /**
     * The 0-based position each row had when it was loaded, swapped along with the row during
     * sort.
     */
    private int[] order;
    private String[] names;
    /**
     * Parallel to names; index i across all these arrays is one record.
     */
    private int[] firstValues, secondValues, thirdValues;
    /**
     * textLength is the fixed byte width of the name field. The fieldMask bits 1, 2, 4 and 8
     * choose whether the name, the first int, the second int and the single third byte are written
     * and read.
     */
    private int textLength, fieldMask;
    public int capacity;

    /**
     * Fills a polygon on a graphics object.
     */
    public static void fillPolygon(Graphics g, float[] x, float[] y, int xOffset, int yOffset) {
        int[] px = new int[x.length];
        int[] py = new int[y.length];

        for (int i = 0; i < px.length; ++i) {
            // The cast truncates toward zero before the offset is added, so x = 3.9 with offset 10
            // gives 13.
            px[i] = (int) x[i] + xOffset;
            py[i] = (int) y[i] + yOffset;
        }

        fillTriangulated(g, px, py);
    }

    /**
     * Fills a triangulated shape on a graphics object.
     */
    private static void fillTriangulated(Graphics g, int[] px, int[] py) {
        Stack subShapes = new Stack();
        triangulate(g, px, py, subShapes);

        while (!subShapes.isEmpty()) {
            // triangulate pushes each y array below its x array, so every pair of pops yields x
            // first and then its matching y.
            int[] x = (int[]) subShapes.pop();
            int[] y = (int[]) subShapes.pop();
            triangulate(g, x, y, subShapes);
        }
    }

    /**
     * Triangulates the polygon for filling it.
     */
    private static void triangulate(Graphics g, int[] px, int[] py, Stack subShapes) {
        // Each pass fills the triangle formed by the vertex with the smallest x and its two
        // neighbours, then drops that vertex. This repeats until fewer than three vertices remain.
        while (px.length > 2) {
            int iMin = PolygonMath.indexOfMin(px);
            int iSuc = (iMin + 1) % px.length;
            // At index 0 the predecessor wraps to the last vertex.
            int iPre = (iMin <= 0) ? px.length - 1 : iMin - 1;

            boolean isConvex = true;
            int iDir = -1;
            // A triangle has no other vertices to test. For a larger shape, any other vertex
            // inside the candidate triangle blocks it.
            if (px.length > 3) {
                for (int i = 0; i < px.length; ++i) {
                    if (i != iMin && i != iSuc && i != iPre &&
                            PolygonMath.isInsideTriangle(px[i], py[i], px[iMin], py[iMin], px[iSuc], py[iSuc], px[iPre], py[iPre])) {
                        // The first hit sets iDir, and the isConvex check short-circuits so px[-1]
                        // is never read. Later hits replace it only with a strictly smaller x, so
                        // the leftmost vertex inside the triangle wins.
                        if (isConvex || px[i] < px[iDir]) {
                            iDir = i;
                            isConvex = false;
                        }
                    }
                }
            }

            if (!isConvex) {
                // Cutting along the diagonal from the leftmost vertex to that inside vertex gives
                // two smaller polygons. Both are queued and this call ends, so fillTriangulated
                // fills them.
                int[][][] n = PolygonMath.splitPolygon(px, py, iMin, iDir);

                // pushed so that the first part's x array ends up on top
                int[][] shape2 = n[1];
                subShapes.push(shape2[1]);
                subShapes.push(shape2[0]);

                int[][] shape1 = n[0];
                subShapes.push(shape1[1]);
                subShapes.push(shape1[0]);

                return;
            }
            g.fillTriangle(px[iMin], py[iMin], px[iSuc], py[iSuc], px[iPre], py[iPre]);

            int[][] n = PolygonMath.removeVertex(px, py, iMin);
            px = n[0];
            py = n[1];
        }
    }

    public RecordDatabase() {
    }

    public RecordDatabase(String storeName, int capacity, int option) {
        // Together with mask 3, each record is 8 name bytes followed by the first value in 4
        // bytes, 12 bytes in all.
        textLength = 8;
        this.storeName = storeName;
        this.capacity = capacity;
        fieldMask = 3;
    }

    /**
     * Sorts the entries by value in descending order and rewrites the store
     * without the last one.
     */
    public void rewriteStore(int oldValue, int newValue) {
        // Type 2 with direction 0 reloads from the store and orders the rows by first value,
        // highest first.
        sort(2, 0);

        try {
            // The store is deleted and recreated, then every row except the last, lowest-valued
            // one is written back. Any exception stops the remaining steps and is only printed.
            RecordStore.deleteRecordStore(storeName);

            store = RecordStore.openRecordStore(storeName, true);

            for (int i = 0; i < names.length - 1; ++i)
                writeRecord(names[i], firstValues[i], secondValues[i], thirdValues[i],
                        store);

            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("ERROR removing first- > " + e);
        }
    }

    /**
     * Adds new entry to the store.
     */
    public void addRecord(String name, int score, int secondValue, int thirdValue) {
        try {
            store = RecordStore.openRecordStore(storeName, true);

            // The second and third fields are passed as 0 whatever the arguments are; under mask 3
            // they are not stored at all.
            writeRecord(name, score, 0, 0, store);

            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("ERROR adding data!!!");
        }
    }

    /**
     * Serializes data into a byte array and writes it to the store.
     */
    private void writeRecord(String name, int score, int secondValue, int thirdValue, RecordStore store) {
        byte[] cbytes = new byte[textLength];

        try {
            // Names are cut or zero-padded to textLength bytes, keeping the low 8 bits of each
            // char: "AB" becomes 65, 66 and six zeros.
            for (int i = 0; i < cbytes.length; ++i) {
                if (i < (name.length()))
                    cbytes[i] = (byte) name.charAt(i);
                else
                    cbytes[i] = 0;
            }

            Vector v = new Vector();

            if ((fieldMask & 1) == 1) {
                for (int i = 0; i < textLength; ++i)
                    v.addElement(new Byte(cbytes[i]));
            }

            // Ints are stored low byte first, so 300 becomes 0x2C, 0x01, 0, 0. The last shift uses
            // >>>, but the byte cast makes it match >>.
            if ((fieldMask & 2) == 2) {
                byte byte1 = (byte) score;
                byte byte2 = (byte) (score >> 8);
                byte byte3 = (byte) (score >> 16);
                byte byte4 = (byte) (score >>> 24);

                v.addElement(new Byte(byte1));
                v.addElement(new Byte(byte2));
                v.addElement(new Byte(byte3));
                v.addElement(new Byte(byte4));
            }

            if ((fieldMask & 4) == 4) {
                byte byte1 = (byte) secondValue;
                byte byte2 = (byte) (secondValue >> 8);
                byte byte3 = (byte) (secondValue >> 16);
                byte byte4 = (byte) (secondValue >>> 24);

                v.addElement(new Byte(byte1));
                v.addElement(new Byte(byte2));
                v.addElement(new Byte(byte3));
                v.addElement(new Byte(byte4));
            }

            // Only the low byte of the third value is kept, and load reads it back as 0 to 255, so
            // 300 returns as 44.
            if ((fieldMask & 8) == 8) {
                v.addElement(new Byte((byte) thirdValue));
            }

            byte[] recordBytes = new byte[v.size()];

            for (int i = 0; i < recordBytes.length; ++i)
                recordBytes[i] = ((Byte) v.elementAt(i)).byteValue();

            // Any failure, including a null name, is reported and nothing is written.
            store.addRecord(recordBytes, 0, recordBytes.length);
        } catch (Exception e) {
            System.out.println("ERROR writing record! " + e);
        }
    }

    /**
     * Returns number of database entries.
     */
    public int size() {
        // Returns 0 until a load has filled the arrays.
        if (names == null)
            return 0;
        return names.length;
    }

    /**
     * Returns name at given position.
     */
    public String nameAt(int pos) {
        // Positions follow the most recent sort.
        return names[pos];
    }

    /**
     * Returns value at given position.
     */
    public int valueAt(int pos) {
        return firstValues[pos];
    }

    /**
     * Reloads the arrays from the store, then bubble-sorts all the parallel arrays together,
     * repeating passes until one makes no swap. sortType picks the key (1 name, 2 first, 4 second,
     * 8 third); any other type leaves both keys at 0, so nothing moves. Direction 1 sorts
     * ascending and 0 descending. Equal keys never swap, so ties keep their order. Example: first
     * values 5, 9, 2 sorted descending swap once to 9, 5, 2, and the next pass ends the loop.
     */
    public void sort(int sortType, int direction) {
        int left = 0;
        int right = 0;

        load();

        if (names == null)
            return;
        int n = names.length;

        if (n > 1) {
            boolean swapped;

            do {
                swapped = false;

                for (int i = 0; i <= n - 2; i++) {
                    if (sortType == 1) {
                        // Names are ordered by the sign of compareTo, measured against 0.
                        left = names[i].compareTo(names[i + 1]);
                        right = 0;
                    } else if (sortType == 2) {
                        left = firstValues[i];
                        right = firstValues[i + 1];
                    } else if (sortType == 4) {
                        left = secondValues[i];
                        right = secondValues[i + 1];
                    } else if (sortType == 8) {
                        left = thirdValues[i];
                        right = thirdValues[i + 1];
                    }

                    if (left > right & direction == 1) {
                        int tempOrder = order[i];
                        order[i] = order[i + 1];
                        order[i + 1] = tempOrder;

                        String tempName = names[i];
                        names[i] = names[i + 1];
                        names[i + 1] = tempName;

                        int tempFirst = firstValues[i];
                        firstValues[i] = firstValues[i + 1];
                        firstValues[i + 1] = tempFirst;

                        int tempSecond = secondValues[i];
                        secondValues[i] = secondValues[i + 1];
                        secondValues[i + 1] = tempSecond;

                        int tempThird = thirdValues[i];
                        thirdValues[i] = thirdValues[i + 1];
                        thirdValues[i + 1] = tempThird;

                        swapped = true;
                    } else if (left < right & direction == 0) {
                        int tempOrder = order[i];
                        order[i] = order[i + 1];
                        order[i + 1] = tempOrder;

                        String tempName = names[i];
                        names[i] = names[i + 1];
                        names[i + 1] = tempName;

                        int tempFirst = firstValues[i];
                        firstValues[i] = firstValues[i + 1];
                        firstValues[i + 1] = tempFirst;

                        int tempSecond = secondValues[i];
                        secondValues[i] = secondValues[i + 1];
                        secondValues[i + 1] = tempSecond;

                        int tempThird = thirdValues[i];
                        thirdValues[i] = thirdValues[i + 1];
                        thirdValues[i + 1] = tempThird;

                        swapped = true;
                    }
                }
            } while (swapped);
        }
    }

    /**
     * Loads data from the store.
     */
    private void load() {
        int firstValue = 0;
        int secondValue = 0;
        int thirdValue = 0;
        String name;

        try {
            // Opens without creating. A missing store throws, the error is printed, and the arrays
            // keep their earlier contents, which are null before any successful load.
            store = RecordStore.openRecordStore(storeName, false);
            int recordCount = store.getNumRecords();

            order = new int[recordCount];
            names = new String[recordCount];
            firstValues = new int[recordCount];
            secondValues = new int[recordCount];
            thirdValues = new int[recordCount];

            for (int i = 0; i < store.getNumRecords(); i++) {
                // Record IDs are read as 1 to n in order.
                byte[] recordBytes = this.store.getRecord(i + 1);

                int index = 0;
                name = "";

                order[i] = i;

                // When the name bit is clear, index stays at 0 and the numeric fields start at the
                // first byte.
                if ((fieldMask & 1) == 1) {
                    for (; index < textLength; ++index) {
                        // Zero bytes are skipped rather than ending the name, and each byte maps
                        // to a char from 0 to 255.
                        if (recordBytes[index] != 0) {
                            name = name + String.valueOf((char) (recordBytes[index] & 0xff));
                        }
                    }
                }

                // A field whose bit is clear keeps the previous record's value, or 0 for the first
                // record.
                if ((fieldMask & 2) == 2) {
                    int byte1 = (recordBytes[index++] & 0xff);
                    int byte2 = (recordBytes[index++] & 0xff);
                    int byte3 = (recordBytes[index++] & 0xff);
                    int byte4 = (recordBytes[index++] & 0xff);

                    firstValue = (byte4 << 24 | byte3 << 16 | byte2 << 8 | byte1);
                }

                if ((fieldMask & 4) == 4) {
                    int byte1 = (recordBytes[index++] & 0xff);
                    int byte2 = (recordBytes[index++] & 0xff);
                    int byte3 = (recordBytes[index++] & 0xff);
                    int byte4 = (recordBytes[index++] & 0xff);

                    secondValue = (byte4 << 24 | byte3 << 16 | byte2 << 8 | byte1);
                }

                if ((fieldMask & 8) == 8) {
                    // The third field comes last, so index is not advanced.
                    thirdValue = (recordBytes[index] & 0xff);
                }

                names[i] = name;

                firstValues[i] = firstValue;
                secondValues[i] = secondValue;
                thirdValues[i] = thirdValue;
            }

            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("ERROR Reading DB!");
        }
    }
}
