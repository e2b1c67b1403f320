/*
 * Places nodes on a sphere of the given radius, rotates them in 3D and derives each node's screen
 * position, scale, transparency and depth-based color. Positions come from distribute or
 * randomizePosition, setRotation turns degrees into cached sines and cosines, and project applies
 * them to every node. project writes the rotated coordinates back into the nodes, so each call
 * turns them further from the last result, and update repeats it while the X or Y rotation exceeds
 * 0.1. Colors are blended between startColor and endColor by where a node's depth falls between
 * minDepth and maxDepth, which reset recomputes.
 */
package app.sphere;

import java.util.ArrayList;
import java.util.List;

import node.SphereNode;

public class SphereLayout {
    public List<SphereNode> nodes;
    public int radius;
    /**
     * Running extremes of the projected zoom value; project widens them but does not reset them,
     * and they set the alpha scale.
     */
    public float maxZ = Float.MIN_VALUE;
    public float minZ = Float.MAX_VALUE;
    public float rotationX = 0;
    public float rotationY = 0;
    public float rotationZ = 0;
    public int maxDepth;
    public int minDepth;
    public float sinX;
    public float sinY;
    public float sinZ;
    public float cosX;
    public float cosY;
    public float cosZ;
    /**
     * Colors are RGBA in 0..1; interpolateColor reads only the first three entries.
     */
    public static final float[] accentColor = {0.886f, 0.725f, 0.188f, 1f};
    public static final float[] dimColor = {0.3f, 0.3f, 0.3f, 1f};
    public float[] startColor;
    public float[] endColor;

    public SphereLayout() {
        this(3);
    }

    public SphereLayout(int radius) {
        this(new ArrayList<SphereNode>(), radius);
    }

    public SphereLayout(List<SphereNode> nodes, int radius) {
        this(nodes, radius, accentColor, dimColor);
    }

