/*
 * Response bean for an image upload. returncode starts at -1. result, when present, holds two
 * server paths: the full picture and its thumbnail.
 */
package com.calbedor.plugin.dealerconsult.model;

/**
 * Answer to an image upload: where the server serves the picture and its thumbnail.
 */
public class UploadImageResult {
    private int returncode = -1;
    private String message;
    private Result result;

    public int getReturncode() {
        return returncode;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Either path may be null when the server leaves it out, so check both before loading an
     * image.
     */
    public static class Result {
        private String originalPath;
        private String thumbnailPath;

        public String getOriginalPath() {
            return originalPath;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
