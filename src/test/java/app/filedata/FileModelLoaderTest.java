/*
 * Shows that FileModelLoader accepts a File model and decodes it into a FileFetcher resource that
 * hands back the very same File object.
 */
package app.filedata;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileModelLoaderTest {

    @Test
    public void decodeHandsBackTheSameFile() {
        FileModelLoader loader = new FileModelLoader();
        File file = new File("cache/image.bin");
        Options options = new Options();
        assertTrue(loader.handles(file, options));
        // The requested width and height of 10 do not change what comes back: the resource holds
        // the original File and reports File as its class.
        Resource<File> resource = loader.decode(file, 10, 10, options);
        assertTrue(resource instanceof FileFetcher);
        assertSame(file, resource.get());
        assertSame(File.class, resource.getResourceClass());
    }
}
