package app.ixrovia.ui;

/**
 * A mutable holder. Fields start at Java defaults: zero, false or null.
 */
public final class FuelRecord {
    public int count;
    public int index;
    public boolean flagged;
    public double cost;
    public double distance;
    public int rank;
    public int level;
    public String label;
    public long timestamp;
}
