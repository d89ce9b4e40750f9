/*
 * Mutable row, column and layer triple whose equality compares all three values.
 */
package com.welvitro.testing;

public class Coordinate3 {
    public int row;
    public int column;
    public int layer;

    public Coordinate3(int row, int column, int layer) {
        this.row = 0;
        this.column = 0;
        this.layer = 0;

        this.layer = layer;
        this.column = column;
        this.row = row;
    }

    @Override
    public boolean equals(Object o) {
        boolean same = false;
        if(o instanceof Coordinate3){
            Coordinate3 other = (Coordinate3)o;
            // Equal only when all three coordinates match; null or any other type gives false,
            // since instanceof fails for them.
            same = layer ==other.layer && column == other.column && row == other.row;
        }

        return same;
    }
}
