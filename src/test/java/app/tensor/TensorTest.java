/*
 * Fills a 2 x 2 tensor with the values 1 to 4 and reshapes it. Growing it to 3 x 2 keeps the four
 * values in order and fills the two new slots with 0, and shrinking it to a rank-1 tensor of size
 * 3 keeps only the first three values.
 */
package app.tensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TensorTest {

    @Test
    public void reshapeKeepsLeadingValuesAndZeroFills() {
        Tensor tensor = new Tensor(new int[]{2, 2});
        float[] data = tensor.getData();
        for (int i = 0; i < data.length; i++) {
            data[i] = i + 1;
        }
        tensor.reshape(new int[]{3, 2});
        assertEquals(2, tensor.getRank());
        assertEquals(3, tensor.getDim(0));
        assertArrayEquals(new float[]{1, 2, 3, 4, 0, 0}, tensor.getData(), 0f);
        tensor.reshape(new int[]{3});
        assertArrayEquals(new float[]{1, 2, 3}, tensor.getData(), 0f);
    }
}
