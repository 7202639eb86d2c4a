package app.filedata;

import java.io.File;

import resource.SimpleResource;

public class FileFetcher extends SimpleResource<File> {
    public FileFetcher(File file) {
        super(file);
    }
}
