package com.app.controller;

import data.ImageFetcher;

// 取各控制器的单例
public class ControllerFactory {
    public static ImageFetcher imageFetcher;

    public static synchronized ImageFetcher getImageFetcher() {
        if (imageFetcher == null) imageFetcher = new ImageFetcher();
        return imageFetcher;
    }
}
