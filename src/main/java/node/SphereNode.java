package node;

// 球面上的一个节点: 三维位置, 投影到屏幕的位置/缩放/透明度, 深度与颜色
public class SphereNode {
    public float x, y, z;
    public float screenX, screenY;
    public float scale = 1;
    public float alpha = 1;
    public int depth;
    public float[] color;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    public void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getDepth() {
        return depth;
    }

    public void setColor(float[] color) {
        this.color = color;
    }
}
