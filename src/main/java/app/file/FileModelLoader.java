package app.file;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

import options.Options;

import loader.LoadData;

public class FileModelLoader implements ResourceDecoder<File, File> {

    @Override
    public LoadData<File> decode(File model, int width, int height, Options options) {
        return new FileDataFetcher(model);
    }

    @Override
    public boolean handles(File model, Options options) {
        return true;
    }
}
