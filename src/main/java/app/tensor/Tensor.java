/*
 * Stores a flat float array plus a shape; the array length is the product of the dimensions, so
 * [2,3] gives 6.
 */
package app.tensor;

public class Tensor {
    private float[] data;
    private int[] shape;
    private int size;

    public Tensor(int[] dimensions) {
        this.shape = dimensions;
        this.size = computeSize(dimensions);
        this.data = new float[this.size];
    }

    /**
     * An empty shape gives 1 and any zero dimension gives 0; a negative product makes the
     * allocation throw.
     */
    private static int computeSize(int[] dimensions) {
        int total = 1;
        for (int dim : dimensions) {
            total *= dim;
        }
        return total;
    }

    public float[] getData() {
        return this.data;
    }

    public int getRank() {
        return this.shape.length;
    }

    public int getDim(int index) {
        return this.shape[index];
    }

    public void reshape(int[] newShape) {
        this.shape = newShape;
        int newSize = computeSize(newShape);
        float[] newData = new float[newSize];
        // Only the shared prefix survives: going from [2,3] to [4] keeps the first 4 values, while
        // going to [2,4] keeps 6 and leaves 2 zeros.
        int copyLen = Math.min(this.size, newSize);
        System.arraycopy(this.data, 0, newData, 0, copyLen);
        this.data = newData;
        this.size = newSize;
    }
}
