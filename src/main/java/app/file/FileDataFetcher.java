package app.file;

import java.io.File;

import fetcher.BaseFetcher;

public class FileDataFetcher extends BaseFetcher<File> {

    public FileDataFetcher(File file) {
        super(file);
    }
}
