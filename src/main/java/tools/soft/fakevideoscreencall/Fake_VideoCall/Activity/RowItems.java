/*
 * Immutable value holding one entry, passed from Main2Activity to addEntry and from
 * DatabaseHandler.loadAll to ListAdapter. Its fields are set only by the constructor, whose
 * argument order matches the column order loadAll reads.
 */
package tools.soft.fakevideoscreencall.Fake_VideoCall.Activity;

/**
 * One saved entry: the caller's name and number, and the URIs of the picked photo and video.
 */
public class RowItems {
    private final String name;
    private final String number;
    private final String path;
    private final String videoPath;

    public RowItems(String name, String number, String path, String videoPath) {
        this.name = name;
        this.number = number;
        this.path = path;
        this.videoPath = videoPath;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPath() {
        return path;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
