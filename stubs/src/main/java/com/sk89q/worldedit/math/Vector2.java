// Stand-in for WorldEdit's Vector2: a point or direction on the x, z plane.
package com.sk89q.worldedit.math;

/**
 * Unlike WorldEdit's Vector2, equals and hashCode here go by identity, not by coordinates.
 */
public final class Vector2 {

    private final double x;
    private final double z;

    private Vector2(double x, double z) {
        this.x = x;
        this.z = z;
    }

    public static Vector2 at(double x, double z) {
        return new Vector2(x, z);
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public Vector2 add(Vector2 other) {
        return at(x + other.x, z + other.z);
    }

    public Vector2 subtract(Vector2 other) {
        return at(x - other.x, z - other.z);
    }

    public double length() {
        return Math.sqrt(x * x + z * z);
    }

    public Vector2 normalize() {
        return at(x / length(), z / length());
    }

    public double distance(Vector2 other) {
        return subtract(other).length();
    }

    public BlockVector2 toBlockPoint() {
        return BlockVector2.at((int) Math.floor(x), (int) Math.floor(z));
    }
}
