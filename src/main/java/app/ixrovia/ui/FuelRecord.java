package app.ixrovia.ui;

/**
 * A mutable holder of one fill-up, its fields named as t_log's columns. Fields start at Java
 * defaults: zero, false or null.
 */
public final class FuelRecord {
    public int vehicle;
    public int start;
    public boolean empty;
    public double volume;
    public double price;
    public int grade;
    public int brand;
    public String comment;
    public long date;
}
