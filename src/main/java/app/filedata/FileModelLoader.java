/*
 * Glide ResourceDecoder that accepts every File and returns it wrapped in FileFetcher. It ignores
 * the requested width, height and options, so no decoding or resizing happens.
 */
package app.filedata;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File data, int width, int height, @NonNull Options options) {
        return new FileFetcher(data);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }
}