    public SphereLayout(List<SphereNode> nodes, int radius, float[] startColor, float[] endColor) {
        this.nodes = nodes;
        this.radius = radius;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * The node is colored using the current depth range and placed at a random point, then every
     * node is projected again, which also rotates the existing ones once more.
     */
    public void addNode(SphereNode node) {
        assignColor(node);
        randomizePosition(node);
        nodes.add(node);

        project();
    }

    /**
     * Blends linearly from startColor at ratio 0 to endColor at ratio 1 and returns alpha 1 first,
     * then red, green and blue; ratio 0.5 with the default colors gives red 0.886*0.5 + 0.3*0.5 =
     * 0.593.
     */
    public final float[] interpolateColor(float ratio) {
        float inverseRatio = (1 - ratio);
        return new float[]{1, endColor[0] * ratio + startColor[0] * inverseRatio, endColor[1] * ratio + startColor[1] * inverseRatio,
                endColor[2] * ratio + startColor[2] * inverseRatio};
    }

    public List<SphereNode> getNodes() {
        return nodes;
    }

    public void clear() {
        nodes.clear();
    }

    public void setStartColor(float[] startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(float[] endColor) {
        this.endColor = endColor;
    }

    public void setRotationX(float dx) {
        rotationX = dx;
    }

    public void setRotationY(float dy) {
        rotationY = dy;
    }

    /**
     * Nodes are placed, rotated and projected first; colors are assigned last so depthRatio sees
     * the newly measured depth range.
     */
    public void reset(boolean even) {
        distribute(even);
        setRotation(rotationX, rotationY, rotationZ);
        project();
        // Starting bounds that the loop narrows; with no nodes they stay 9999 and 0.
        minDepth = 9999;
        maxDepth = 0;
        for (int i = 0; i < nodes.size(); i++) {
            int depth = nodes.get(i).getDepth();
            maxDepth = Math.max(maxDepth, depth);
            minDepth = Math.min(minDepth, depth);
        }
        for (int i = 0; i < nodes.size(); i++) {
            assignColor(nodes.get(i));
        }
    }

    public SphereNode getNode(int key) {
        return nodes.get(key);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }


    /**
     * @param dx rotation around the x axis, in degrees
     * @param dy rotation around the y axis, in degrees
     * @param dz rotation around the z axis, in degrees
     */
    public final void setRotation(float dx, float dy, float dz) {
        // Degrees to radians, e.g. 90 becomes PI/2, giving sin 1 and cos 0.
        double radian = dx * (Math.PI / 180.0);
        sinX = (float) Math.sin(radian);
        cosX = (float) Math.cos(radian);

        radian = dy * (Math.PI / 180.0);
        sinY = (float) Math.sin(radian);
        cosY = (float) Math.cos(radian);

        radian = dz * (Math.PI / 180.0);
        sinZ = (float) Math.sin(radian);
        cosZ = (float) Math.cos(radian);

    }

    /**
     * Rotates each node about X, then Y, then Z using the cached values; the order changes the
     * result because rotations do not commute.
     */
    public final void project() {
        float x1;
        float y1;
        float z1;

        float x2;
        float y2;
        float z2;

        float x3;
        float y3;
        float z3;

        // Scale is d/(z+d) with d = 2*radius, so with radius 3 a node at z=3 gets 6/9 ≈ 0.67 and
        // one at z=-3 gets 6/3 = 2.
        float d = 2 * radius;
        SphereNode node;
        int l = nodes.size();

        for (int i = 0; i < l; i++) {

            node = nodes.get(i);

            x1 = node.getX();
            y1 = node.getY();
            z1 = node.getZ();

            // rotate around the x axis
            x2 = x1;
            y2 = (y1 * cosX) + (z1 * -sinX);
            z2 = (y1 * sinX) + (z1 * cosX);
            x1 = x2;
            y1 = y2;
            z1 = z2;

            // rotate around the y axis
            x2 = (x1 * cosY) + (z1 * sinY);
            y2 = y1;
            z2 = (x1 * -sinY) + (z1 * cosY);
            x1 = x2;
            y1 = y2;
            z1 = z2;

            // rotate around the z axis
            x3 = (x1 * cosZ) + (y1 * -sinZ);
            y3 = (x1 * sinZ) + (y1 * cosZ);
            z3 = z1;
            x1 = x3;
            y1 = y3;
            z1 = z3;

            node.setX(x1);
            node.setY(y1);
            node.setZ(z1);

            float zoom = z1 + d;
            float zRatio = d / zoom;
            // Screen position is the rotated x and y with no perspective division; depth shows
            // only through scale and alpha.
            node.setScreenX(x1);
            node.setScreenY(y1);
            node.setScale(zRatio);
            maxZ = Math.max(maxZ, zoom);
            minZ = Math.min(minZ, zoom);
            // Alpha maps the running zoom range from 1 at minZ down to 0 at maxZ; a zero-width
            // range gives 1.
            node.setAlpha(maxZ == minZ ? 1 : 1 - (zoom - minZ) / (maxZ - minZ));
        }
    }

    public void update() {
        // Rotation of 0.1 or less on both axes counts as stopped and skips projection.
        if (Math.abs(rotationX) > 0.1 || Math.abs(rotationY) > 0.1) {
            setRotation(rotationX, rotationY, rotationZ);
            project();
        }
    }

    public final void assignColor(SphereNode node) {
        node.setColor(interpolateColor(depthRatio(node)));
    }

    /**
     * Returns 0 at minDepth and 1 at maxDepth, e.g. depth 5 in 0..10 gives 0.5; an empty range
     * returns 1, which selects endColor.
     */
    public final float depthRatio(SphereNode node) {
        float v = node.getDepth();
        float min = minDepth;
        float max = maxDepth;
        return (float) (minDepth == maxDepth ? 1.0 : (v - min) / (max - min));
    }

    /**
     * Distribute all the nodes on the surface of a sphere, evenly or at random
     */
    public final void distribute(boolean even) {
        int l = nodes.size();
        double theta;
        double phi;
        // i runs from 1 to l so (2i-1)/l stays inside (0,2) and the acos argument inside (-1,1);
        // for l=4 it goes from -0.75 to 0.75.
        for (int i = 1; i < l + 1; i++) {
            if (even) {

                // Even mode is a spiral: cos(theta) steps evenly from pole to pole and phi =
                // sqrt(l*PI)*theta winds around; l=4, i=1 gives theta = acos(-0.75) ≈ 2.42.
                theta = Math.acos(-1 + (2.0 * i - 1.0) / l);
                phi = Math.sqrt(l * Math.PI) * theta;
            } else {
                theta = Math.random() * Math.PI;
                phi = Math.random() * Math.PI * 2;
            }
            // Spherical to Cartesian: theta is measured from the z axis and phi around it.
            nodes.get(i - 1).setX((float) (radius * Math.cos(phi) * Math.sin(theta)));
            nodes.get(i - 1).setY((float) (radius * Math.sin(phi) * Math.sin(theta)));
            nodes.get(i - 1).setZ((float) (radius * Math.cos(theta)));
        }
    }

    public final void randomizePosition(SphereNode node) {
        double theta = Math.random() * Math.PI;
        double phi = Math.random() * Math.PI * 2;
        // Same conversion as distribute, but each coordinate is cast to int before being stored,
        // e.g. 2.7 becomes 2.
        node.setX((int) (radius * Math.cos(phi) * Math.sin(theta)));
        node.setY((int) (radius * Math.sin(phi) * Math.sin(theta)));
        node.setZ((int) (radius * Math.cos(theta)));
    }

}
